/*
 * Runs as the event-bus callback for a summary-dialog button: it pauses, then posts a RetryTask
 * carrying the clicked button text to the UI thread.
 */
package app.crypto;

class ProviderCallback implements Callback {
    final TopupScreen screen;

    private final String alias;

    ProviderCallback(TopupScreen screen2, String alias2) {
        this.screen = screen2;
        this.alias = alias2;
    }

    @Override
    public void onResult(Object source, Object payload) {
        Clock.sleep(0x29a);
        AppContext.getInstance().runOnUiThread(new RetryTask(this, alias));
    }
}
