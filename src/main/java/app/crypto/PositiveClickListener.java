/*
 * A dialog button handler that shows the page ConsentScreen's instance builds for the stored
 * target with a true flag, and then calls the owner's close hook. It ignores which button or
 * dialog fired it.
 */
package app.crypto;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener{

    final TermsScreen owner;
    private final Screen target;

    PositiveClickListener(TermsScreen owner, Screen target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScreenManager.getInstance().show(ConsentScreen.isVisible().buildPage(this.target, true));
        this.owner.onClosed();
    }
}
