package app.crypto;

/**
 * Back handler for the server message view; it ignores both arguments and returns to the screen it
 * was built with.
 */
class MessageBackCallback implements Callback {

  private final Screen callback;
  MessageBackCallback(Screen callback) {
    this.callback = callback;
  }

  @Override
  public void onResult(Object noidea, Object whatever) {
    ScreenManager.getInstance().show(callback);
  }

}
