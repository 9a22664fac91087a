/*
 * Ignores the dialog answer and sends the login request for the stored password string.
 */
package app.crypto;

class PinRetryListener implements Callback {
	final LoginPage outer;
	private final String password;

	PinRetryListener(final LoginPage loginPage, final String password) {
		super();
		this.outer=loginPage;
		this.password = password;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		this.outer.submitLogin(this.password);
	}
}
