package activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.crypto.Log2;
import app.crypto.LogTag;
import app.crypto.MainController;

/**
 * The payment library's activity: MobilPaymentLibrary.pay starts it with the bill (extras
 * bill_xml, mode, lang, system_id, tablet_sms_registration_text) for a result. It hands its
 * lifecycle to MainController, which reads the extras, runs the screens and sets the result.
 */
public class MainActivity extends Activity {

  private static final LogTag LOG = Log2.createTag(MainActivity.class, 1313554752);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The controller gets the activity before initialize, which reads the start extras from it.
    MainController.getInstance().setActivity(this);
    MainController.getInstance().initialize(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, the first one included, before the session timeout is checked.
    MainController.getInstance().navigateBack();
    MainController.getInstance().checkSessionTimeout();
  }

  @Override
  protected void onPause() {
    // The loading indicator is hidden before the pause is passed to the framework.
    MainController.getInstance().hideLoading();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    MainController.getInstance().hideOverlay();
    super.onDestroy();
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    MainController.getInstance().markActive();
  }

  /**
   * Back goes to the current screen's back button, which sets the result and finishes when it
   * leaves the payment; the activity is not finished here.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes Back, so the framework never finishes the activity on its own.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      MainController.getInstance().suspendUi();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result goes to the controller, whatever its request code.
    MainController.getInstance().handleScanResult(requestCode, resultCode, data);
  }

  /**
   * A notification opened the running activity: its action is handed on.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Later getIntent calls return this intent instead of the one that started the activity.
    setIntent(intent);
    // Extras missing from the intent are passed on as null.
    MainController.getInstance().setPendingAction(intent.getStringExtra("action"),
        intent.getStringExtra("invoiceid"), intent.getStringExtra("tranId"), intent.getStringExtra("message"));
  }

  /*
   * Hooks of the personal-finance and marketing-consent module, which is not part of this
   * program: they only log that it is missing.
   */

  public static void refresh() {
    Log2.logInfo(LOG, "refresh: personal-finance module not present");
  }

  public static void requestSharing() {
    Log2.logInfo(LOG, "requestSharing: personal-finance module not present");
  }

  public static void showSharingInfo() {
    Log2.logInfo(LOG, "showSharingInfo: personal-finance module not present");
  }

  public static void setSharingMode(boolean sharing) {
    Log2.logInfo(LOG, "setSharingMode(" + sharing + "): personal-finance module not present");
  }
}
