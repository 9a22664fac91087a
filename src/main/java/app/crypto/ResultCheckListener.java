/*
 * Moves a check result, expected to be a Boolean, from the callback's thread onto the activity's
 * UI thread.
 */
package app.crypto;

class ResultCheckListener implements Callback {
	final MainController outer;

	ResultCheckListener(final MainController mainController) {
		super();
		this.outer = mainController;
	}

	@Override
	public void onResult(final Object context, final Object value) {
		this.outer.activity.runOnUiThread(new ResultCheckRunnable(this, value));
	}
}
