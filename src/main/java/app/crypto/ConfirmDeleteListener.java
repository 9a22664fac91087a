/*
 * Delete confirmation: removes the card record, rebuilds the card list with the current listener,
 * then calls needsUpdate, the call CardEntryScreen checks after saving a card.
 */
package app.crypto;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final AddCardScreen screen;
    private final Record item;

    ConfirmDeleteListener(AddCardScreen addCardScreen, Record record) {
        this.screen = addCardScreen;
        this.item = record;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppDatabase.getInstance().getCards().removeRecord(this.item);
        this.screen.open(this.screen.resultListener);
        AppDatabase.getInstance().needsUpdate();
    }
}
