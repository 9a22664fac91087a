package app.crypto;

/**
 * Callback that ignores its arguments and switches to the screen MainScreenController currently
 * reports; InvoiceScreen uses it for status-message dialogs.
 */
class MenuReturnCallback implements Callback {
    final InvoiceScreen owner;

    MenuReturnCallback(final InvoiceScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Object o, final Object o2) {
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }
}
