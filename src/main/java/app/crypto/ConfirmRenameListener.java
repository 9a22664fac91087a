/*
 * Rename confirmation: reads the dialog text when OK is pressed, stores it as typed as the
 * record's new alias, rebuilds the card list with the current listener, then calls needsUpdate to
 * persist the change.
 */
package app.crypto;

import android.content.DialogInterface;
import android.widget.EditText;

class ConfirmRenameListener implements DialogInterface.OnClickListener {
    final AddCardScreen screen;
    private final Record item;
    private final EditText input;

    ConfirmRenameListener(AddCardScreen addCardScreen, Record record, EditText editText) {
        this.screen = addCardScreen;
        this.item = record;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String value = this.input.getText().toString();
        this.item.setValue("alias", value);
        this.screen.open(this.screen.resultListener);
        AppDatabase.getInstance().needsUpdate();
    }
}
