/*
 * Handles the answer from a card-selection dialog. An answer that is the same instance as
 * Messages.lookup(33) returns to the stored screen and opens the date picker; any other answer
 * submits the payment.
 */
package app.crypto;

class ActionResultListener implements Callback {
	final CardSelectScreen outer;
	private final Screen page;

	ActionResultListener(final CardSelectScreen outerPage,
			final Screen screen) {
		super();
		this.outer = outerPage;
		this.page = screen;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		if (value == Messages.lookup(33)) {
			ScreenManager.getInstance().show(this.page);
			this.outer.showDatePicker();
		} else {
			this.outer.submitPayment();
		}
	}
}
