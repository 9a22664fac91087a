/*
 * Exercises the payment flow's rules under Robolectric: card field validation and alias checks,
 * amount formatting and decimal parsing, the bill XML parser, message lookup, string replacement,
 * and the RSA and AES helpers. setUp attaches a fresh activity, switches to the demo environment
 * and closes the database before every test, so a test that needs live rules switches the
 * environment itself. Validation results are read as message ids from element 1 of the returned
 * array, with null meaning no check failed.
 */
package app.payment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card checks, the amount format and the crypto the payment flow rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    @Before
    public void setUp() {
        // Demo is the starting environment; the expiry test turns on live itself after its
        // demo-mode asserts.
        App.getInstance().attach(Robolectric.buildActivity(Activity.class).setup().get());
        DeviceInfo.setEnvironment("demo");
        DatabaseHolder.getInstance().closeDatabase();
    }

    private static TextField field(String text) {
        return new TextField(28, text, 32, false, false, false);
    }

    /** The message id of the first failed check, or null. */
    private static Integer check(String number, String expiry, String cvc) {
        // validate takes the fields as number, CVC, expiry, not in this helper's order.
        Object[] failure = CardEntryScreen.validate(null, field(number), field(cvc), field(expiry));
        return failure == null ? null : (Integer) failure[1];
    }

    @Test
    public void cardNumberNeedsElevenToNineteenDigitsAndTheLuhnCheck() {
        // Ten and twenty digits both give 47 while eleven and nineteen zeros pass, so the length
        // must be 11 to 19; all zeros pass the Luhn check because their sum is 0.
        assertEquals(Integer.valueOf(47), check("0000000000", "1230", "123"));
        assertEquals(Integer.valueOf(47), check("00000000000000000000", "1230", "123"));
        // Only the check digit differs from the passing number below, so 59 is the Luhn failure.
        assertEquals(Integer.valueOf(59), check("4111111111111112", "1230", "123"));
        assertNull(check("4111111111111111", "1230", "123"));
        assertNull(check("00000000000", "1230", "123"));
        assertNull(check("0000000000000000000", "1230", "123"));
    }

    @Test
    public void expiryNeedsFourDigitsAndOnLiveAValidMonthWithinFiveYears_cvcIsEmptyOrThreeDigits() {
        assertEquals(Integer.valueOf(49), check("4111111111111111", "123", "123"));
        // Still in demo mode, month 13 passes and an empty CVC is accepted, while a two-digit CVC
        // gives 48.
        assertNull(check("4111111111111111", "1399", ""));
        assertEquals(Integer.valueOf(48), check("4111111111111111", "1230", "12"));
        DeviceInfo.setEnvironment("live");
        // Two-digit current year, used to build expiries relative to today.
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        assertEquals(Integer.valueOf(56), check("4111111111111111", String.format("13%02d", year), "123"));
        // A past year gives 57, as does January six years ahead, whereas January five years ahead
        // passes: the window ends five years out.
        assertEquals(Integer.valueOf(57), check("4111111111111111", String.format("12%02d", year - 1), "123"));
        assertEquals(Integer.valueOf(57), check("4111111111111111", String.format("01%02d", year + 6), "123"));
        assertNull(check("4111111111111111", String.format("01%02d", year + 5), "123"));
    }

    @Test
    public void aliasMustBeGivenAndUnique() {
        // A stored card named Visa makes that alias taken; an empty alias gives 62, a taken one 61
        // and a new one null.
        DatabaseHolder.getInstance().getCards().insert("Visa", "4111111111111111", "1230", "123", "0000");
        assertEquals(62, ((Integer) CardEntryScreen.validateAlias(field(""))[1]).intValue());
        assertEquals(61, ((Integer) CardEntryScreen.validateAlias(field("Visa"))[1]).intValue());
        assertNull(CardEntryScreen.validateAlias(field("Work")));
    }

    @Test
    public void amountsAreGroupedInThreesWithTheCurrency() {
        CurrencyFormatter formatter = new CurrencyFormatter("EUR");
        // Digits group in threes with spaces, zero cents print as ".-", and a value with no
        // fraction such as "999" prints the same way.
        assertEquals("1 234 567.- EUR", formatter.format("1234567.00"));
        assertEquals("12 345.50 EUR", formatter.format("12345.50"));
        assertEquals("999.- EUR", formatter.format("999"));
        assertEquals("1 000.- EUR", formatter.format("1000"));
    }

    @Test
    public void billAmountsSplitIntoUnscaledValueAndDecimalPlaces() {
        // Each result is {unscaled value, decimal places}: 12345.50 is 1234550 at scale 2, a
        // trailing point gives scale 0 and .5 is 5 at scale 1.
        assertArrayEquals(new long[] { 1234550, 2 }, StringUtil.parseDecimal("12345.50"));
        assertArrayEquals(new long[] { 12, 0 }, StringUtil.parseDecimal("12."));
        assertArrayEquals(new long[] { 5, 1 }, StringUtil.parseDecimal(".5"));
    }

    @Test
    public void repliesKeepTheTextAfterACommentAndAttributeValuesEndAtTheirOwnQuote() {
        BillParser parser = new BillParser();
        // The first comment holds a '>', the second sits inside Text before its value, and the
        // alias value holds an apostrophe inside double quotes.
        assertTrue(parser.parseString("<R><!-- a>b --><Code>0</Code><Text><!-- c -->Paid</Text><Card alias=\"Anna's\"/></R>"));
        BillDocument root = parser.getRoot();
        assertEquals("0", BillParser.getValue(root, "Code"));
        assertEquals("Paid", BillParser.getValue(root, "Text"));
        assertEquals("Anna's", BillParser.findChild(root, "Card").getAttributes().get("alias"));
    }

    @Test
    public void anEmptyDynamicStringLooksUpAsEmptyText() {
        // An empty string registered as dynamic text must look up as "" again.
        assertEquals("", Messages.lookup(Messages.addDynamicString("")));
    }

    @Test
    public void replaceAllEndsWhenTheReplacementHoldsTheSearch() throws Exception {
        final String[] replaced = new String[1];
        // Runs on a daemon thread joined for at most 5 s, so a replacement that kept re-finding
        // CARD_ALIAS in its own output leaves replaced[0] null and fails the assert instead of
        // hanging the run; only the original occurrence is replaced.
        Thread replace = new Thread(() -> replaced[0] = StringUtil.replaceAll("x CARD_ALIAS", "CARD_ALIAS", "my CARD_ALIAS"));
        replace.setDaemon(true);
        replace.start();
        replace.join(5000);
        assertEquals("x my CARD_ALIAS", replaced[0]);
    }

    @Test
    public void rsaBlocksOpenWithThePrivateKeyAndServerRepliesDecryptWithTheRequestKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The modulus is handed over as a decimal string, the form BigNumber is built from.
        BigNumber modulus = new BigNumber(((RSAPublicKey) pair.getPublic()).getModulus().toString());
        CryptoHelper crypto = CryptoHelper.getInstance();
        // rsaEncryptToString returns text; decode turns it back into the block that the JDK's
        // PKCS#1 decryption opens.
        byte[] sealed = crypto.decode(crypto.rsaEncryptToString("00000047111234".getBytes(), modulus).getBytes());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("00000047111234", new String(rsa.doFinal(sealed)));

        byte[] key = crypto.generateKey();
        byte[] reply = "<DC_LOGINREP><StatusCode>0</StatusCode></DC_LOGINREP>".getBytes();
        // The reply is preceded by a 16-byte zero block and sealed with a zero IV; decryptMessage
        // must drop that first block and return the reply alone.
        byte[] withIvBlock = new byte[16 + reply.length];
        System.arraycopy(reply, 0, withIvBlock, 16, reply.length);
        byte[] base64 = crypto.encode(crypto.encrypt(withIvBlock, key, new byte[16]));
        assertArrayEquals(reply, crypto.decryptMessage(base64, key));
        // zero bytes at the end of a reply are its own
        byte[] binary = new byte[19];
        // Of these 19 bytes the leading 16 are dropped, and the remaining {7, 0, 0} must come back
        // with their zeros, not trimmed as padding.
        binary[16] = 7;
        assertArrayEquals(new byte[] { 7, 0, 0 }, crypto.decryptMessage(crypto.encode(crypto.encrypt(binary, key, new byte[16])), key));
    }
}
