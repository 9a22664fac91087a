/*
 * When the result is Boolean true, posts a ShowViewRunnable to the UI thread to show the stored
 * text view; false leaves it as it is, and a non-Boolean result fails the cast.
 */
package app.crypto;

import android.widget.TextView;

class VisibilityCallback implements Callback {
    final CardSelectScreen screen;
    private final TextView view;

    VisibilityCallback(CardSelectScreen cardSelectScreen, TextView textView) {
        this.screen = cardSelectScreen;
        this.view = textView;
    }

    @Override
    public void onResult(Object obj, Object obj2) {
        if (((Boolean) obj2).booleanValue()) {
            AppContext.getInstance().runOnUiThread(new ShowViewRunnable(this, this.view));
        }
    }
}
