package app.crypto;

/**
 * Deferred call that shows the stored page through the manager when run.
 */
class ShowScreenTask implements Runnable {
    final DialogManager manager;
    private final Page page;

    ShowScreenTask(DialogManager dialogManager, Page page) {
        this.manager = dialogManager;
        this.page = page;
    }

    public void run() {
        this.manager.showPage(this.page);
    }
}
