package diad.retail.mobile.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the start screen's background work as Android would, until the next screen or a dialog shows. */
final class StartAppTestSupport
{
	private StartAppTestSupport()
	{
	}

	/** The next started screen or the latest dialog (not a waiting dialog), whichever comes first. */
	static Object awaitNextScreenOrDialog() throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20))
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
			{
				return next;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog))
			{
				return dialog;
			}
			assertTrue("the start screen neither moved on nor showed a dialog", System.currentTimeMillis() < end);
		}
	}
}
