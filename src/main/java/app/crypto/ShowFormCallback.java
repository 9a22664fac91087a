/*
 * Dialog callback that shows the CardSelectScreen again once the dialog is answered.
 */
package app.crypto;

class ShowFormCallback implements Callback {

    final CardSelectScreen form;

    ShowFormCallback(CardSelectScreen form) {
        this.form = form;
    }

    @Override
    public void onResult(Object caller, Object data) {
        ScreenManager.getInstance().show(form);
    }
}
