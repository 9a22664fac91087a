/*
 * Ignores cancellation of the date picker, so closing it leaves the card-selection screen as it
 * was and submits nothing.
 */
package app.crypto;

import android.content.DialogInterface;

class DateCancelListener implements DialogInterface.OnCancelListener {
	final CardSelectScreen outer;

	DateCancelListener(final CardSelectScreen outerPage) {
		super();
		this.outer = outerPage;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
	}
}
