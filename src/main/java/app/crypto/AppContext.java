/*
 * Process-wide singleton holding the current Activity and the thread that registered it.
 * setActivity must run first: isUiThread compares against the stored thread, runOnUiThread either
 * runs a task inline or posts it through the activity, and the screen-side, context and permission
 * helpers all read the stored activity. Until then the activity is null and those helpers throw
 * NullPointerException.
 */
package app.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public final class AppContext {
	private static final LogTag LOG = Log2.createTag(AppContext.class,
			156161108);

	private static final AppContext INSTANCE = new AppContext();

	private Thread uiThread;
	private Activity activity;

	public static final AppContext getInstance() {
		return INSTANCE;
	}

	private AppContext() {
	}

	// stores the activity; the calling thread is taken as the UI thread
	public void setActivity(Activity act) {
		this.activity = act;
		this.uiThread = Thread.currentThread();
	}

	/**
	 *
	 *
	 * @return true if current thread is the UI thread.
	 */
	public boolean isUiThread() {
		if (uiThread == null) {
                    try {
              // Thrown and caught at once only to capture the current stack trace for the warning
              // and the report.
              throw new Exception();
           } catch (Exception z) {
              Log2.logWarning(LOG, "isUIThread: uiThread == null", z);
              Log2.reportException("isUIThread: uiThread == null", z);
           }
                }
		// When no UI thread was recorded this returns false, since the current thread is never
		// null.
		return Thread.currentThread() == uiThread;
	}

	/**
	 *
	 *
	 * @param runnable -
	 * @return true if runs on UI thread.
	 */
	public boolean runOnUiThread(Runnable runnable) {
		boolean run = isUiThread();
		// On the UI thread the task runs synchronously before true is returned. Otherwise it is
		// posted to the activity and may not have run yet when false comes back.
		if (run) {
			runnable.run();
		} else {
			activity.runOnUiThread(runnable);
		}
		return run;
	}

	public int getShortSide() {
		// In landscape the display height is the short side, in portrait the width; e.g. a
		// 1920x1080 landscape display gives 1080.
		return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				? activity.getWindowManager().getDefaultDisplay().getHeight()
				: activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getLongSide() {
		return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				? activity.getWindowManager().getDefaultDisplay().getWidth()
				: activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	public android.content.Context getContext() {
		return activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean hasPermission(String perm) {
		// checkCallingOrSelfPermission also grants when this app itself holds the permission, not
		// only the calling process.
		return (getContext().checkCallingOrSelfPermission(perm)
				== PackageManager.PERMISSION_GRANTED);
	}

}
