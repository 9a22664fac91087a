/*
 * A dialog button handler that, whichever button or dialog fires it, shows the owner's saved
 * return target and then runs its close hook.
 */
package app.crypto;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final TermsScreen owner;

    NegativeClickListener(TermsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.getBottomBarId();
    }
}
