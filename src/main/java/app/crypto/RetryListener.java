/*
 * Ends the controller's flow with a false result whatever the answer, reaching the controller
 * through the two enclosing listeners.
 */
package app.crypto;

class RetryListener implements Callback {
	final ResultCheckRunnable outer;

	RetryListener(final ResultCheckRunnable outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onResult(final Object context, final Object event) {
		this.outer.outer.outer.finishWithResult(false);
	}
}
