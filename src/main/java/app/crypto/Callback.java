package app.crypto;

/**
 * Generic callback for buttons and dialogs.
 */
public interface Callback {

  void onCallback(Object text, Object data);
}
