/*
 * Email-screen callback that continues the payment by calling CardSelectScreen.sendPayment.
 */
package app.crypto;

class SubmitCallback implements Callback {

    final CardSelectScreen form;

    SubmitCallback(CardSelectScreen form) {
        this.form = form;
    }

    @Override
    public void onResult(Object caller, Object data) {
        form.sendPayment();
    }
}
