package app.crypto;

/**
 * Runs a queued result callback. An exception thrown by the callback is logged and turned into an
 * error dialog rather than escaping the runner.
 */
class CallbackTask implements Runnable {
    private final ResultCallback callback;
    private final int requestCode;
    private final Object data;
    final RemoteCaller owner;

    CallbackTask(RemoteCaller owner, ResultCallback callback, int requestCode, Object data) {
        this.owner = owner;
        this.callback = callback;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            callback.onResult(requestCode, data);
        } catch (Exception e) {
            Log2.logError(RemoteCaller.log, "error in " + Log2.simpleClassName(callback.getClass()) + ".callback()", e);
            ScreenManager.getInstance().showDialog(43, "Internal application error", null, -1,
                    Icons.buttonBackIcon, 2, MainScreenController.getInstance());
        }
    }
}
