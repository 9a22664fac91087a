package app.crypto;

class SendMessageTask implements Runnable {
    private final String message;
    final RemoteCaller owner;

    SendMessageTask(RemoteCaller owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Hands the message to the login page's registration sender.
        LoginPage.getInstance().submitPayment(message);
    }
}
