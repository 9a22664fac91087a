/*
 * Public entry point for starting a payment described by a bill XML. pay reads an optional
 * language from the bill, then loads and checks a raw config resource that must provide SystemId
 * and TabletSmsRegistrationText. launchPayment then validates the bill and starts MainActivity for
 * result with REQUEST_CODE, passing the bill, mode, language and config values as extras. isValid
 * picks the required tags by whether the bill is an invoice, simple or sale request.
 */
package melvofen.mobilpay;

import app.crypto.Messages;
import app.crypto.InvoicePaymentScreen;
import app.crypto.SimplePaymentScreen;
import app.crypto.ResponseParser;
import app.crypto.XmlElement;
import app.crypto.XmlUtil;
import app.crypto.HttpUtil;
import app.crypto.Log2;
import app.crypto.LogTag;

import activities.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Public API for starting a payment defined by a bill XML.
 */
public final class MobilPaymentLibrary
{
    /** Development mode. */
    public static final String MODE_DEV = "dev";
    /** Demo mode. */
    public static final String MODE_DEMO = "demo";
    /** Live mode. */
    public static final String MODE_LIVE = "live";

    /** Result: Successful payment. */
    public static final int RESULT_OK = -1;
    /** Result: The payment was cancelled. */
    public static final int RESULT_CANCELED = 0;
    /** Result: The payment failed. */
    public static final int RESULT_FAILED = Integer.MAX_VALUE;

    /** The result xml extra. */
    public static final String EXTRA_RESULT_XML = "result_xml";

    /** Hungarian language. */
    public static final int LANG_HU = 1;
    /** English language. */
    public static final int LANG_EN = 0;
    /** Romanian language. */
    public static final int LANG_RO = 2;
    /** Chinese language. */
    public static final int LANG_ZH = 3;
    /** Czech language. */
    public static final int LANG_CZ = 4;
    /** Slovak language. */
    public static final int LANG_SK = 5;
    /** Detect the language automatically. */
    public static final int LANG_AUTO = Integer.MIN_VALUE;

    /** Request code used when starting the payment activity for result. */
    public static final int REQUEST_CODE = 666;

    /**
     * Only static members are used, so instances are never created.
     */
    private MobilPaymentLibrary() {}
    /**
     * Tag attached to every log line this class writes.
     */
    private static final LogTag logTag = Log2.createTag(MobilPaymentLibrary.class, 1103327904);

    /** Reads the library configuration, validates the bill XML and starts the payment activity
     * for result. Returns false if the configuration or the bill XML is invalid. */
    public static boolean pay(final Activity activity, final String billXML, final String mode)
    {
        // Stays LANG_AUTO when the bill has no LanguageId. Otherwise the id is lower-cased (for
        // example "HU" becomes "hu") and looked up by Messages.indexOfLanguage.
        int langAutoDetect = Integer.MIN_VALUE;
        String langId = XmlUtil.getInstance().extractTagContent(billXML, "LanguageId");
        if(!TextUtils.isEmpty(langId))
        {
            langAutoDetect = Messages.indexOfLanguage(langId.toLowerCase());
        }

        // A missing resource, a parse failure or a wrong root element each logs a message and
        // returns false.
        final byte[] bytes = HttpUtil.readRawResource(activity, "icsl_libparameters.xml");
        if (bytes == null)
        {
            Log2.logInfo(logTag, "missing config file: res/raw/icsl_libparameters.xml");
            return false;
        }

        final ResponseParser config = new ResponseParser();
        if (!config.parse(bytes))
        {
            Log2.logInfo(logTag, "unable to parse config file: res/raw/icsl_libparameters.xml");
            return false;
        }

        final XmlElement root = config.getRoot();
        if (!root.getTagName().equals("ICSL_LIBPARAMETERS"))
        {
            Log2.logInfo(logTag, "invalid config file: res/raw/icsl_libparameters.xml\n" +
                                 "unexpected root element: " + root.getTagName());
            return false;
        }

        // Both config values must be non-empty. An empty one fails the call before the bill is
        // checked.
        String systemId = XmlUtil.getInstance().getValue(root, "SystemId");
        if (TextUtils.isEmpty(systemId))
        {
            Log2.logInfo(logTag, "invalid config file: res/raw/icsl_libparameters.xml\n" +
                                 "missing SystemId");
            return false;
        }

        String tabletSmsRegistrationText = XmlUtil.getInstance().getValue(root, "TabletSmsRegistrationText");
        if (TextUtils.isEmpty(tabletSmsRegistrationText))
        {
            Log2.logInfo(logTag, "invalid config file: res/raw/icsl_libparameters.xml\n" +
                                 "missing TabletSmsRegistrationText");
            return false;
        }

        return launchPayment(activity, billXML, mode, langAutoDetect, systemId, tabletSmsRegistrationText);
   }

