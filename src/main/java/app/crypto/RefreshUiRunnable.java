/*
 * On the UI thread, flags the database for update first and then asks the controller to refresh
 * the session.
 */
package app.crypto;

class RefreshUiRunnable implements Runnable {
	final RefreshTimerTask outer;

	RefreshUiRunnable(final RefreshTimerTask refreshTimerTask) {
		super();
		this.outer = refreshTimerTask;
	}

	@Override
	public void run() {
		AppDatabase.getInstance().needsUpdate();
		this.outer.outer.refreshSession();
	}
}
