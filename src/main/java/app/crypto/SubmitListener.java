/*
 * Takes an Integer dialog answer in which 72 means cancellation was confirmed. That flag is stored
 * on the main screen controller and, when set, request 13 is sent; the five captured strings then
 * go to proceedAfterCompare either way.
 */
package app.crypto;

class SubmitListener implements Callback {
	
	final MainController outer;
	private final String field1;
	private final String field2;
	private final String field3;
	private final String field4;
	private final String field5;

	SubmitListener(final MainController mainController, final String s,
			final String s2, final String s3, final String s4, final String s5) {
		super();
		this.outer = mainController;
		this.field1 = s;
		this.field2 = s2;
		this.field3 = s3;
		this.field4 = s4;
		this.field5 = s5;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		// value must be a non-null Integer; any value other than 72 counts as not confirmed.
		final boolean cancelConfirmed = (Integer) value == 72;
		MainScreenController.getInstance().setOptionOne(cancelConfirmed);
		if (cancelConfirmed) {
			RemoteCaller.getInstance().enqueue(13, "", null);
		}
		this.outer.proceedAfterCompare(this.field1, this.field2, this.field3, this.field4,
				this.field5);
	}
}
