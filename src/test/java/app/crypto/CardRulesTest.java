/*
 * Checks the card entry form's validator and the RSA-encrypted card record under Robolectric. The
 * validator is driven through check, which returns the message id of the first failed rule, first
 * in live mode and then in demo mode, where the expiry's month and year are not range-checked. The
 * record test plants a freshly generated RSA public modulus in the key store's cache, so the test
 * can decrypt what buildCardRecord produced with the matching private key.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import javax.crypto.Cipher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card rules the payment screens rest on: the form's checks and the stored card record. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

  @Before
  public void setUp() {
    // The activity is built first because both the context holder and the config delegate are
    // given it; the database singleton is then closed before each test.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AppContext.getInstance().setActivity(activity);
    AppConfigHolder.getInstance().setDelegate(new AppConfigImpl(activity));
    AppDatabase.getInstance().close();
  }

  private static InputField field(String text) {
    return new InputField(-1, text, 19, false, true, false, null);
  }

  /** The message id of the first failed check (number, expiry MMYY, CVC), or null. */
  private static Integer check(String number, String expiry, String cvc) {
    // validateFields takes the fields as number, CVC, expiry, not in this helper's number, expiry,
    // CVC order; element 1 of its result holds the message id.
    Object[] failed = CardEntryScreen.validateFields(null, field(number), field(cvc), field(expiry));
    return failed == null ? null : (Integer) failed[1];
  }

  @Test
  public void cardNumberExpiryAndCvcChecks() {
    AppConfigHolder.getInstance().setMode("live");
    // exp is December of the current two-digit year, e.g. yy 31 gives "1231", so it is never
    // already past.
    int yy = DateUtils.currentYear() % 100;
    String good = "4111111111111111";
    String exp = String.format("12%02d", yy);
    assertNull(check(good, exp, "123"));
    // An 11-digit number and a four-digit CVC both pass these checks.
    assertNull(check("79927398713", exp, "1234"));
    assertEquals(Integer.valueOf(47), check("4111111111", exp, "123"));
    // Only the last digit differs from the good number, which breaks its Luhn check digit and
    // gives 59.
    assertEquals(Integer.valueOf(59), check("4111111111111112", exp, "123"));
    assertEquals(Integer.valueOf(49), check(good, "123", "123"));
    // Month 13 gives 56; a year before the current one and January six years ahead both give 57.
    assertEquals(Integer.valueOf(56), check(good, String.format("13%02d", yy), "123"));
    assertEquals(Integer.valueOf(57), check(good, String.format("12%02d", yy - 1), "123"));
    assertEquals(Integer.valueOf(57), check(good, String.format("01%02d", yy + 6), "123"));
    assertEquals(Integer.valueOf(48), check(good, exp, "12"));
    // outside live mode the expiry's month and year are not checked
    AppConfigHolder.getInstance().setMode("demo");
    // In demo mode month 13 still passes.
    assertNull(check(good, "1399", "123"));
  }

  @Test
  public void cardRecordIsStoredRsaEncrypted() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    // keyCache is a private static Hashtable, so it is reached by reflection and read with a null
    // target; putting the test modulus under TEST_CARD_KEY makes buildCardRecord encrypt to a key
    // whose private half the test holds.
    Field cache = RsaKeyStore.class.getDeclaredField("keyCache");
    cache.setAccessible(true);
    ((Hashtable) cache.get(null)).put("TEST_CARD_KEY", ((RSAPublicKey) pair.getPublic()).getModulus());

    // number padded to 19, MMYY, CVC, app password left-padded with '0' to 10
    String data = CardsTable.buildCardRecord("4111111111111111", "1230", "123", "1234", "TEST_CARD_KEY");
    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
    // The number is padded with spaces to 19 characters, then come expiry 1230, CVC 123 and the
    // password 1234 left-padded with zeros to 10: 19 + 4 + 3 + 10 = 36 characters.
    assertEquals("4111111111111111   12301230000001234",
        new String(rsa.doFinal(Base64.decode(data.getBytes("UTF-8"))), "UTF-8"));

    // a saved card keeps only the encrypted record, under the card key, and its reminder time
    AppConfigHolder.getInstance().setMode("demo");
    // Three years ahead keeps the expiry in the future; the two-digit form is year % 100.
    int year = DateUtils.currentYear() + 3;
    AppDatabase.getInstance().getCards().saveCard("Visa", "4111111111111111", String.format("12%02d", year % 100), "123");
    Record card = (Record) AppDatabase.getInstance().getCards().getRecords().lastElement();
    String keyName = RsaKeyStore.getInstance().getCardKeyName();
    assertEquals(keyName, card.getValue("key"));
    String stored = (String) card.getValue("data");
    assertFalse(stored.contains("4111"));
    BigInteger modulus = RsaKeyStore.getInstance().getKey(keyName);
    // RSA output is one modulus-sized block: a 1024-bit modulus gives (1024 + 7) / 8 = 128 bytes
    // once the base64 is undone.
    assertEquals((modulus.bitLength() + 7) / 8, Base64.decode(stored.getBytes("UTF-8")).length);
    Calendar endOfExpiry = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    endOfExpiry.clear();
    endOfExpiry.set(year + 1, Calendar.JANUARY, 1);
    // The reminder time is the last millisecond of the expiry year in UTC, minus 10 days of
    // 86,400,000 ms, i.e. 864,000,000 ms earlier.
    assertEquals(endOfExpiry.getTimeInMillis() - 1 - 10 * 86400000L, card.getValue("expire_notify_time"));
  }

  @Test
  public void theTypedAccountNumberIsSavedWhenTheAmountIsConfirmed() {
    // File storage is set up on the registered activity before the screen is fetched; setAmount
    // types the account number, onSelected(1) confirms it, and the settings table then returns it,
    // with "" as the fallback when nothing is stored.
    FileStorage.getInstance().init(AppContext.getInstance().getActivity());
    AmountSelectionScreen screen = AmountSelectionScreen.isVisible();
    screen.setAmount("36201234567");
    screen.onSelected(1);
    assertEquals("36201234567", AppDatabase.getInstance().getSettings().getParkingUserAccountNumber(""));
  }
}
