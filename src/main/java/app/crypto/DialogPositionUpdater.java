/*
 * Applies one animation step: it replaces the shared y with CodecUtils.stepToward(y, 0) and pushes
 * the params to the dialog window, which is the change DialogAnimator's loop waits on.
 */
package app.crypto;

import android.app.Dialog;
import android.view.WindowManager;

class DialogPositionUpdater implements Runnable{

    final DialogAnimator owner;
    private final WindowManager.LayoutParams params;
    private final Dialog dialog;

    DialogPositionUpdater(DialogAnimator parent, WindowManager.LayoutParams params, Dialog dialog) {
        owner = parent;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        params.y = CodecUtils.stepToward(params.y, 0);
        dialog.getWindow().setAttributes(params);
    }
}
