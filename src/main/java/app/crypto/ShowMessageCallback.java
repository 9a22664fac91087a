package app.crypto;

class ShowMessageCallback implements Callback {
    final ShowMessageTask owner;

    ShowMessageCallback(ShowMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object context, Object result) {
        // Whatever the answer, the dialog closes and the home screen is shown again.
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }
}
