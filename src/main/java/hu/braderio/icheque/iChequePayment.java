/*
 * Runs a bill payment flow inside a host Activity. pay parses a bill XML string, reads nine
 * required fields and three optional notes into a BillData kept in pendingBill, and then runs this
 * object on the UI thread. run attaches the activity, maps mode to an environment name, locks
 * orientation, shows a splash panel and sets the navigator's root view as content. startFlow then
 * sets up storage, language and text styles before passing the bill and listener to
 * PaymentController.
 */
package hu.braderio.icheque;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.payment.App;
import app.payment.BillDocument;
import app.payment.BillFieldReader;
import app.payment.BillParser;
import app.payment.DatabaseHolder;
import app.payment.DeviceInfo;
import app.payment.FileStorage;
import app.payment.Messages;
import app.payment.Navigator;
import app.payment.PaymentController;
import app.payment.SplashScreen;
import app.payment.TextStyle;

public final class iChequePayment implements Runnable
{
    /**
     * Language codes are passed unchanged to the stored settings and to Messages.
     */
    public static final int LANG_EN = 0;
    public static final int LANG_HU = 1;
    public static final int LANG_RO = 2;

    /**
     * Only MODE_FAKE, MODE_DEV and MODE_DEMO get their own environment name in run; MODE_LIVE and
     * any other value run as "live".
     */
    public static final int MODE_FAKE = -1;
    public static final int MODE_DEV = 0;
    public static final int MODE_DEMO = 1;
    public static final int MODE_LIVE = 3;

    private final Activity activity;
    private final int language;
    private final int mode;
    private final iChequePaymentResultListener listener;

    /**
     * Written by pay and read by run; it stays null until pay has parsed a bill.
     */
    private BillData pendingBill;

    public iChequePayment(Activity activity, int language, int mode,
            iChequePaymentResultListener listener)
    {
        this.activity = activity;
        this.language = language;
        this.mode = mode;
        this.listener = listener;
    }

    private String getField(BillDocument doc, String field)
    {
        return getField(doc, field, true);
    }

    /**
     * A missing mandatory field throws IllegalArgumentException naming that field, while a missing
     * optional field becomes "".
     */
    private String getField(BillDocument doc, String field, boolean mandatory)
    {
        String value = BillFieldReader.getInstance().getValue(doc, field);
        if (value == null)
        {
            if (mandatory) throw new IllegalArgumentException("missing data: " + field);
            else value = "";
        }
        return value;
    }

    private void startFlow(BillData bill)
    {
        // Storage gets the activity context before the database and settings are touched.
        FileStorage.getInstance().setContext(activity);

        DatabaseHolder.getInstance().isOpen();

        // language
        DatabaseHolder.getInstance().getSettings().setLanguage(language);
        Messages.setLanguage(language);

        // The text styles are refreshed after both language settings have been applied.
        TextStyle.refresh();

        // The controller gets the bill and the listener last, once the environment and language
        // are in place.
        PaymentController.getInstance().initialize(bill, listener);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key returns true only while the navigator is showing, which tells the host the
        // key was handled; every other key returns false.
        return keyCode == KeyEvent.KEYCODE_BACK ? Navigator.getInstance().isShowing() : false;
    }

    public void pay(String xmlBill)
    {
        BillParser billParser = new BillParser();

        // A parse failure throws before any field is read, so pendingBill is left as it was.
        if (!billParser.parseString(xmlBill))
            throw new IllegalArgumentException("invalid bill xml");

        BillDocument doc = billParser.getRoot();

        // If any of these nine fields is missing, pay throws and no payment screen is shown.
        String transactionId = getField(doc, "TransactionID");
        String sum = getField(doc, "Osszeg");
        String currency = getField(doc, "Currency");
        String merchantId = getField(doc, "MerchantId");
        String merchantModuleId = getField(doc, "MerchantModuleId");
        String bankId = getField(doc, "BankID");
        String billMaker = getField(doc, "Szamlakibocsato");
        String billDate = getField(doc, "KiallitasDatuma");
        String payDeadline = getField(doc, "FizetesHatarideje");
        String note1 = getField(doc, "Notes", false);
        String note2 = getField(doc, "Notes2", false);
        String note3 = getField(doc, "Notes3", false);

        pendingBill = new BillData(transactionId, sum, currency, merchantId, merchantModuleId,
                bankId, billMaker, billDate, payDeadline, note1, note2, note3);

        // On the main thread run is called directly; otherwise this object is posted with
        // runOnUiThread and pay returns before the UI changes.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) run();
        else activity.runOnUiThread(this);
    }

    @Override
    public void run()
    {
        App.getInstance().attach(activity);

        // For example, MODE_DEMO (1) gives "demo", while MODE_LIVE (3) or an unlisted value such
        // as 2 keeps "live".
        String environment = "live";
        if (mode == MODE_DEV) environment = "dev";
        else if (mode == MODE_DEMO) environment = "demo";
        else if (mode == MODE_FAKE) environment = "fake";

        DeviceInfo.setEnvironment(environment);
        // The view returned by lockOrientation becomes the activity's content view.
        View rootView = Navigator.getInstance().lockOrientation();

        // The splash panel opens before the root view is attached and before the flow starts.
        Navigator.getInstance().openPanel(new SplashScreen());
        activity.setContentView(rootView);

        // pendingBill is read when run executes, not when pay was called.
        startFlow(pendingBill);
    }
}
