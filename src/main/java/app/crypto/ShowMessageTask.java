package app.crypto;

class ShowMessageTask implements Runnable {
    private final String message;
    final RemoteCaller owner;

    ShowMessageTask(RemoteCaller owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Shows the message with a single OK button. Confirming it returns to the home screen.
        ScreenManager.getInstance().showDialog(43, message, Icons.buttonOkIcon, 1,
                null, -1, new ShowMessageCallback(this));
    }
}
