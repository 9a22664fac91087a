/*
 * Button listener for the instalment page: ignores the answer and sends the page back to the main
 * screen.
 */
package app.crypto;

class ReloadListener implements Callback {
	final InstalmentDetailsPage outer;

	ReloadListener(final InstalmentDetailsPage instalmentDetailsPage) {
		super();
		this.outer = instalmentDetailsPage;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		this.outer.getBottomBarId();
	}
}
