/*
 * Runnable that makes the given text view visible; VisibilityCallback posts it to the UI thread.
 */
package app.crypto;

import android.view.View;
import android.widget.TextView;

class ShowViewRunnable implements Runnable {
    final VisibilityCallback callback;
    private final TextView view;

    ShowViewRunnable(VisibilityCallback visibilityCallback, TextView textView) {
        this.callback = visibilityCallback;
        this.view = textView;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
