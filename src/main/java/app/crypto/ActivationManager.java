package app.crypto;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Device activation: the device has an activation token (UserSettings guid, made once), and the
 * server is asked (request 16) every five seconds whether that token has been activated, at most
 * 26 times. The waiting screen shows the token and, when the host app gave one, its registration
 * text (TabletSmsRegistrationText). On success the account data of the reply is stored and the
 * transaction starts; status 170 or too many tries end with the server's message.
 */
public final class ActivationManager implements ResultCallback, Callback {

  private static final LogTag LOG = Log2.createTag(ActivationManager.class, 1862015467);

  private static final ActivationManager INSTANCE = new ActivationManager();

  private static final int REQUEST_ACTIVATION = 16;
  private static final int MAX_ATTEMPTS = 26;
  private static final long POLL_DELAY = 5000L;

  private String token;
  private int attempts;

  private ActivationManager() {
  }

  public static ActivationManager getInstance() {
    return INSTANCE;
  }

  /**
   * The activation text: the build-type prefix and the device's token.
   */
  private String activationText() {
    // Dev wins over demo, and anything else counts as production; for token T in a demo build the
    // text is "DCACTDEMO-T".
    String prefix = AppConfigHolder.getInstance().isDev() ? "DCACTDEV-"
        : AppConfigHolder.getInstance().isDemo() ? "DCACTDEMO-" : "DCACTPROD-";
    return prefix + token;
  }

  public void start() {
    UserSettings settings = AppDatabase.getInstance().getSettings();
    // A stored token is reused, so every start shows the same activation text.
    token = settings.getGuid(null);
    if (StringUtils.isBlank(token)) {
      token = RemoteCaller.getInstance().randomToken();
      settings.setGuid(token);
      // A new token is stored right away, so later starts reuse it rather than making another.
      AppDatabase.getInstance().needsUpdate();
    }
    // Each start gets the full 26 tries.
    attempts = 0;
    String info = AppConfigHolder.getInstance().getExtraInfo();
    String text = StringUtils.isBlank(info) ? Messages.lookup(122) : info + "\n" + Messages.lookup(122);
    // One spinner line per text line: the host text first, then the prompt, then the activation
    // text.
    String[] lines = StringUtils.split(text + "\n" + activationText(), "\n", true);
    ScreenManager.getInstance().show(SpinnerPage.getInstance().setMessages(lines));
    poll();
  }

  private void poll() {
    RemoteCaller.getInstance().enqueue(REQUEST_ACTIVATION, new String[] { token }, this);
  }

  /**
   * The reply of request 16: {StatusCode, StatusMessage, UserID, BankID, PhoneNo, ApplicationKey,
   * -, DigiAgent, DigiAgentIssuerId, DigiAgentIssuerName, MerchantId, MerchantModuleId,
   * AgentNotifyMobileEnabled, ...}, or an error text.
   */
  public void onResult(int requestCode, Object data) {
    if (data instanceof String) {
      showError((String) data);
      return;
    }
    // Any non-String reply is taken to be the String[] above; another type fails the cast.
    String[] result = (String[]) data;
    String status = result[0];
    // A success reply must carry at least 13 fields, up to index 12.
    if ("0".equals(status)) {
      SpinnerPage.getInstance().setMessages(null);
      UserSettings settings = AppDatabase.getInstance().getSettings();
      settings.setUserId(result[2]);
      settings.setBankId(result[3]);
      settings.setPhoneNo(result[4]);
      settings.setPassword(result[5]);
      settings.setDigiAgent("true".equals(result[7]));
      settings.setDigiAgentIssuerId(result[8]);
      settings.setDigiAgentIssuerName(result[9]);
      settings.setMrid(result[10]);
      settings.setMmid(result[11]);
      settings.setAgentNotifyMobileEnabled("true".equals(result[12]));
      AppDatabase.getInstance().needsUpdate();
      MainController.getInstance().startTransaction();
    } else if ("170".equals(status) || attempts + 1 >= MAX_ATTEMPTS) {
      showError(result[1]);
    } else {
      attempts++;
      // Each retry uses a new Timer, so the next poll runs on that Timer's thread, not the UI
      // thread.
      new Timer().schedule(new TimerTask() {
        public void run() {
          poll();
        }
      }, POLL_DELAY);
    }
  }

  private void showError(String message) {
    Log2.logInfo(LOG, "activation failed: " + message);
    // An empty message falls back to a generic text.
    String text = StringUtils.isBlank(message) ? Messages.lookup(51) : message;
    SpinnerPage.getInstance().setMessages(null);
    // This object is the dialog's callback, so closing the dialog reaches onResult(Object, Object)
    // and ends the payment.
    ScreenManager.getInstance().showDialog(43, StringUtils.split(text, "\n", true), null, -1,
        Icons.buttonKoIcon, 3, this);
  }

  /**
   * The error dialog was closed: the payment ends unsuccessfully.
   */
  public void onResult(Object source, Object button) {
    MainController.getInstance().finishWithResult(false);
  }
}
