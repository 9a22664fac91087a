/*
 * Negative button of the delete dialog: cancels the dialog and leaves the card record untouched.
 */
package app.crypto;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final AddCardScreen screen;

    CancelDeleteListener(AddCardScreen addCardScreen) {
        this.screen = addCardScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
