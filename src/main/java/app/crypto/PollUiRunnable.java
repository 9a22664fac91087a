/*
 * UI-thread step of the poll timer: starts the controller's main flow.
 */
package app.crypto;

class PollUiRunnable implements Runnable {
	final PollTimerTask outer;

	PollUiRunnable(final PollTimerTask pollTimerTask) {
		super();
		this.outer = pollTimerTask;
	}

	@Override
	public void run() {
		this.outer.outer.startMainFlow();
	}
}
