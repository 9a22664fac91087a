/*
 * Once the dialog is answered, shows the text captured at construction through the controller and
 * ignores the answer itself.
 */
package app.crypto;

class StoreTextListener implements Callback {
	final MainController outer;
	private final String text;

	StoreTextListener(final MainController mainController, final String text) {
	
		this.outer = mainController;
		this.text = text;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		this.outer.showMessage(this.text);
	}
}
