/*
 * Runs on the Timer thread and posts the main-flow start onto the activity's UI thread.
 */
package app.crypto;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
	
	final MainController outer;

	PollTimerTask(final MainController outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.activity.runOnUiThread(new PollUiRunnable(this));
	}
}
