package app.crypto;

// Returns to the top-up screen when the cancel request is answered.
class CancelCallback implements ResultCallback {
    final TopupScreen screen;

    CancelCallback(TopupScreen screen2) {
        this.screen = screen2;
    }

    @Override
    public void onResult(int reqId, Object v) {
        ScreenManager.getInstance().show(TopupScreen.getInstance());
    }
}
