/*
 * Handles a chosen date. A date before now asks for confirmation; any other date is stored as the
 * due date and the payment is submitted.
 */
package app.crypto;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final CardSelectScreen outer;
	
    DateSetListener(final CardSelectScreen outerPage) {
        super();
        this.outer =outerPage;
    }

    @Override
    public void onDateSet(final DatePicker picker, final int year, final int monthOfYear, final int dayOfMonth) {
        // Callbacks that arrive while the picker is not shown are ignored.
        if (picker.isShown()) {
            // This Date constructor takes years since 1900 and a zero-based month, which matches
            // the picker's values. The result is local midnight, so today's date already counts as
            // past.
            final Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
            if (date.getTime() < System.currentTimeMillis()) {
                this.outer.showConfirmDialog();
            } else {
                this.outer.setValue(this.outer.dueDateRow, DateUtils.formatCompactDate(date.getTime()));
                this.outer.submitPayment();
            }
        }
    }
}
