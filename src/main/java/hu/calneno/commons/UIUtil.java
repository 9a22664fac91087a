package hu.calneno.commons;

import android.app.Activity;
import android.app.AlertDialog;

public final class UIUtil {

	private UIUtil(){}

	// A message box with one button that only closes it
	public static void showTextDialog(Activity activity, int titleRes, String message, int buttonRes) {
		// The title is read from the activity's resources before the dialog is built.
		showTextDialog(activity, activity.getString(titleRes), message, buttonRes);
	}

	public static void showTextDialog(Activity activity, String title, String message, int buttonRes) {
		// Needs a live activity on its UI thread, since show() attaches the dialog to its window.
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(buttonRes, null)
			.show();
	}
}
