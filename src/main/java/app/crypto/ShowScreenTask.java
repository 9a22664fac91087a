/*
 * Runnable that calls ScreenManager.showPage for the Screen captured at construction, whenever it
 * is run.
 */
package app.crypto;

class ShowScreenTask implements Runnable {
    final ScreenManager manager;
    private final Screen page;

    ShowScreenTask(ScreenManager dialogManager, Screen page) {
        this.manager = dialogManager;
        this.page = page;
    }

    public void run() {
        this.manager.showPage(this.page);
    }
}
