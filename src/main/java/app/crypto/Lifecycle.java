/*
 * Show, hide and release callbacks that ScreenManager runs when switching screens.
 */
package app.crypto;

public interface Lifecycle {
  
  void onShow();
  
  void onHide();
  
  void onRelease();
}
