package app.crypto;

/**
 * The privacy policy: loadPolicy shows the policy page for acceptance and tells the listener
 * whether it was accepted; init runs the acceptance step of a new registration before its next
 * screen. Acceptance is kept in UserSettings (privacy_policy_accepted).
 */
public final class PrivacyPolicy implements Callback {

  /**
   * Text ids of the title and the two buttons. ACCEPT is also the value onResult compares the
   * pressed button with.
   */
  private static final int TITLE = 294;
  private static final int ACCEPT = 72;
  private static final int DECLINE = 26;

  private static final PrivacyPolicy INSTANCE = new PrivacyPolicy();

  private String policy;
  private Callback listener;
  private Screen previous;
  private Screen next;

  private PrivacyPolicy() {
  }

  public static PrivacyPolicy getInstance() {
    return INSTANCE;
  }

  /**
   * Shows the policy (a URL or the text of the page) with Accept and Decline; the listener then
   * gets Boolean.TRUE or Boolean.FALSE.
   */
  public void loadPolicy(String policy, Callback listener) {
    this.policy = policy;
    this.listener = listener;
    // With next cleared, onResult only answers the listener and does not switch screens.
    this.next = null;
    show();
  }

  /**
   * Before the next screen of a registration: when a policy is known and not yet accepted it is
   * shown first (Decline goes back to the previous screen); otherwise the next screen at once.
   */
  public void init(Screen previous, Screen next) {
    this.previous = previous;
    this.next = next;
    // With the listener cleared, onResult switches screens instead of calling back.
    this.listener = null;
    if (StringUtils.isBlank(policy) || AppDatabase.getInstance().getSettings().isPrivacyPolicyAccepted()) {
      ScreenManager.getInstance().show(next);
    } else {
      show();
    }
  }

  private void show() {
    // A policy starting with "http" is loaded as a URL with no mime type. Anything else, null
    // included, is shown as HTML text.
    String mime = policy != null && policy.startsWith("http") ? null : "text/html";
    WebPageScreen.getInstance().show(TITLE, policy, null, false, ACCEPT, DECLINE, this, mime);
  }

  /**
   * The button pressed on the policy page.
   */
  public void onResult(Object source, Object button) {
    // Anything other than the Integer ACCEPT, null included, counts as declined.
    boolean accepted = button instanceof Integer && ((Integer) button).intValue() == ACCEPT;
    if (accepted) {
      AppDatabase.getInstance().getSettings().setPrivacyPolicyAccepted(true);
      AppDatabase.getInstance().needsUpdate();
    }
    Callback answer = listener;
    // Cleared before the call, so each loadPolicy answers its listener at most once.
    listener = null;
    if (answer != null) {
      answer.onResult(this, Boolean.valueOf(accepted));
    } else if (next != null) {
      // Decline goes to the previous screen, or to the main screen when there is none.
      ScreenManager.getInstance().show(accepted ? next : previous != null ? previous
          : MainScreenController.getInstance().getScreen());
    }
  }
}
