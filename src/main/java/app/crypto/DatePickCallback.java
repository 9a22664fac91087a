/*
 * Dialog callback that opens CardSelectScreen's date picker whatever the dialog answer was.
 */
package app.crypto;

class DatePickCallback implements Callback {

    final CardSelectScreen form;

    DatePickCallback(CardSelectScreen form) {
        this.form = form;
    }

    @Override
    public void onResult(Object caller, Object data) {
        form.showDatePicker();
    }
}
