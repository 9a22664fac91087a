/*
 * Ignores both arguments and tells the controller to show the saved cards.
 */
package app.crypto;

class RefreshListener implements Callback {
	final MainController outer;

	RefreshListener(final MainController mainController) {
		super();
		this.outer = mainController;
	}

	@Override
	public void onResult(final Object button, final Object context) {
		this.outer.showSavedCards();
	}
}