    private static boolean launchPayment(Activity activity, String billXML, String mode, int lang, final String systemId, final String tabletSmsRegistrationText) {
        // An empty bill returns false without logging.
        if (TextUtils.isEmpty(billXML))
        {
            return false;
        }

        if (!new ResponseParser().parse(billXML))
        {
            Log2.logInfo(logTag, "Unable to parse billXML");
            return false;
        }

        if(!new ResponseParser().parse(billXML))
            return false;

        // isValid parses the bill again and then checks its required tags.
        if (!isValid(billXML))
        {
            Log2.logInfo(logTag, "Invalid payment xml:\n" + billXML);
            return false;
        }

        String testPackage = "hu.braderio.digicsekk";
        if (mode == MODE_DEV || mode == MODE_DEMO)
        {
            testPackage += "." + mode;
        }
        PackageManager packageManager = activity.getPackageManager();
                 packageManager.getLaunchIntentForPackage(testPackage);
                 Intent demoIntent = null;
                 if (null == demoIntent)
                 {
                     demoIntent = new Intent(activity, MainActivity.class);
                 }
                 else
                 {
                     demoIntent.setFlags(0);
                 }
        // All values travel as intent extras. The result comes back to the calling activity under
        // REQUEST_CODE.
        demoIntent.putExtra("bill_xml", billXML);
        demoIntent.putExtra("mode", mode);
        demoIntent.putExtra("lang", lang);
        demoIntent.putExtra("system_id", systemId);
        demoIntent.putExtra("tablet_sms_registration_text", tabletSmsRegistrationText);
        activity.startActivityForResult(demoIntent, REQUEST_CODE);
        return true;
    }

    /** Validate a bill xml */
    public static boolean isValid(String billXML)
    {
        // Empty or unparsable input returns false after logging.
        if (TextUtils.isEmpty(billXML))
        {
            Log2.logInfo(logTag, "empty billXML");
            return false;
        }
        ResponseParser billMessage = new ResponseParser();
        if (!billMessage.parse(billXML))
        {
            Log2.logInfo(logTag, "Unable to parse billXML");
            return false;
        }
        // If both checks match, the invoice branch wins. A bill matching neither is treated as a
        // sale request.
        boolean isInvoiceRequestMessage = InvoicePaymentScreen.getInstance().isRequestMessage(billMessage);
        boolean isSimpleRequest = SimplePaymentScreen.getInstance().isRequestMessage(billMessage);
        ResponseParser message = new ResponseParser();
        if(!message.parse(billXML))
        {
            Log2.logInfo(logTag, "Unable to parse billXML");
            return false;
        }
        XmlElement root = message.getRoot();

        String[] requiredTags;
        if(isInvoiceRequestMessage)
        {
            requiredTags = new String[] {"IssuerId", "InvoiceId", "IssueDate", "PayDate", "ExpirationDate", "PaymentAmount", "CurrencyCode", "PayerId"};
        }
        else if(isSimpleRequest)
        {
            requiredTags = new String[] {"TransactionId"};
        }
        else
        {
            // Sale request message
            requiredTags = new String[] {"TransactionID", "Osszeg", "Currency", "MerchantId"};
        }

        // Each tag must have a non-empty value. The first one missing is logged and the method
        // returns false, for example "Missing field: MerchantId" for a sale bill without it.
        for(int i = 0; i < requiredTags.length; i++ )
        {
            String value = ResponseParser.getValueOr(root, requiredTags[i], null);
            if(TextUtils.isEmpty(value))
            {
                Log2.logInfo(logTag, "Missing field: " + requiredTags[i]);
                return false;
            }
        }
        return true;
    }
}
