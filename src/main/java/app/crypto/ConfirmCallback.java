/*
 * Answers the duplicate-template question asked by submit: it always returns to the top-up screen,
 * and saves the template under the alias only on the OK answer.
 */
package app.crypto;

class ConfirmCallback implements Callback {
    final TopupScreen screen;

    private final String alias;

    ConfirmCallback(TopupScreen screen, String alias) {
        this.screen = screen;
        this.alias = alias;
    }

    @Override
    public void onResult(Object source, Object payload) {
        ScreenManager.getInstance().show(TopupScreen.getInstance());
        if (payload == Messages.lookup(33)) {
            screen.saveTransaction(alias);
        }
    }
}
