/*
 * Negative button of the rename dialog: cancels the dialog, so the alias stays as it was.
 */
package app.crypto;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final AddCardScreen screen;

    CancelListener(AddCardScreen addCardScreen) {
        this.screen = addCardScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
