package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import hu.braderio.icheque.example.ExampleHostActivity;
import hu.braderio.icheque.iChequePayment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.paymentservice.PaymentServer;

/**
 * The library's jobs, run through the example host.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    /**
     * Osszeg 12345.50 in HUF shows as "12 345.50 HUF"; the dates show as "2025.01.01" and
     * "2025.01.31".
     */
    static final String BILL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Bill>"
            + "<TransactionID>4711</TransactionID><Osszeg>12345.50</Osszeg><Currency>HUF</Currency>"
            + "<MerchantId>M1</MerchantId><MerchantModuleId>MM1</MerchantModuleId><BankID>B1</BankID>"
            + "<Szamlakibocsato>Utility Co</Szamlakibocsato><KiallitasDatuma>20250101</KiallitasDatuma>"
            + "<FizetesHatarideje>20250131</FizetesHatarideje><Notes>March</Notes></Bill>";

    private ExampleHostActivity host;
    private PaymentServer server;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DatabaseHolder.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        // Only the demo test starts a server.
        if (server != null) {
            server.stop();
            System.clearProperty("payment.server");
        }
    }

    private ExampleHostActivity start(int mode, String bill) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class)
                .putExtra(ExampleHostActivity.EXTRA_BILL, bill)
                .putExtra(ExampleHostActivity.EXTRA_MODE, mode);
        // setup() runs the host's start, so a rejected bill already has its result when this
        // returns.
        host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
        return host;
    }

    private View content() {
        return ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    }

    private TitledPanel panel() {
        View c = content();
        // Null until a TitledPanel is the first child of the content view.
        return c instanceof ViewGroup && ((ViewGroup) c).getChildCount() > 0
                && ((ViewGroup) c).getChildAt(0) instanceof TitledPanel
                ? (TitledPanel) ((ViewGroup) c).getChildAt(0) : null;
    }

    private void idle(long ms) {
        // Idling on both sides of the sleep runs queued UI work, then whatever background threads
        // posted meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a panel of the type (and, unless -2, the title). */
    private TitledPanel await(Class<?> type, int title) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle(20);
            TitledPanel p = panel();
            // -2 matches any title; 0 and -1 are real titles used below, so they cannot mean
            // "any".
            if (type.isInstance(p) && (title == -2 || p.getTitleHeight() == title)) {
                // Lets the new panel finish its posted work before it is touched.
                idle(100);
                return p;
            }
        }
        TitledPanel p = panel();
        fail("waited for " + type.getSimpleName() + " " + title + ", showing "
                + (p == null ? content() : p.getClass().getSimpleName() + " " + p.getTitleHeight()));
        return null;
    }

    private String awaitResult() {
        long end = System.currentTimeMillis() + 60000;
        // The host shows a TextView once the library has returned its result.
        while (System.currentTimeMillis() < end && !(content() instanceof TextView)) {
            idle(20);
        }
        return host.getResult();
    }

    /** Touches the left or right side of the current panel's selector. */
    private void press(boolean left) {
        View selector = panel().selector.getView();
        // x = 1 hits the left edge and screen width - 1 the right one; y = 5 stays inside the
        // selector.
        int x = left ? 1 : App.getInstance().getScreenWidth() - 1;
        // Only ACTION_DOWN is sent; the selector acts on it alone.
        selector.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        idle(200);
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Fills the current panel's input fields in order; null leaves one as it is. */
    private void type(String... values) {
        List<View> fields = new ArrayList<View>();
        collect(panel(), EditText.class, fields);
        // Fields are taken in view-tree order; more values than fields throws.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((EditText) fields.get(i)).setText(values[i]);
            }
        }
    }

    private List<String> texts() {
        List<View> views = new ArrayList<View>();
        collect(panel(), TextView.class, views);
        List<String> out = new ArrayList<String>();
        for (View v : views) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private void storeCards(String... aliases) {
        FileStorage.getInstance().setContext(RuntimeEnvironment.getApplication());
        for (String alias : aliases) {
            DatabaseHolder.getInstance().getCards().insert(alias, "4111111111111111", "1230", "123", "0000");
        }
        // The cards inserted above must have created the database.
        assertTrue(DatabaseHolder.getInstance().isCreated());
    }

    private List<String> aliases() {
        List<String> out = new ArrayList<String>();
        Vector records = DatabaseHolder.getInstance().getCards().getRecords();
        for (int i = 0; i < records.size(); i++) {
            out.add((String) ((Record) records.elementAt(i)).get("alias"));
        }
        return out;
    }

    private void enterPinAndPay() {
        await(PinScreen.class, -2);
        type("1234");
        press(true);
    }

    @Test
    public void fakeModePaysWithANewCardAfterItsChecksAndTheSaveCardQuestion() {
        start(iChequePayment.MODE_FAKE, BILL);
        await(PaymentSummaryScreen.class, -2);
        press(true);
        await(NewCardScreen.class, -2);
        // The number's check digit is wrong, so title 27 shows; right goes back to the form.
        type("4111111111111112", "1230", "123");
        press(true);
        await(CommandList.class, 27);
        press(false);
        await(NewCardScreen.class, -2);
        // Only the number is retyped; expiry and CVC kept their text.
        type("4111111111111111");
        press(true);
        // Left answers title 30 with yes, which leads to the alias entry; that card is stored as
        // "Visa".
        await(CommandList.class, 30);
        press(true);
        await(CardEntryScreen.class, -2);
        type("Visa");
        press(true);
        enterPinAndPay();
        await(CommandList.class, 27);
        press(true);
        assertEquals("paymentSuccess", awaitResult());
        assertEquals("[Visa]", aliases().toString());
    }

    @Test
    public void storedCardIsPickedFromTheListAndPaid() {
        storeCards("Visa", "Work");
        start(iChequePayment.MODE_FAKE, BILL);
        await(PaymentSummaryScreen.class, -2);
        press(true);
        TitledPanel list = await(PaymentProcessor.class, -2);
        List<View> lists = new ArrayList<View>();
        collect(list, ListView.class, lists);
        ListView listView = (ListView) lists.get(0);
        assertEquals(2, listView.getCount());
        // Position 1 picks the second stored card, "Work".
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        enterPinAndPay();
        await(CommandList.class, 27);
        press(true);
        assertEquals("paymentSuccess", awaitResult());
    }

    @Test
    public void summaryShowsTheBillAndBackCancels() {
        start(iChequePayment.MODE_FAKE, BILL);
        TitledPanel summary = await(PaymentSummaryScreen.class, -2);
        assertEquals("Utility Co", Messages.lookup(summary.getTitleHeight()));
        String shown = texts().toString();
        for (String part : new String[] { "2025.01.01", "2025.01.31", "12 345.50 HUF", "March" }) {
            assertTrue(shown + " lacks " + part, shown.contains(part));
        }
        assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("paymentCancelled", awaitResult());
    }

    @Test
    public void invalidBillOrMissingFieldIsRejectedBeforeAnyUi() {
        assertEquals("rejected: invalid bill xml", start(iChequePayment.MODE_FAKE, "no xml <").getResult());
        assertTrue(content() instanceof TextView);
        assertEquals("rejected: missing data: Currency",
                start(iChequePayment.MODE_FAKE, BILL.replace("<Currency>HUF</Currency>", "")).getResult());
        assertTrue(content() instanceof TextView);
    }

    @Test
    public void cardManagementRenamesWithUniqueAliasAndDeletes() {
        storeCards("Visa", "Work");
        start(iChequePayment.MODE_FAKE, BILL);
        await(PaymentSummaryScreen.class, -2);
        // Reloaded because the list is a singleton and the cards were stored after an earlier
        // load.
        CardListScreen.getInstance().reloadCards();
        Navigator.getInstance().openPanel(CardListScreen.getInstance());
        TitledPanel list = await(CardListScreen.class, -2);
        List<View> lists = new ArrayList<View>();
        collect(list, ListView.class, lists);
        ListView listView = (ListView) lists.get(0);
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        await(CardEditScreen.class, -2);
        // "Work" is already taken, so a CommandList shows instead of a save; right returns to
        // editing.
        type("Work");
        press(true);
        await(CommandList.class, -2);
        press(false);
        await(CardEditScreen.class, -2);
        type("Home");
        press(true);
        await(CardListScreen.class, -2);
        // The first card was renamed in place, so the order is kept.
        assertEquals("[Home, Work]", aliases().toString());

        // The list view found before is still attached and now shows "Home, Work"; position 1 is
        // "Work".
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        TitledPanel edit = await(CardEditScreen.class, -2);
        List<View> items = new ArrayList<View>();
        collect(edit, WidgetView.class, items);
        // The first WidgetView on the edit panel deletes; title 41 asks for confirmation and left
        // confirms.
        items.get(0).performClick();
        await(CommandList.class, 41);
        press(true);
        await(CardListScreen.class, -2);
        assertEquals("[Home]", aliases().toString());
    }

    @Test
    public void demoModeActivatesRegistersAndPaysOnlyWhenBilledPaid() throws Exception {
        server = PaymentServer.start(0);
        System.setProperty("payment.server", server.getUrl());
        start(iChequePayment.MODE_DEMO, BILL);
        await(CommandList.class, 0);
        press(true);
        long end = System.currentTimeMillis() + 30000;
        // Waits for the activation SMS, which is handed to the server below to finish activation.
        while (shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null) {
            assertTrue("no activation SMS", System.currentTimeMillis() < end);
            idle(50);
        }
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        assertTrue(sms, sms.startsWith("DCACTDEMO-"));
        server.receiveSms(sms);
        await(MessageScreen.class, -2);
        press(true);
        await(CodeEntryScreen.class, -2);
        // The same code goes in both fields.
        type("1234", "1234");
        press(true);
        await(CommandList.class, -1);
        press(true);
        await(CommandList.class, 74);
        press(true);
        await(PaymentSummaryScreen.class, -2);

        // The server does not yet report the bill paid, so this payment ends at title 43; right
        // returns to the summary.
        payWithNewCard();
        await(CommandList.class, 43);
        press(false);
        await(PaymentSummaryScreen.class, -2);
        server.setPaid(true);
        payWithNewCard();
        await(CommandList.class, 27);
        press(true);
        assertEquals("paymentSuccess", awaitResult());

        // A second start in demo mode skips activation and registration and shows a message before
        // the summary.
        start(iChequePayment.MODE_DEMO, BILL);
        await(MessageScreen.class, -2);
        press(true);
        await(PaymentSummaryScreen.class, -2);
        List<String> ops = server.getOperations();
        // Error reports vary in number, so they are dropped before the order is compared.
        ops.removeAll(java.util.Collections.singleton("DC_ERRORREPORTREQ"));
        // Two TRPREQCMX, one per payment attempt; login and terms acceptance belong to the second
        // start.
        assertEquals("[DC_ACTIVATIONREQ, DC_ACTIVATIONREQ, DC_INFOREQ, GET /terms, DC_REGISTRATIONREQ, "
                + "TRPREQCMX, TRPREQCMX, DC_LOGINREQ, GET /terms, DC_EULAACCEPTANCEREQ]", ops.toString());
        // Right on the summary cancels the payment.
        press(false);
        assertEquals("paymentCancelled", awaitResult());
    }

    private void payWithNewCard() {
        press(true);
        await(NewCardScreen.class, -2);
        type("4111111111111111", "1230", "123");
        press(true);
        enterPinAndPay();
    }
}
