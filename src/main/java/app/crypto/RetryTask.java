/*
 * Runs on the UI thread and passes the clicked button text back to TopupScreen.onButtonClick
 * through its parent callback.
 */
package app.crypto;

class RetryTask implements Runnable {
    final ProviderCallback parent;

    private final String alias;

    RetryTask(ProviderCallback parent2, String alias2) {
        this.parent = parent2;
        this.alias = alias2;
    }

    @Override
    public void run() {
        parent.screen.onButtonClick(alias);
    }
}
