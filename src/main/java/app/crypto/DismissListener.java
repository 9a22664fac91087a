/*
 * Dismisses the dialog it was given whenever its view is clicked; InvoiceScreen's showDialog
 * attaches it to the OK button.
 */
package app.crypto;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final InvoiceScreen owner;

    DismissListener(final InvoiceScreen owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
