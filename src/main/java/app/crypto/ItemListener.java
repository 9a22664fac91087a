/*
 * Receives index and value changes plus show and hide notifications from a screen.
 */
package app.crypto;

public interface ItemListener {

  public void onIndexChanged(int index);

  public void onValueChanged(Object value);

  public void onShow();

  public void onHide();
}
