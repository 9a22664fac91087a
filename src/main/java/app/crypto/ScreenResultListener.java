/*
 * Callback that shows its fixed screen on every result, ignoring sender and data.
 */
package app.crypto;

class ScreenResultListener implements Callback {

    private final Screen screen;

    ScreenResultListener(Screen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Object sender, Object data) {
        ScreenManager.getInstance().show(screen);
    }

}
