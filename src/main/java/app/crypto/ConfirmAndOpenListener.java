/*
 * Ignores the answer, waits until the remote caller is idle, then asks the invoice screen for the
 * paid status of the controller's current transaction id and message.
 */
package app.crypto;

class ConfirmAndOpenListener implements Callback {
	final MainController outer;

	ConfirmAndOpenListener(final MainController mainController) {
		super();
		this.outer = mainController;
	}

	
	@Override
	public void onResult(final Object context, final Object value) {
		RemoteCaller.getInstance().waitUntilIdle();
		InvoiceScreen.getInstance().requestPaidStatus(this.outer.tranId, this.outer.message);
	}
}
