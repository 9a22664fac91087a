package app.crypto;

import android.content.DialogInterface;

class DateCancelListener implements DialogInterface.OnCancelListener {
	final InvoicePaymentForm outer;

	DateCancelListener(final InvoicePaymentForm outerPage) {
		super();
		this.outer = outerPage;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
	}
}
