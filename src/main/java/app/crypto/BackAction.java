/*
 * Callback that, whatever it receives, shows the card-select screen it was built with.
 */
package app.crypto;

class BackAction implements Callback {
    final CardSelectScreen screen;

    BackAction(CardSelectScreen cardSelectScreen) {
        this.screen = cardSelectScreen;
    }

    @Override
    public void onResult(Object obj, Object obj2) {
        ScreenManager.getInstance().show(this.screen);
    }
}
