/*
 * Slides a dialog into place from its own thread. While the shared params have a negative y, it
 * posts a DialogPositionUpdater to the screen's handler every 66 ms, and each updater changes that
 * same y.
 */
package app.crypto;

import android.app.Dialog;
import android.os.Handler;
import android.view.WindowManager;

class DialogAnimator implements Runnable{

    final MainScreenController owner;
    private final WindowManager.LayoutParams params;
    private final Dialog dialog;

    DialogAnimator(MainScreenController parent, WindowManager.LayoutParams params, Dialog dialog) {
        owner = parent;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void run() {

        try {
            while (params.y < 0) {
                Handler handler = owner.getScreen().getHandler();
                // Without a handler nothing can reach the UI thread, so y is forced to 0 to meet
                // the loop's exit condition, and the animation ends with the window left where it
                // is.
                if (handler == null) {
                    params.y = 0;
                    return;
                }
                handler.post(new DialogPositionUpdater(this, params, dialog));
                Clock.sleep(66L);
            }
        }
        catch(Exception e) {
            Log2.logError(MainScreenController.LOG, "animateDialog failed", e);
        }
    }
}
