/*
 * Builds the XML request strings the app sends, each by filling a named template with values and
 * returning the text. Every public builder collects its arguments into a fresh Hashtable through
 * putParameter, which turns null into an empty string, and passes the table to loadTemplate.
 * loadTemplate reads the template bytes from ImageCache, escapes ampersands and replaces each
 * ${key} placeholder. buildPaymentRequest also strips optional elements afterwards, while
 * buildWs01TransRequest and buildEncryptedRequest AES-encrypt a filled document under a random IV
 * and wrap it, together with the encrypted key, in an outer template. The single instance is
 * created in the static block and reached through getInstance, and the class holds no mutable
 * fields.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

public final class StatusFormatter  {
    /**
     * Logger tag for the info messages about null parameters and unfilled placeholders, and for
     * the error logged when the session key cannot be encrypted. It is declared before instance,
     * so it is assigned first during class initialization.
     */
    private static final LogTag logger = Log2.createTag(StatusFormatter.class, 1107349056);
    /**
     * The only instance, assigned in the static block at the end of the class.
     */
    private static final StatusFormatter instance;

    /**
     * Returns the shared instance, which is already set because the static block runs during class
     * initialization, before any outside call can reach this method.
     */
    public static final StatusFormatter getInstance() {
        return instance;
    }

    /**
     * Private and empty, because the object has no state of its own; only the static block creates
     * it.
     */
    private StatusFormatter() {
    }

    /**
     * Builds dc_activationreq.xml. Arguments fill placeholders by position: the second fills
     * UserID, the third Password, the fourth PhoneId, the fifth PhoneType, the sixth AppType, the
     * seventh AppVersion and the eighth LangCode. The last argument is handled by its own rule
     * below.
     */
    public final String buildActivationRequest(String version, String appId, String appPw, String dev, String devPw, String type, String subType, String langCode, String licId) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_activationreq.xml", hashtable, "Version", version);
        putParameter("dc_activationreq.xml", hashtable, "UserID", appId);
        putParameter("dc_activationreq.xml", hashtable, "Password", appPw);
        // A null licId leaves DirectActivationCode empty. Otherwise the value is two whole
        // elements, and because loadTemplate escapes only ampersands and the ${lt} marker, the
        // markup reaches the document as elements. For example, licId ABC123 yields
        // <DirectActivation>true</DirectActivation><ActivationCode>ABC123</ActivationCode>, while
        // an ampersand in licId would become &amp;.
        if (licId == null) putParameter("dc_activationreq.xml", hashtable, "DirectActivationCode", "");
        else putParameter("dc_activationreq.xml", hashtable, "DirectActivationCode", "<DirectActivation>true</DirectActivation><ActivationCode>"+licId+"</ActivationCode>");
        putParameter("dc_activationreq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_activationreq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_activationreq.xml", hashtable, "AppType", type);
        putParameter("dc_activationreq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_activationreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_activationreq.xml", hashtable);
    }

    /**
     * Builds dc_activation2req.xml with the same credential and device fields as the first
     * activation request but no activation code; the ninth argument fills ForceChange. Null
     * arguments become empty values through putParameter rather than failing.
     */
    public final String buildActivation2Request(String version, String appId, String appPw, String dev, String devPw, String type, String subType, String langCode, String aAlias) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_activation2req.xml", hashtable, "Version", version);
        putParameter("dc_activation2req.xml", hashtable, "UserID", appId);
        putParameter("dc_activation2req.xml", hashtable, "Password", appPw);
        putParameter("dc_activation2req.xml", hashtable, "PhoneId", dev);
        putParameter("dc_activation2req.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_activation2req.xml", hashtable, "AppType", type);
        putParameter("dc_activation2req.xml", hashtable, "AppVersion", subType);
        putParameter("dc_activation2req.xml", hashtable, "LangCode", langCode);
        putParameter("dc_activation2req.xml", hashtable, "ForceChange", aAlias);
        return this.loadTemplate("dc_activation2req.xml", hashtable);
    }

    /**
     * Builds dc_changetranpwreq.xml. Placeholders are filled by argument position: the third
     * argument fills BankID, the fifth OldTranPw, the sixth NewTranPw and the seventh KeyAlias,
     * followed by the phone, application and language fields.
     */
    public final String buildChangeTranPwRequest(String version, String appId, String sess, String password, String newPw, String aia, String logId, String dev, String devPw, String type, String subType, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_changetranpwreq.xml", hashtable, "Version", version);
        putParameter("dc_changetranpwreq.xml", hashtable, "UserID", appId);
        putParameter("dc_changetranpwreq.xml", hashtable, "BankID", sess);
        putParameter("dc_changetranpwreq.xml", hashtable, "Password", password);
        putParameter("dc_changetranpwreq.xml", hashtable, "OldTranPw", newPw);
        putParameter("dc_changetranpwreq.xml", hashtable, "NewTranPw", aia);
        putParameter("dc_changetranpwreq.xml", hashtable, "KeyAlias", logId);
        putParameter("dc_changetranpwreq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_changetranpwreq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_changetranpwreq.xml", hashtable, "AppType", type);
        putParameter("dc_changetranpwreq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_changetranpwreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_changetranpwreq.xml", hashtable);
    }

    /**
     * Builds dc_transactionlistreq.xml. The fifth argument fills Type and the sixth fills
     * MaxResults; both pass through as strings, so any number formatting is left to the caller.
     */
    public final String buildTransactionListRequest(String version, String appId, String sess, String password, String logId, String aia, String dev, String devPw, String type, String subType, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_transactionlistreq.xml", hashtable, "Version", version);
        putParameter("dc_transactionlistreq.xml", hashtable, "UserID", appId);
        putParameter("dc_transactionlistreq.xml", hashtable, "BankID", sess);
        putParameter("dc_transactionlistreq.xml", hashtable, "Password", password);
        putParameter("dc_transactionlistreq.xml", hashtable, "Type", logId);
        putParameter("dc_transactionlistreq.xml", hashtable, "MaxResults", aia);
        putParameter("dc_transactionlistreq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_transactionlistreq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_transactionlistreq.xml", hashtable, "AppType", type);
        putParameter("dc_transactionlistreq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_transactionlistreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_transactionlistreq.xml", hashtable);
    }

    /**
     * Builds dc_refusetransactionreq.xml. The twelve arguments map one to one, in order, onto
     * Version, UserID, BankID, Password, TransactionID, TranPw, KeyAlias, PhoneId, PhoneType,
     * AppType, AppVersion and LangCode.
     */
    public final String buildRefuseTransactionRequest(String version, String appId, String sess, String password, String logId, String aia, String dev, String devPw, String type, String subType, String appVersion, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_refusetransactionreq.xml", hashtable, "Version", version);
        putParameter("dc_refusetransactionreq.xml", hashtable, "UserID", appId);
        putParameter("dc_refusetransactionreq.xml", hashtable, "BankID", sess);
        putParameter("dc_refusetransactionreq.xml", hashtable, "Password", password);
        putParameter("dc_refusetransactionreq.xml", hashtable, "TransactionID", logId);
        putParameter("dc_refusetransactionreq.xml", hashtable, "TranPw", aia);
        putParameter("dc_refusetransactionreq.xml", hashtable, "KeyAlias", dev);
        putParameter("dc_refusetransactionreq.xml", hashtable, "PhoneId", devPw);
        putParameter("dc_refusetransactionreq.xml", hashtable, "PhoneType", type);
        putParameter("dc_refusetransactionreq.xml", hashtable, "AppType", subType);
        putParameter("dc_refusetransactionreq.xml", hashtable, "AppVersion", appVersion);
        putParameter("dc_refusetransactionreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_refusetransactionreq.xml", hashtable);
    }

    /**
     * Builds trpreqcmx.xml from twenty-eight arguments, each filling exactly one placeholder in
     * declaration order: Version, MerchantPPId, TransactionNo, CountryCode, TechnicalMsgId,
     * TimeStamp, Currency, Value, Exponent, CouponCode and three CustomerNotice fields, then the
     * user, card and merchant fields and finally the recurring limits. Callers must follow this
     * positional order, because a parameter's name does not show which placeholder it fills.
     * Unlike buildPaymentRequest, nothing is stripped afterwards, so empty optional elements stay
     * in the output.
     */
    public final String buildCmxPaymentRequest(String version, String merchantId, String merchantName, String merchantCity, String merchantCardNumber, String savePaymentMethod, String monitorPaymentMethod, String consumerCardNumber,
            String cmxTransactionId, String amount, String serviceId, String unitAmount, String referenceTransNo, String usrId, String usrPw, String keyAlias, String password, String usrPwKeyAlias, String cardKeyAlias,
            String notifyEmail, String recurring, String occasionLimit, String dateLimit, String maxAmount, String frequencyCode, String recurringDateLimit, String recurringMaxAmount, String recurringFrequencyCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("trpreqcmx.xml", hashtable, "Version", version);
        putParameter("trpreqcmx.xml", hashtable, "MerchantPPId", merchantId);
        putParameter("trpreqcmx.xml", hashtable, "TransactionNo", merchantName);
        putParameter("trpreqcmx.xml", hashtable, "CountryCode", merchantCity);
        putParameter("trpreqcmx.xml", hashtable, "TechnicalMsgId", merchantCardNumber);
        putParameter("trpreqcmx.xml", hashtable, "TimeStamp", savePaymentMethod);
        putParameter("trpreqcmx.xml", hashtable, "Currency", monitorPaymentMethod);
        putParameter("trpreqcmx.xml", hashtable, "Value", consumerCardNumber);
        putParameter("trpreqcmx.xml", hashtable, "Exponent", cmxTransactionId);
        putParameter("trpreqcmx.xml", hashtable, "CouponCode", amount);
        putParameter("trpreqcmx.xml", hashtable, "CustomerNotice1", serviceId);
        putParameter("trpreqcmx.xml", hashtable, "CustomerNotice2", unitAmount);
        putParameter("trpreqcmx.xml", hashtable, "CustomerNotice3", referenceTransNo);
        putParameter("trpreqcmx.xml", hashtable, "UserId", usrId);
        putParameter("trpreqcmx.xml", hashtable, "UserPwd", usrPw);
        putParameter("trpreqcmx.xml", hashtable, "PwdKeyAlias", keyAlias);
        putParameter("trpreqcmx.xml", hashtable, "BankUserId", password);
        putParameter("trpreqcmx.xml", hashtable, "CardData", usrPwKeyAlias);
        putParameter("trpreqcmx.xml", hashtable, "CardKeyAlias", cardKeyAlias);
        putParameter("trpreqcmx.xml", hashtable, "MerchantId", notifyEmail);
        putParameter("trpreqcmx.xml", hashtable, "MerchantModuleId", recurring);
        putParameter("trpreqcmx.xml", hashtable, "NotifyEmail", occasionLimit);
        putParameter("trpreqcmx.xml", hashtable, "LUAAzonosito", dateLimit);
        putParameter("trpreqcmx.xml", hashtable, "IsRecurring", maxAmount);
        putParameter("trpreqcmx.xml", hashtable, "RecurringOcassionLimit", frequencyCode);
        putParameter("trpreqcmx.xml", hashtable, "RecurringDateLimit", recurringDateLimit);
        putParameter("trpreqcmx.xml", hashtable, "RecurringMaxAmount", recurringMaxAmount);
        putParameter("trpreqcmx.xml", hashtable, "RecurringFrequencyCode", recurringFrequencyCode);
        return this.loadTemplate("trpreqcmx.xml", hashtable);
    }

    /**
     * Builds PP_PAYMENTREQ.xml and then prunes it. Fourteen arguments fill placeholders by
     * position, skipping the eleventh, recurringMaxAmount. That argument is never stored in the
     * table and only decides below whether the Recurring block survives; RecurringMaxAmount itself
     * is filled from the fourteenth argument.
     */
    public final String buildPaymentRequest(String lUAAzonosito, String notifyEmail, String password, String merchantId, String recurringOcassionLimit, String savePaymentMethod, String userId, String emailAddress, String recurringDateLimit, String merchantNumber, String recurringMaxAmount, String card, String cardKeyAlias, String userPw, String loginKeyAlias) {
        Hashtable hashtable = new Hashtable();
        // Version is fixed at "1" here rather than taken from an argument.
        putParameter("PP_PAYMENTREQ.xml", hashtable, "Version", "1");
        putParameter("PP_PAYMENTREQ.xml", hashtable, "TransactionId", lUAAzonosito);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "UserId", notifyEmail);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "Password", password);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "TranPw", merchantId);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "TranPwKeyAlias", recurringOcassionLimit);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "CardData", savePaymentMethod);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "CardKeyAlias", userId);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "NotifyEmail", emailAddress);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "LUAAzonosito", recurringDateLimit);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "TimeStamp", merchantNumber);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "RecurringOcassionLimit", card);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "RecurringDateLimit", cardKeyAlias);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "RecurringMaxAmount", userPw);
        putParameter("PP_PAYMENTREQ.xml", hashtable, "RecurringFrequencyCode", loginKeyAlias);
        // The template is filled first, so the pruning steps below can search for literal element
        // text, including the values already substituted.
        String s = this.loadTemplate("PP_PAYMENTREQ.xml", hashtable);
        // the recurring flag decides whether the Recurring block stays in the document
        if (!StringUtils.equalsOrBothNull(recurringMaxAmount, "true")) {
            // extractTagContent returns the current inner text of Recurring, so the search string
            // matches the filled element exactly. For example, with inner text X, every occurrence
            // of the literal <Recurring>X</Recurring> is removed.
            String tag = XmlUtil.getInstance().extractTagContent(s, "Recurring");
            s = StringUtils.replaceAll(s, "<Recurring>" + tag + "</Recurring>", "");
        }
        // Only an element left completely empty is removed. A null address was already turned into
        // an empty string by putParameter, so the null case is covered too.
        if (StringUtils.isBlank(emailAddress)) s = StringUtils.replaceAll(s, "<NotifyEmail></NotifyEmail>", "");
        if (StringUtils.isBlank(recurringDateLimit)) s = StringUtils.replaceAll(s, "<LUAAzonosito></LUAAzonosito>", "");
        // Removing elements leaves their surrounding line breaks behind, and these three passes
        // delete blank-line sequences: first Windows form with a tab, then Windows form without
        // one, then Unix form. Each pass deletes the whole match rather than shrinking it, so
        // a\r\n\r\nb becomes ab.
        s = StringUtils.replaceAll(s, "\r\n\t\r\n", "");
        s = StringUtils.replaceAll(s, "\r\n\r\n", "");
        return StringUtils.replaceAll(s, "\n\n", "");
    }

    /**
     * Stores one template value. A null value is replaced by an empty string and logged with the
     * template and key first. This is needed because Hashtable rejects null values with a
     * NullPointerException, and it makes a missing argument produce an empty value instead of
     * aborting the build. fileName is used only in the log message.
     */
    private void putParameter(String fileName, Hashtable ht, String key, String val) {
        if (val == null) {
            Log2.logInfo(logger, fileName + " -> put() " + key + " == null");
            val = "";
        }
        ht.put(key, val);
    }

    /**
     * Builds dc_inforeq.xml; the fifth argument fills Type, placed between the credential fields
     * and the device fields.
     */
    public final String buildInfoRequest(String version, String appId, String sess, String password, String upl, String dev, String devPw, String type, String subType, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_inforeq.xml", hashtable, "Version", version);
        putParameter("dc_inforeq.xml", hashtable, "UserID", appId);
        putParameter("dc_inforeq.xml", hashtable, "BankID", sess);
        putParameter("dc_inforeq.xml", hashtable, "Password", password);
        putParameter("dc_inforeq.xml", hashtable, "Type", upl);
        putParameter("dc_inforeq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_inforeq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_inforeq.xml", hashtable, "AppType", type);
        putParameter("dc_inforeq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_inforeq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_inforeq.xml", hashtable);
    }

    /**
     * Builds dc_loginreq.xml from the nine common fields only: Version, UserID, BankID and
     * Password, then the phone, application and language fields. Most dc_ builders in this class
     * start from these same nine placeholders and add their own.
     */
    public final String buildLoginRequest(String version, String appId, String sess, String password, String dev, String devPw, String type, String subType, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_loginreq.xml", hashtable, "Version", version);
        putParameter("dc_loginreq.xml", hashtable, "UserID", appId);
        putParameter("dc_loginreq.xml", hashtable, "BankID", sess);
        putParameter("dc_loginreq.xml", hashtable, "Password", password);
        putParameter("dc_loginreq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_loginreq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_loginreq.xml", hashtable, "AppType", type);
        putParameter("dc_loginreq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_loginreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_loginreq.xml", hashtable);
    }

    /**
     * Builds dc_registrationreq.xml. Argument five fills Name, six TranPw, seven KeyAlias and
     * eight OsVersion. Nine and ten fill the EULA and privacy acceptance times, and eleven to
     * fifteen fill the phone, application and language fields.
     */
    public final String buildRegistrationRequest(String version, String appId, String sess, String password, String upl, String dev, String devPw, String type, String subType, String licId, String logId, String phoneType, String aia, String password2, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_registrationreq.xml", hashtable, "Version", version);
        putParameter("dc_registrationreq.xml", hashtable, "UserID", appId);
        putParameter("dc_registrationreq.xml", hashtable, "BankID", sess);
        putParameter("dc_registrationreq.xml", hashtable, "Password", password);
        putParameter("dc_registrationreq.xml", hashtable, "Name", upl);
        // Email has no argument, so any Email placeholder in the template is always replaced by an
        // empty string.
        putParameter("dc_registrationreq.xml", hashtable, "Email", "");
        putParameter("dc_registrationreq.xml", hashtable, "TranPw", dev);
        putParameter("dc_registrationreq.xml", hashtable, "KeyAlias", devPw);
        putParameter("dc_registrationreq.xml", hashtable, "OsVersion", type);
        putParameter("dc_registrationreq.xml", hashtable, "EulaAcceptanceTime", subType);
        putParameter("dc_registrationreq.xml", hashtable, "PrivacyAcceptanceTime", licId);
        putParameter("dc_registrationreq.xml", hashtable, "PhoneId", logId);
        putParameter("dc_registrationreq.xml", hashtable, "PhoneType", phoneType);
        putParameter("dc_registrationreq.xml", hashtable, "AppType", aia);
        putParameter("dc_registrationreq.xml", hashtable, "AppVersion", password2);
        putParameter("dc_registrationreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_registrationreq.xml", hashtable);
    }

    /**
     * Builds dc_qrcodereq.xml; arguments five to seven fill QRCodeType, QRCodeData and NotifySMS.
     * QRCodeData goes through loadTemplate like every value, so each ampersand in it becomes
     * &amp;.
     */
    public final String buildQrCodeRequest(String version, String appId, String sess, String password, String upl, String dev, String devPw, String type, String subType, String licId, String logId, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_qrcodereq.xml", hashtable, "Version", version);
        putParameter("dc_qrcodereq.xml", hashtable, "UserID", appId);
        putParameter("dc_qrcodereq.xml", hashtable, "BankID", sess);
        putParameter("dc_qrcodereq.xml", hashtable, "Password", password);
        putParameter("dc_qrcodereq.xml", hashtable, "QRCodeType", upl);
        putParameter("dc_qrcodereq.xml", hashtable, "QRCodeData", dev);
        putParameter("dc_qrcodereq.xml", hashtable, "NotifySMS", devPw);
        putParameter("dc_qrcodereq.xml", hashtable, "PhoneId", type);
        putParameter("dc_qrcodereq.xml", hashtable, "PhoneType", subType);
        putParameter("dc_qrcodereq.xml", hashtable, "AppType", licId);
        putParameter("dc_qrcodereq.xml", hashtable, "AppVersion", logId);
        putParameter("dc_qrcodereq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_qrcodereq.xml", hashtable);
    }

    /**
     * Builds dc_setnotifyreq.xml; the fifth argument fills Interval as a string.
     */
    public final String buildSetNotifyRequest(String version, String appId, String sess, String password, String upl, String dev, String devPw, String type, String subType, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_setnotifyreq.xml", hashtable, "Version", version);
        putParameter("dc_setnotifyreq.xml", hashtable, "UserID", appId);
        putParameter("dc_setnotifyreq.xml", hashtable, "BankID", sess);
        putParameter("dc_setnotifyreq.xml", hashtable, "Password", password);
        putParameter("dc_setnotifyreq.xml", hashtable, "Interval", upl);
        putParameter("dc_setnotifyreq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_setnotifyreq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_setnotifyreq.xml", hashtable, "AppType", type);
        putParameter("dc_setnotifyreq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_setnotifyreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_setnotifyreq.xml", hashtable);
    }

    /**
     * Builds dc_togglepushreq.xml. Unlike most builders here, its extra field, PushMsgId, comes
     * after LangCode and is filled from the tenth argument.
     */
    public final String buildTogglePushRequest(String version, String appId, String sess, String password, String dev, String devPw, String type, String subType, String langCode, String licId) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_togglepushreq.xml", hashtable, "Version", version);
        putParameter("dc_togglepushreq.xml", hashtable, "UserID", appId);
        putParameter("dc_togglepushreq.xml", hashtable, "BankID", sess);
        putParameter("dc_togglepushreq.xml", hashtable, "Password", password);
        putParameter("dc_togglepushreq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_togglepushreq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_togglepushreq.xml", hashtable, "AppType", type);
        putParameter("dc_togglepushreq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_togglepushreq.xml", hashtable, "LangCode", langCode);
        putParameter("dc_togglepushreq.xml", hashtable, "PushMsgId", licId);
        return this.loadTemplate("dc_togglepushreq.xml", hashtable);
    }

    /**
     * Builds dc_changelanguagereq.xml from the nine common fields only, with no field of its own
     * beyond LangCode.
     */
    public final String buildChangeLanguageRequest(String version, String appId, String sess, String password, String dev, String devPw, String type, String subType, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_changelanguagereq.xml", hashtable, "Version", version);
        putParameter("dc_changelanguagereq.xml", hashtable, "UserID", appId);
        putParameter("dc_changelanguagereq.xml", hashtable, "BankID", sess);
        putParameter("dc_changelanguagereq.xml", hashtable, "Password", password);
        putParameter("dc_changelanguagereq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_changelanguagereq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_changelanguagereq.xml", hashtable, "AppType", type);
        putParameter("dc_changelanguagereq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_changelanguagereq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_changelanguagereq.xml", hashtable);
    }

    /**
     * Builds dc_checkcouponreq.xml by position: the fifth argument fills TranId and the sixth
     * CouponCode. The next four fill PhoneId, PhoneType, AppType and AppVersion, and the eleventh,
     * licId, fills LangCode.
     */
    public final String buildCheckCouponRequest(String version, String appId, String sess, String password, String upl, String dev, String devPw, String type, String subType, String appVersion, String licId) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_checkcouponreq.xml", hashtable, "Version", version);
        putParameter("dc_checkcouponreq.xml", hashtable, "UserID", appId);
        putParameter("dc_checkcouponreq.xml", hashtable, "BankID", sess);
        putParameter("dc_checkcouponreq.xml", hashtable, "Password", password);
        putParameter("dc_checkcouponreq.xml", hashtable, "TranId", upl);
        putParameter("dc_checkcouponreq.xml", hashtable, "CouponCode", dev);
        putParameter("dc_checkcouponreq.xml", hashtable, "PhoneId", devPw);
        putParameter("dc_checkcouponreq.xml", hashtable, "PhoneType", type);
        putParameter("dc_checkcouponreq.xml", hashtable, "AppType", subType);
        putParameter("dc_checkcouponreq.xml", hashtable, "AppVersion", appVersion);
        putParameter("dc_checkcouponreq.xml", hashtable, "LangCode", licId);
        return this.loadTemplate("dc_checkcouponreq.xml", hashtable);
    }

    /**
     * Builds dc_gettopupproductsreq.xml from the nine common fields, with no data specific to this
     * request.
     */
    public final String buildGetTopupProductsRequest(String version, String appId, String sess, String password, String dev, String devPw, String type, String subType, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_gettopupproductsreq.xml", hashtable, "Version", version);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "UserID", appId);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "BankID", sess);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "Password", password);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "AppType", type);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_gettopupproductsreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_gettopupproductsreq.xml", hashtable);
    }

    /**
     * Builds dc_checktopupreq.xml. Arguments five to ten fill the six topup fields in order:
     * provider id and name, product id and name, price and phone number. Arguments eleven to
     * fifteen fill the device, application and language fields. The price passes through as text,
     * so the caller sets its format.
     */
    public final String buildCheckTopupRequest(String version, String appId, String sess, String password, String upl, String dev, String devPw, String type, String subType, String licId, String logId, String phoneType, String aia, String password2, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_checktopupreq.xml", hashtable, "Version", version);
        putParameter("dc_checktopupreq.xml", hashtable, "UserID", appId);
        putParameter("dc_checktopupreq.xml", hashtable, "BankID", sess);
        putParameter("dc_checktopupreq.xml", hashtable, "Password", password);
        putParameter("dc_checktopupreq.xml", hashtable, "TopupProvId", upl);
        putParameter("dc_checktopupreq.xml", hashtable, "TopupProvName", dev);
        putParameter("dc_checktopupreq.xml", hashtable, "TopupProdId", devPw);
        putParameter("dc_checktopupreq.xml", hashtable, "TopupProdName", type);
        putParameter("dc_checktopupreq.xml", hashtable, "TopupPrice", subType);
        putParameter("dc_checktopupreq.xml", hashtable, "TopupPhoneNo", licId);
        putParameter("dc_checktopupreq.xml", hashtable, "PhoneId", logId);
        putParameter("dc_checktopupreq.xml", hashtable, "PhoneType", phoneType);
        putParameter("dc_checktopupreq.xml", hashtable, "AppType", aia);
        putParameter("dc_checktopupreq.xml", hashtable, "AppVersion", password2);
        putParameter("dc_checktopupreq.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("dc_checktopupreq.xml", hashtable);
    }

    /**
     * Builds dc_eulaacceptancereq.xml. The fifth argument fills EulaAcceptanceTime, the tenth
     * AppVersion and the eleventh LangCode.
     */
    public final String buildEulaAcceptanceRequest(String version, String appId, String sess, String password, String upl, String dev, String devPw, String type, String subType, String licId, String logId) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_eulaacceptancereq.xml", hashtable, "Version", version);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "UserID", appId);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "BankID", sess);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "Password", password);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "EulaAcceptanceTime", upl);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "AppType", type);
        // Type is filled with a whole element wrapped around the ninth argument, so the template
        // holds only the placeholder; a value of 1 becomes <Type>1</Type>. The concatenation
        // happens before putParameter sees the value, so a null argument gives <Type>null</Type>
        // rather than an empty string.
        putParameter("dc_eulaacceptancereq.xml", hashtable, "Type", "<Type>" + subType + "</Type>");
        putParameter("dc_eulaacceptancereq.xml", hashtable, "AppVersion", licId);
        putParameter("dc_eulaacceptancereq.xml", hashtable, "LangCode", logId);
        return this.loadTemplate("dc_eulaacceptancereq.xml", hashtable);
    }

    /**
     * Builds dc_toggleservicereq.xml. Besides the common fields, it carries ServiceName and Action
     * from arguments five and six, and ServiceUserName, ServicePassword and ServiceParameters from
     * the last three, placed after LangCode. ServiceParameters is inserted as given, apart from
     * ampersand escaping and the ${lt} marker.
     */
    public final String buildToggleServiceRequest(String version, String appId, String sess, String password, String serviceName, String upl, String dev, String devPw, String type, String subType, String langCode, String licId, String logId, String serviceParameters) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_toggleservicereq.xml", hashtable, "Version", version);
        putParameter("dc_toggleservicereq.xml", hashtable, "UserID", appId);
        putParameter("dc_toggleservicereq.xml", hashtable, "BankID", sess);
        putParameter("dc_toggleservicereq.xml", hashtable, "Password", password);
        putParameter("dc_toggleservicereq.xml", hashtable, "ServiceName", serviceName);
        putParameter("dc_toggleservicereq.xml", hashtable, "Action", upl);
        putParameter("dc_toggleservicereq.xml", hashtable, "PhoneId", dev);
        putParameter("dc_toggleservicereq.xml", hashtable, "PhoneType", devPw);
        putParameter("dc_toggleservicereq.xml", hashtable, "AppType", type);
        putParameter("dc_toggleservicereq.xml", hashtable, "AppVersion", subType);
        putParameter("dc_toggleservicereq.xml", hashtable, "LangCode", langCode);
        putParameter("dc_toggleservicereq.xml", hashtable, "ServiceUserName", licId);
        putParameter("dc_toggleservicereq.xml", hashtable, "ServicePassword", logId);
        putParameter("dc_toggleservicereq.xml", hashtable, "ServiceParameters", serviceParameters);
        return this.loadTemplate("dc_toggleservicereq.xml", hashtable);
    }

    /**
     * Builds dc_errorreportreq.xml. The fifth argument fills Log, and the remaining five fill
     * PhoneId, PhoneType, AppType, AppVersion and LangCode in that order. Ampersands in the log
     * text are escaped by loadTemplate, and any ${lt} marker in it becomes &lt;.
     */
    public final String buildErrorReportRequest(String version, String appId, String sess, String password, String logId, String phoneId, String dev, String devPw, String type, String subType) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_errorreportreq.xml", hashtable, "Version", version);
        putParameter("dc_errorreportreq.xml", hashtable, "UserID", appId);
        putParameter("dc_errorreportreq.xml", hashtable, "BankID", sess);
        putParameter("dc_errorreportreq.xml", hashtable, "Password", password);
        putParameter("dc_errorreportreq.xml", hashtable, "Log", logId);
        putParameter("dc_errorreportreq.xml", hashtable, "PhoneId", phoneId);
        putParameter("dc_errorreportreq.xml", hashtable, "PhoneType", dev);
        putParameter("dc_errorreportreq.xml", hashtable, "AppType", devPw);
        putParameter("dc_errorreportreq.xml", hashtable, "AppVersion", type);
        putParameter("dc_errorreportreq.xml", hashtable, "LangCode", subType);
        return this.loadTemplate("dc_errorreportreq.xml", hashtable);
    }

    /**
     * Builds an encrypted ws01 transaction request in two stages. First, ws01transreq_enc.xml is
     * filled from twenty-two fields, MessageId through PayerId, and encrypted with sessionKey.
     * Then ws01transreq_env.xml wraps the Base64 ciphertext together with the session key
     * encrypted under the communication key name. The first argument is used only as the
     * envelope's originationId.
     */
    public final String buildWs01TransRequest(String version, String msgId, String merchantId, String merchantModuleId, String clientId, String clientKey, String invoiceId, String issuerId, String issueDate, String payDate,
            String expirationDate, String value, String currencyCode, String fixedValue, String mobilTel, String sendNotification, String feeAllocation, String templateAllowed, String notes, String notes2, String notes3,
            String notifySms, String payerId, byte[] sessionKey) {
        Hashtable hashtable = new Hashtable();
        putParameter("ws01transreq_enc.xml", hashtable, "MessageId", msgId);
        putParameter("ws01transreq_enc.xml", hashtable, "MerchantId", merchantId);
        putParameter("ws01transreq_enc.xml", hashtable, "MerchantModuleId", merchantModuleId);
        putParameter("ws01transreq_enc.xml", hashtable, "ClientId", clientId);
        putParameter("ws01transreq_enc.xml", hashtable, "ClientKey", clientKey);
        putParameter("ws01transreq_enc.xml", hashtable, "InvoiceId", invoiceId);
        putParameter("ws01transreq_enc.xml", hashtable, "IssuerId", issuerId);
        putParameter("ws01transreq_enc.xml", hashtable, "IssueDate", issueDate);
        putParameter("ws01transreq_enc.xml", hashtable, "PayDate", payDate);
        putParameter("ws01transreq_enc.xml", hashtable, "ExpirationDate", expirationDate);
        putParameter("ws01transreq_enc.xml", hashtable, "Value", value);
        putParameter("ws01transreq_enc.xml", hashtable, "CurrencyCode", currencyCode);
        putParameter("ws01transreq_enc.xml", hashtable, "FixedValue", fixedValue);
        putParameter("ws01transreq_enc.xml", hashtable, "MobilTel", mobilTel);
        putParameter("ws01transreq_enc.xml", hashtable, "SendNotification", sendNotification);
        putParameter("ws01transreq_enc.xml", hashtable, "FeeAllocation", feeAllocation);
        putParameter("ws01transreq_enc.xml", hashtable, "TemplateAllowed", templateAllowed);
        putParameter("ws01transreq_enc.xml", hashtable, "Notes", notes);
        putParameter("ws01transreq_enc.xml", hashtable, "Notes2", notes2);
        putParameter("ws01transreq_enc.xml", hashtable, "Notes3", notes3);
        putParameter("ws01transreq_enc.xml", hashtable, "NotifySms", notifySms);
        putParameter("ws01transreq_enc.xml", hashtable, "PayerId", payerId);

        // The inner document is filled like a plain request before anything is encrypted, so the
        // escaping in loadTemplate applies to the clear text.
        String vals = this.loadTemplate("ws01transreq_enc.xml", hashtable);
        byte[] bytesData;
        try {
            // Encodes to UTF-8. The fallback to the platform charset can only run if UTF-8 were
            // unsupported, which the Java platform rules out.
            bytesData = vals.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            bytesData = vals.getBytes();
        }
        // A fresh random 16-byte IV, the AES block size, is drawn for each call and passed to
        // encryptAes together with the caller's sessionKey.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        bytesData = Crypto.getInstance().encryptAes(bytesData, sessionKey, iv);
        // the IV is sent in front of the encrypted data
        bytesData = MathUtils.concat(iv, bytesData);
        // Base64 turns the IV followed by the ciphertext into text; for a 32-byte ciphertext, the
        // 48 bytes become 64 characters. Base64 output contains no ampersand and no ${, so
        // loadTemplate inserts it unchanged.
        bytesData = Crypto.getInstance().base64Encode(bytesData);
        vals = new String(bytesData);
        // The communication key name is looked up once and used both to encrypt the session key
        // and as kekName, so the envelope names the same key that encrypted encrSessKey.
        final String COMM_KEY_NAME = RsaKeyStore.getInstance().getCommKeyName();
        // keyAlias holds the result of encrypting sessionKey under that key name. If the call
        // returns null, putParameter logs it and encrSessKey is filled with an empty string.
        final String keyAlias = Crypto.getInstance().encrypt(sessionKey, COMM_KEY_NAME);

        // The table is cleared and reused, so none of the twenty-two inner entries are substituted
        // into the envelope; only the five envelope entries remain.
        hashtable.clear();
        putParameter("ws01transreq_env.xml", hashtable, "originationId", version);
        // The ciphertext placeholder is named after the inner template file, so the envelope
        // template must contain ${ws01transreq_enc.xml} for the payload to be inserted.
        putParameter("ws01transreq_env.xml", hashtable, "ws01transreq_enc.xml", vals);
        putParameter("ws01transreq_env.xml", hashtable, "encrSessKey", keyAlias);
        putParameter("ws01transreq_env.xml", hashtable, "kekName", COMM_KEY_NAME);
        // signKeyName is always filled with an empty string, and the code here produces no
        // signature.
        putParameter("ws01transreq_env.xml", hashtable, "signKeyName", "");
        return this.loadTemplate("ws01transreq_env.xml", hashtable);
    }

    /**
     * Builds PaymentRep.xml from five status fields. Unlike the request builders, it has no
     * Version, credential or device fields.
     */
    public final String buildPaymentReport(String PaymentName, String InvoiceId, String TransactionId, String StatusCode, String StatusMessage) {
        Hashtable hashtable = new Hashtable();
        putParameter("PaymentRep.xml", hashtable, "PaymentName", PaymentName);
        putParameter("PaymentRep.xml", hashtable, "InvoiceId", InvoiceId);
        putParameter("PaymentRep.xml", hashtable, "TransactionId", TransactionId);
        putParameter("PaymentRep.xml", hashtable, "StatusCode", StatusCode);
        putParameter("PaymentRep.xml", hashtable, "StatusMessage", StatusMessage);
        return this.loadTemplate("PaymentRep.xml", hashtable);
    }

    /**
     * Builds DC_TRANSACTIONREQ.xml. The fifth to seventh arguments fill Type, TranId and PhoneNo,
     * placed between the credential fields and the device fields.
     */
    public final String buildTransactionRequest(String version, String userId, String bankId, String password, String type, String tranId, String phoneNo, String phoneId, String phoneType, String appType, String appVersion, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "Version", version);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "UserID", userId);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "BankID", bankId);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "Password", password);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "Type", type);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "TranId", tranId);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "PhoneNo", phoneNo);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "PhoneId", phoneId);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "PhoneType", phoneType);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "AppType", appType);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "AppVersion", appVersion);
        putParameter("DC_TRANSACTIONREQ.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("DC_TRANSACTIONREQ.xml", hashtable);
    }

    /**
     * Builds dc_setinvoicealiaspaydatereq.xml strictly by position. The first four arguments fill
     * Version, UserID, BankID and Password, the fifth TranId, the sixth InvoiceAlias and the
     * seventh PayDate. The remaining five fill the phone, application and language fields.
     */
    public final String buildSetInvoiceAliasPayDateRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId, String appVersion, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "Version", aliasName);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "UserID", aliasVal);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "BankID", payDate);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "Password", invoiceId);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "TranId", transactionId);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "InvoiceAlias", transactionDate);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "PayDate", recurringId);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "PhoneId", recurringInitFlag);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "PhoneType", recurringOcassionLimit);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "AppType", txnId);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "AppVersion", appVersion);
        putParameter("dc_setinvoicealiaspaydatereq.xml", hashtable, "LangCode", langCode);

        return this.loadTemplate("dc_setinvoicealiaspaydatereq.xml", hashtable);
    }

    /**
     * Builds DC_SENDMAILREQ.xml by position: the credentials first, then TranId and PhoneNo from
     * the fifth and sixth arguments, then the device, application and language fields, and finally
     * EmailAddress from the twelfth argument.
     */
    public final String buildSendMailRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId, String langCode, String emailAddress) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_SENDMAILREQ.xml", hashtable, "Version", aliasName);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "UserID", aliasVal);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "BankID", payDate);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "Password", invoiceId);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "TranId", transactionId);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "PhoneNo", transactionDate);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "PhoneId", recurringId);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "PhoneType", recurringInitFlag);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "AppType", recurringOcassionLimit);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "AppVersion", txnId);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "LangCode", langCode);
        putParameter("DC_SENDMAILREQ.xml", hashtable, "EmailAddress", emailAddress);

        return this.loadTemplate("DC_SENDMAILREQ.xml", hashtable);
    }

    /**
     * Builds dc_mailsendingreq.xml. The first nine arguments fill the nine common fields in order,
     * and the tenth fills NotifyEmail.
     */
    public final String buildMailSendingRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId) {
        Hashtable hashtable = new Hashtable();
        putParameter("dc_mailsendingreq.xml", hashtable, "Version", aliasName);
        putParameter("dc_mailsendingreq.xml", hashtable, "UserID", aliasVal);
        putParameter("dc_mailsendingreq.xml", hashtable, "BankID", payDate);
        putParameter("dc_mailsendingreq.xml", hashtable, "Password", invoiceId);
        putParameter("dc_mailsendingreq.xml", hashtable, "PhoneId", transactionId);
        putParameter("dc_mailsendingreq.xml", hashtable, "PhoneType", transactionDate);
        putParameter("dc_mailsendingreq.xml", hashtable, "AppType", recurringId);
        putParameter("dc_mailsendingreq.xml", hashtable, "AppVersion", recurringInitFlag);
        putParameter("dc_mailsendingreq.xml", hashtable, "LangCode", recurringOcassionLimit);
        putParameter("dc_mailsendingreq.xml", hashtable, "NotifyEmail", txnId);

        return this.loadTemplate("dc_mailsendingreq.xml", hashtable);
    }

    /**
     * Builds DC_RECURRINGINVALIDATEREQ.xml. The fifth argument fills TransactionID, spelled with a
     * capital D as in the refuse request, and arguments six to ten fill the device, application
     * and language fields.
     */
    public final String buildRecurringInvalidateRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "Version", aliasName);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "UserID", aliasVal);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "BankID", payDate);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "Password", invoiceId);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "TransactionID", transactionId);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "PhoneId", transactionDate);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "PhoneType", recurringId);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "AppType", recurringInitFlag);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "AppVersion", recurringOcassionLimit);
        putParameter("DC_RECURRINGINVALIDATEREQ.xml", hashtable, "LangCode", txnId);

        return this.loadTemplate("DC_RECURRINGINVALIDATEREQ.xml", hashtable);
    }

    /**
     * Builds DC_PFMREGREQ.xml from the nine common fields in order, then NotifyEmail from the
     * tenth argument and CsekkoloFunctionsOn from the eleventh.
     */
    public final String buildPfmRegRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId, String csekkoloFunctionsOn) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_PFMREGREQ.xml", hashtable, "Version", aliasName);
        putParameter("DC_PFMREGREQ.xml", hashtable, "UserID", aliasVal);
        putParameter("DC_PFMREGREQ.xml", hashtable, "BankID", payDate);
        putParameter("DC_PFMREGREQ.xml", hashtable, "Password", invoiceId);
        putParameter("DC_PFMREGREQ.xml", hashtable, "PhoneId", transactionId);
        putParameter("DC_PFMREGREQ.xml", hashtable, "PhoneType", transactionDate);
        putParameter("DC_PFMREGREQ.xml", hashtable, "AppType", recurringId);
        putParameter("DC_PFMREGREQ.xml", hashtable, "AppVersion", recurringInitFlag);
        putParameter("DC_PFMREGREQ.xml", hashtable, "LangCode", recurringOcassionLimit);
        putParameter("DC_PFMREGREQ.xml", hashtable, "NotifyEmail", txnId);
        putParameter("DC_PFMREGREQ.xml", hashtable, "CsekkoloFunctionsOn", csekkoloFunctionsOn);

        return this.loadTemplate("DC_PFMREGREQ.xml", hashtable);
    }

    /**
     * Builds DC_PFMDEREGREQ.xml with the same ten fields as the registration request above,
     * without CsekkoloFunctionsOn.
     */
    public final String buildPfmDeregRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "Version", aliasName);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "UserID", aliasVal);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "BankID", payDate);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "Password", invoiceId);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "PhoneId", transactionId);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "PhoneType", transactionDate);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "AppType", recurringId);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "AppVersion", recurringInitFlag);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "LangCode", recurringOcassionLimit);
        putParameter("DC_PFMDEREGREQ.xml", hashtable, "NotifyEmail", txnId);
        return this.loadTemplate("DC_PFMDEREGREQ.xml", hashtable);
    }

    /**
     * Builds DC_CHANGECSEKKOLOSERVICESREQ.xml. After the nine common fields, the tenth argument
     * fills CsekkoloFunctionsOn, passed through as text.
     */
    public final String buildChangeCsekkoloServicesRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "Version", aliasName);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "UserID", aliasVal);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "BankID", payDate);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "Password", invoiceId);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "PhoneId", transactionId);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "PhoneType", transactionDate);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "AppType", recurringId);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "AppVersion", recurringInitFlag);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "LangCode", recurringOcassionLimit);
        putParameter("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable, "CsekkoloFunctionsOn", txnId);
        return this.loadTemplate("DC_CHANGECSEKKOLOSERVICESREQ.xml", hashtable);
    }

    /**
     * Builds DC_UPDATEUSEROSVERSIONREQ.xml. The tenth argument fills OsVersion, the same
     * placeholder the registration request fills from its eighth argument.
     */
    public final String buildUpdateUserOsVersionRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "Version", aliasName);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "UserID", aliasVal);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "BankID", payDate);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "Password", invoiceId);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "PhoneId", transactionId);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "PhoneType", transactionDate);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "AppType", recurringId);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "AppVersion", recurringInitFlag);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "LangCode", recurringOcassionLimit);
        putParameter("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable, "OsVersion", txnId);
        return this.loadTemplate("DC_UPDATEUSEROSVERSIONREQ.xml", hashtable);
    }

    /**
     * Builds DC_SETMARKETINGCONSENTSTATUSREQ.xml. After the nine common fields, the tenth argument
     * fills Accepted and the eleventh fills StatusTimeStamp.
     */
    public final String buildSetMarketingConsentStatusRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId, String transactionDate, String recurringId, String recurringInitFlag, String recurringOcassionLimit, String txnId, String statusTimeStamp) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "Version", aliasName);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "UserID", aliasVal);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "BankID", payDate);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "Password", invoiceId);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "PhoneId", transactionId);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "PhoneType", transactionDate);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "AppType", recurringId);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "AppVersion", recurringInitFlag);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "LangCode", recurringOcassionLimit);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "Accepted", txnId);
        putParameter("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable, "StatusTimeStamp", statusTimeStamp);

        return this.loadTemplate("DC_SETMARKETINGCONSENTSTATUSREQ.xml", hashtable);
    }

    /**
     * Builds PP_INSTALLMENTADVICEREQ.xml from five arguments in order. Its keys are spelled UserId
     * and TransactionId rather than the UserID used by the dc_ templates. loadTemplate searches
     * for the text ${key} built from each key, so a key must match the template's spelling
     * exactly.
     */
    public final String buildInstallmentAdviceRequest(String aliasName, String aliasVal, String payDate, String invoiceId, String transactionId) {
        Hashtable hashtable = new Hashtable();
        putParameter("PP_INSTALLMENTADVICEREQ.xml", hashtable, "Version", aliasName);
        putParameter("PP_INSTALLMENTADVICEREQ.xml", hashtable, "UserId", aliasVal);
        putParameter("PP_INSTALLMENTADVICEREQ.xml", hashtable, "Password", payDate);
        putParameter("PP_INSTALLMENTADVICEREQ.xml", hashtable, "TransactionId", invoiceId);
        putParameter("PP_INSTALLMENTADVICEREQ.xml", hashtable, "InstalmentOptionId", transactionId);
        return this.loadTemplate("PP_INSTALLMENTADVICEREQ.xml", hashtable);
    }

    /**
     * Builds DC_PRIVACYPOLICYACCEPTANCEREQ.xml from the nine common fields. Unlike the
     * registration request, it carries no acceptance time.
     */
    public final String buildPrivacyPolicyAcceptanceRequest(String version, String userId, String bankId, String password, String phoneId, String phoneType, String appType, String appVersion, String langCode) {
        Hashtable hashtable = new Hashtable();
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "Version", version);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "UserID", userId);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "BankID", bankId);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "Password", password);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "PhoneId", phoneId);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "PhoneType", phoneType);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "AppType", appType);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "AppVersion", appVersion);
        putParameter("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable, "LangCode", langCode);
        return this.loadTemplate("DC_PRIVACYPOLICYACCEPTANCEREQ.xml", hashtable);
    }

    /**
     * Fills one template and returns the text. The raw bytes come from ImageCache under the
     * template's file name and are decoded as UTF-8. Every table entry is then substituted, in the
     * Hashtable's unspecified key order. Placeholders with no entry stay in place and are only
     * logged, so the caller still receives a partly filled document.
     */
    private String loadTemplate(String fileName, Hashtable hashtable) {
        byte[] image = ImageCache.getInstance().getImage(fileName);
        String retStr;
        try {
            retStr = new String(image,"UTF-8");
        } catch (UnsupportedEncodingException ex) {
            retStr = new String(image);
        }
        Enumeration keys = hashtable.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String val = (String)hashtable.get(key);
            // ampersands in values are escaped before the placeholder is replaced; then a
            // less-than sign that a value marks as ${lt} is written as its entity
            val = StringUtils.replaceAll(val, "\u0026", "${and}");
            // Together with the previous step, every ampersand ends up as &amp;: A&B becomes
            // A${and}B and then A&amp;B. A value that already holds &amp; becomes &amp;amp;, and a
            // literal ${and} inside a value also comes out as &amp;.
            val = StringUtils.replaceAll(val, "${and}", "\u0026amp;");
            val = StringUtils.replaceAll(val, "${lt}", "\u0026lt;");
            // Every occurrence of ${key} in the template is replaced, so a template may repeat a
            // placeholder. Values are not checked for length or content beyond the escaping above.
            retStr = StringUtils.replaceAll(retStr, "${" + key + "}", val);
        }
        // A leftover ${ means some placeholder had no entry. This is only logged, never thrown,
        // and transaction.xml is exempt from the log.
        if (retStr.indexOf("\u0024\u007b") >= 0 && !fileName.equals("transaction.xml")) {
            Log2.logInfo(logger, "getDocument: Uncompleted document: " + fileName);
        }
        return retStr;
    }

    /**
     * Encrypts an already built request string and wraps it in encrypted.xml. As in the ws01 path,
     * the UTF-8 bytes are encrypted with AES under a fresh 16-byte IV, the IV is prefixed and the
     * result is Base64-encoded, and then aesKey is encrypted under the communication key name. The
     * envelope here carries KeyName, KEY and DATA.
     */
    public String buildEncryptedRequest(String str, byte[] aesKey) {
        byte[] bytesData;
        try {
            bytesData = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            bytesData = str.getBytes();
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        bytesData = Crypto.getInstance().encryptAes(bytesData, aesKey, iv);
        // the IV is sent in front of the encrypted data
        bytesData = MathUtils.concat(iv, bytesData);
        bytesData = Crypto.getInstance().base64Encode(bytesData);

        final String COMM_KEY_NAME = RsaKeyStore.getInstance().getCommKeyName();
        final String keyAlias = Crypto.getInstance().encrypt(aesKey, COMM_KEY_NAME);
        // A null result is logged with the key name but does not stop the build. putParameter then
        // logs again and fills KEY with an empty string.
        if (keyAlias == null) {
            Log2.logErrorMessage(logger, "rsaBase64: " + COMM_KEY_NAME);
        }

        Hashtable hashtable = new Hashtable();
        putParameter("encrypted.xml", hashtable, "KeyName", COMM_KEY_NAME);
        putParameter("encrypted.xml", hashtable, "KEY", keyAlias);
        // DATA is the Base64 text of the IV followed by the ciphertext; for a 100-byte ciphertext,
        // the 116 bytes become 156 characters. None of these characters is changed by the escaping
        // in loadTemplate.
        putParameter("encrypted.xml", hashtable, "DATA", new String(bytesData));
        String ret = this.loadTemplate("encrypted.xml", hashtable);
        return ret;
    }

    static {
        // Runs after the logger field is assigned, because static field initializers and static
        // blocks execute in textual order.
        instance = new StatusFormatter();
    }
}
