/*
 * Process-wide singleton that holds the current Activity and the thread that attached it, and
 * routes work onto that thread. attach must run first, on the UI thread, because every other
 * method reads the stored activity or thread; before that they find null.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;

public final class App {

	private final static App INSTANCE = new App();
	private Activity activity;
	private Thread uiThread;

	private App() {}

	public final static App getInstance() {
		return INSTANCE;
	}

	public void attach(Activity a) {
		activity = a;
		// The calling thread is remembered as the UI thread, so attach has to be called from that
		// thread for isOnUiThread and runOnUi to be right.
		uiThread = Thread.currentThread();
	}

	/**
	 * Runs r inline when already on the UI thread, otherwise posts it to the activity; returns
	 * true only in the inline case, which means r has already finished by the time the call
	 * returns.
	 */
	public boolean runOnUi(final Runnable r) {
		boolean isUiThread = isOnUiThread();
		if (isUiThread) {
			r.run();
		} else {
			activity.runOnUiThread(r);
		}
		return isUiThread;
	}

	public byte[] loadResource(final String path) {
		return Encoder.getInstance().toBytes(path);
	}

	public boolean isOnUiThread() {
		return Thread.currentThread() == uiThread;
	}

	public int getScreenWidth() {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getScreenHeight() {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	public Context getContext() {
		return activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
