package melvofen.mobilpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activities.MainActivity;
import android.app.Activity;
import android.content.res.Resources;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MobilPaymentLibraryTest {
  /** The sale bill as TSMainActivity.createBill builds it (its required fields). */
  public static final String BILL = "<Transaction><MerchantId>M1</MerchantId><MerchantModuleId>0001</MerchantModuleId>"
      + "<BankID>HUFOL</BankID><TransactionID>T1</TransactionID><IssuerID>I1</IssuerID>"
      + "<Szamlakibocsato>DBRT</Szamlakibocsato><Osszeg>1500</Osszeg><Currency>HUF</Currency>"
      + "<Status>PENDING</Status></Transaction>";

  /** A host whose raw settings file a test may replace (null: the app has none). */
  public static class Host extends Activity {
    /**
     * False leaves the app's own resources, and with them the shipped settings file.
     */
    boolean replaced;
    String settings;

    @Override
    public Resources getResources() {
      final Resources base = super.getResources();
      if (!replaced) {
        return base;
      }
      return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
        @Override
        public int getIdentifier(String name, String type, String pkg) {
          // With settings null, every raw lookup gives 0 (no such resource), so no settings file
          // is found. Other resource types still resolve normally.
          return settings == null && "raw".equals(type) ? 0 : base.getIdentifier(name, type, pkg);
        }

        @Override
        public InputStream openRawResource(int id) {
          // Any raw id opens the test's settings text, whatever resource was asked for. It is
          // encoded in the platform's default charset.
          return new ByteArrayInputStream(settings.getBytes());
        }
      };
    }
  }

  private static Host host() {
    return Robolectric.buildActivity(Host.class).setup().get();
  }

  @Test
  public void aGoodBillStartsTheLibraryActivityForResult() {
    Host host = host();
    assertTrue(MobilPaymentLibrary.pay(host, BILL, "demo"));
    ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
    // 666 is the request code the library passes to startActivityForResult.
    assertEquals(666, started.requestCode);
    assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(BILL, started.intent.getStringExtra("bill_xml"));
    assertEquals("demo", started.intent.getStringExtra("mode"));
    // from the shipped res/raw/icsl_libparameters.xml
    assertEquals("DC", started.intent.getStringExtra("system_id"));
    assertFalse(started.intent.getStringExtra("tablet_sms_registration_text").isEmpty());
    assertEquals(MobilPaymentLibrary.LANG_AUTO, started.intent.getIntExtra("lang", 0));
  }

  private static Host withSettings(String settings) {
    Host host = host();
    // This is set after setup, so the activity is built on the real resources. Only later
    // getResources calls see the replacement.
    host.replaced = true;
    host.settings = settings;
    return host;
  }

  private static void assertRefused(Host host, String bill) {
    assertFalse(MobilPaymentLibrary.pay(host, bill, "demo"));
    // Null means no activity was started at all.
    assertNull(shadowOf(host).getNextStartedActivityForResult());
  }

  @Test
  public void brokenSettingsOrBillsStartNothing() {
    assertRefused(withSettings(null), BILL);
    // The root element here is LIBPARAMETERS, not ICSL_LIBPARAMETERS, and that alone makes the
    // settings unusable.
    assertRefused(withSettings("<LIBPARAMETERS><SystemId>DC</SystemId>"
        + "<TabletSmsRegistrationText>t</TabletSmsRegistrationText></LIBPARAMETERS>"), BILL);
    // An empty SystemId is refused like a missing file.
    assertRefused(withSettings("<ICSL_LIBPARAMETERS><SystemId></SystemId>"
        + "<TabletSmsRegistrationText>t</TabletSmsRegistrationText></ICSL_LIBPARAMETERS>"), BILL);
    // the shipped settings; the bill lacks its amount
    assertRefused(host(), BILL.replace("<Osszeg>1500</Osszeg>", ""));
  }
}
