/*
 * Turns a bottom-bar result, whose data is the button's text, into an index and hands that index
 * to the screen's onSelected.
 */
package app.crypto;

class ScreenCallback implements Callback {

    final Screen screen;

    ScreenCallback(Screen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Object sender, Object text) {
        int index = screen.bottomBar.indexOfText((String) text);
        screen.onSelected(index);
    }
}
