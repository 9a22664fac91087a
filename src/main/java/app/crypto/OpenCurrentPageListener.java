/*
 * Ignores the dialog answer and switches to the main controller's current screen.
 */
package app.crypto;

class OpenCurrentPageListener implements Callback {
	final MainController outer;

	OpenCurrentPageListener(final MainController outer2) {
		super();
		this.outer = outer2;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
	}
}
