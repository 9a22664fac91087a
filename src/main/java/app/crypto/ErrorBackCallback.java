/*
 * Handler for the back action of the error view built in RecurringHelper: it ignores both result
 * arguments and shows the stored screen again.
 */
package app.crypto;

class ErrorBackCallback implements Callback {

  private final Screen callback;
  ErrorBackCallback(Screen callback) {
    this.callback = callback;
  }

  @Override
  public void onResult(Object noidea, Object whatever) {
    ScreenManager.getInstance().show(callback);
  }

}
