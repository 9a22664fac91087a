package app.crypto;

/**
 * Back handler for the info view shown when there are no recurring records; it ignores its
 * arguments and redisplays the stored screen.
 */
class InfoBackCallback implements Callback {

  private final Screen callback;
  InfoBackCallback(Screen callback) {
    this.callback = callback;
  }

  @Override
  public void onResult(Object noidea, Object whatever) {
    ScreenManager.getInstance().show(callback);
  }

}
