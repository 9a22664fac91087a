/*
 * An answer that is the same instance as Messages.lookup(3) ends the flow with a false result; any
 * other answer restarts activation.
 */
package app.crypto;

class UnauthorizedErrorCallback implements Callback {

	final LoginPage outer;

	UnauthorizedErrorCallback(final LoginPage loginPage) {
		super();
		this.outer=loginPage;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		if (value == Messages.lookup(3)) {
			MainController.getInstance().finishWithResult(false);
		} else {
			ActivationManager.getInstance().start();
		}
	}
}
