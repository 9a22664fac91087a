/*
 * Closes the given dialog when its view is clicked; showBanner attaches it to the banner's single
 * button.
 */
package app.crypto;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;
    final MainScreenController owner;

    DialogDismissListener(MainScreenController parent, Dialog dialog) {
        this.owner = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
