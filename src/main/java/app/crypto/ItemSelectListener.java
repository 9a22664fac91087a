package app.crypto;

/**
 * Hears taps on an ActionLabel.
 */
public interface ItemSelectListener {

  /**
   * The tapped label itself is passed, so one listener can serve several labels.
   */
  void onSelected(ActionLabel label);
}
