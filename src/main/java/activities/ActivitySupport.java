package activities;

/**
 * Start-up hook of the payment activity (MainController.initialize). The library's activities
 * need no shared set-up beyond what MainController does, so there is nothing to do.
 */
public final class ActivitySupport {

  private ActivitySupport() {
  }

  /**
   * Has no body, so calling it at start-up changes no state.
   */
  public static void init() {
  }
}
