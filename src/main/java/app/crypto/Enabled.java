/*
 * Contract for any object that can report whether it is currently enabled.
 */
package app.crypto;

public interface Enabled {
  public boolean isEnabled();
}
