/*
 * Runs in the background after a menu touch: waits 333 ms so the highlight can be seen, clears the
 * selection, asks for a redraw, then passes the item to the UI thread.
 */
package app.crypto;

class SelectionDelayTask implements Runnable {
    final ItemListMenu menu;
    private final MenuItem item;

    SelectionDelayTask(ItemListMenu item, MenuItem item2) {
        this.menu = item;
        this.item = item2;
    }

    @Override
    public void run() {
        Clock.sleep(333L);
        menu.selectedIndex = -1;
        MainMenu.isVisible().postInvalidate();
        AppContext.getInstance().runOnUiThread(new SelectionTask(this, item));
    }
}
