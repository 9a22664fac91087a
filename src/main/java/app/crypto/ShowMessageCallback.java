package app.crypto;

class ShowMessageCallback implements ActionCallback {
    final ShowMessageTask owner;

    ShowMessageCallback(ShowMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object context, Object result) {
        // Whatever the answer, the dialog closes and the home screen is shown again.
        DialogManager.getInstance().show(HomeScreen.getInstance().getScreen());
    }
}
