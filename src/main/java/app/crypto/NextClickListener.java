/*
 * Click handler that asks ScreenFactory for a screen built from the card-select screen and shows
 * the result.
 */
package app.crypto;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final CardSelectScreen screen;

    NextClickListener(CardSelectScreen cardSelectScreen) {
        this.screen = cardSelectScreen;
    }

    @Override
    public void onClick(View view) {
        ScreenManager.getInstance().show(ScreenFactory.getInstance().show(this.screen, null, false));
    }
}
