/*
 * Receives a yes/no dialog answer. A yes sends request 35, and either way the answer and the two
 * stored strings go to handleConfirmation.
 */
package app.crypto;

class ConfirmDialogListener implements Callback {
    final MainController outer;
    private final String field1;
    private final String field2;

    ConfirmDialogListener(final MainController mainController, final String amtstr, final String timstr) {
        this.outer = mainController;
        this.field1 = amtstr;
        this.field2 = timstr;
    }

    @Override
    public void onResult(final Object result, final Object confirmed) {
        // The value must be a non-null Boolean; anything else fails the cast or the unboxing.
        final boolean isOk = (Boolean) confirmed;
        if (isOk) {
            RemoteCaller.getInstance().enqueue(35, null, null);
        }
        this.outer.handleConfirmation(isOk, this.field1, this.field2);
    }
}
