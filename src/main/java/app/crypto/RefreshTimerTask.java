/*
 * Timer callback that moves the session refresh onto the activity's UI thread through
 * RefreshUiRunnable.
 */
package app.crypto;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final MainController outer;

	RefreshTimerTask(final MainController c) {
		super();
		this.outer = c;
	}

	@Override
	public void run() {
		this.outer.activity.runOnUiThread(new RefreshUiRunnable(this));
	}
}
