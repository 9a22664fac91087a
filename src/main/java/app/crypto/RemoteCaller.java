/*
 * Runs numbered server operations one at a time on a background worker thread and passes their
 * results to callbacks on the UI thread. enqueue appends a PendingRequest to a first-in, first-out
 * queue and starts a worker when none is running. run hands the queue head to processRequest and
 * removes it only afterwards. processRequest builds request XML from stored user settings and
 * device data and sends it through sendRequest, which wraps it with a fresh key, posts it, retries
 * some codes and decrypts an encrypted reply. The responseBytes field carries the last reply body
 * from sendRequest back to the case that called it.
 */
package app.crypto;

import java.util.Vector;

public final class RemoteCaller implements Runnable {

    /**
     * Logging tag that every Log2 call in this class uses.
     */
    static final LogTag log = Log2.createTag(RemoteCaller.class, 1108350040);

    /**
     * Single shared instance, created eagerly in the static block at the end of the class and
     * returned by getInstance.
     */
    private static final RemoteCaller instance;
    /**
     * Request codes whose empty replies sendRequest retries. The static block fills it with 2, 5
     * and 8: the transaction list codes and the info request.
     */
    private static final int[] retryCodes;
    /**
     * Sixteen lowercase hex characters that randomToken picks from.
     */
    private static final char[] hexDigits;

    /**
     * FIFO of PendingRequest objects. Only the worker thread removes entries, and only after a
     * request has been fully processed, so the head is the request that is currently running.
     */
    private final Vector queue;
    /**
     * Host table for normal mode. host() selects it through currentHosts and asks it to transform
     * an environment key into a host name.
     */
    private final TextWrapper productionHosts;
    /**
     * Host table used instead of productionHosts when AppConfigHolder reports test mode.
     */
    private final TextWrapper testHosts;

    /**
     * Thread currently draining the queue, or null when none runs. enqueue and isQueueDrained read
     * and write it under the instance lock, so at most one worker consumes the queue at a time.
     */
    private Thread worker;
    /**
     * Body of the most recent reply, shared across the send-and-parse path. sendRequest sets it to
     * the raw HTTP bytes, and parseResponse replaces it with the decrypted plain text when the
     * reply was encrypted. Several cases then pass it to describeData or keep it for
     * takePendingResponse.
     */
    private byte[] responseBytes;
    /**
     * Reply bytes kept from the last successful transaction list request (codes 2 and 5), waiting
     * to be collected once through takePendingResponse. processRequest clears it at the start of
     * every request.
     */
    private byte[] pendingResponse;

    /**
     * Returns the instance that the static block creates when the class loads, so no other
     * instance can be made.
     */
    public static final RemoteCaller getInstance() {
        return instance;
    }

    /**
     * Private so that getInstance's instance is the only one. It builds the empty queue and the
     * two host tables and starts no thread.
     */
    private RemoteCaller() {
        this.queue = new Vector();
        this.productionHosts = new TextWrapper(
                "OaPs2Tq/eukL8Hg4ZqPoYfeFXTJAyZ14EXULWgL2VOlytNFcPZvj1CvShi/5/nDzdPdvMyP3lIjkenNQI4Q54e/HUegQ0DyOY0LxBeb16EgGT0ZF+WXiHfe5we1T7s7McxT3RL14RR+oU3C2n6Ch/1y1YLMQAVpjz1AIKNhmAfYy68WCmkKmK+jh8Vq9SSxiuJo6C5j09Z62Y6zQtaG7+GDieV/eSkB0XIVdSbH4RG0WDkw/oK8YAImWGUXDtAXiXKSpT/TvUsw0IeyEZErBtVOiyAK71cb7gV0OU96OxQ1hZMKyxBrIW6DqHDIAGgAmR1yMLtRz6qlhhngXsDsPSUCd0H/ETsPrMUsYvsGDPRRXNxE9rXHzVicb0hb/1P5UtLdtnvVAObbF87RYXg=="
        );
        this.testHosts = new TextWrapper(
                "C8DwtJFodgXUiRE6/GbBfJGg5fjF1QfmZy46h1FekEYhua9R5I0FC6WDYeZPfSkWX9dZZlaDEgm+6JZqHIuASmExrgzY5aLyfzPONgdzvIjWOAHz4gwBrg4eE/ufnsiIfh0iDPskFl5c71P3CATjpDQVdwAwoQZJeUdYqarYu1gygK4C3ZfQxfuYeZhlwVWCP3duI83zG7TXy0RbXJifdmfrxWkmglhPjSKjN3ulV5sthyNu94I3bZnCllFYrcJPlyF37g+fyFnYxR9lRiSIEdSwFTx4YEmfHe8HdqxziLTtidY492gmYKSSBIiz+UiYVsGIrxztvoCpbFw212UTzPJPvlM44ZUBCnfS+R5GBkqfMF00ykM6x0tW+OWVfwZDye9feNBo/hzMMJI="
        );
    }

    /**
     * Holds the instance lock, so adding a request and checking for a worker cannot interleave
     * with isQueueDrained clearing the worker. Requests run in the order they were enqueued. data
     * and callback are passed through unchanged to processRequest, and each request code expects
     * its own data shape.
     */
    public synchronized void enqueue(int requestCode, Object data, ResultCallback callback) {
        // Switches the shared Clock off while work is pending. processRequest's finally block
        // switches it back on after each request, whatever the outcome.
        Clock.getInstance().setActive(false);
        this.queue.add(new PendingRequest(this, requestCode, data, callback));

        // Starts a new worker only when none is set. If a worker is already draining, the new
        // request is simply picked up by that worker's loop.
        if (this.worker == null) {
            this.worker = new Thread(this);
            this.worker.start();
        }
    }

    /**
     * Worker loop. It keeps processing the queue head until isQueueDrained reports an empty queue,
     * and then exits.
     */
    @Override
    public void run() {

        try {
            while (true) {
                // The emptiness check and the clearing of worker happen together under the lock. A
                // concurrent enqueue therefore either sees the old worker still running, and its
                // request is picked up, or sees null and starts a fresh thread.
                if (this.isQueueDrained()) {
                    break;
                } else {
                    // Waits about 99 ms before each request, which also gives a burst of enqueue
                    // calls time to land before processing starts.
                    Thread.sleep(99L);

                    // Reads the head without removing it, so the running request stays in the
                    // queue and enqueue sees a non-empty queue while it runs.
                    PendingRequest pending = (PendingRequest) this.queue.get(0);
                    long start = System.currentTimeMillis();
                    this.processRequest(pending);
                    long elapsed = System.currentTimeMillis() - start;
                    // Removes the finished request by identity. Because only this thread removes
                    // entries, the removed entry is the same head that was read above.
                    this.queue.remove(pending);
                }
            }
        } catch (Throwable t) {
            // Reached only for a Throwable that escapes processRequest, which catches Exception
            // itself, for example an Error. The loop then ends with the unfinished request still
            // at the queue head, and a later enqueue starts a worker that runs it again.
            Log2.logError(log, "Internal application error", t);
        } finally {
            // Clears the worker only if it still points at this thread. isQueueDrained may already
            // have nulled it, and enqueue may since have started a newer worker that must not be
            // forgotten.
            synchronized (this) {
                if (this.worker == Thread.currentThread()) {
                    this.worker = null;
                }
            }
        }
    }

    /**
     * Called by the worker before each request. It returns true and nulls worker when there is
     * nothing left to do, which is how the worker reference and an empty queue stay consistent
     * under the lock.
     */
    private synchronized boolean isQueueDrained() {
        if (this.queue.isEmpty()) {
            this.worker = null;
            return true;
        }
        return false;
    }

    /**
     * True from the moment enqueue starts a worker until the worker finds the queue empty or dies.
     */
    public boolean isRunning() {
        return this.worker != null;
    }

    /**
     * Blocks the caller, polling every 333 ms, until no worker is set. It returns at once if the
     * queue was never started.
     */
    public void waitUntilIdle() {
        while (true) {
            if (this.worker != null) {
                Clock.sleep(333L);
                continue;
            }

            return;
        }
    }

    /**
     * Test mode selects testHosts. Otherwise productionHosts is used.
     */
    private TextWrapper currentHosts() {
        return AppConfigHolder.getInstance().isTestMode() ? this.testHosts : this.productionHosts;
    }

    /**
     * Builds the host part of every URL. A test build always gets the literal "null.null".
     * Otherwise the environment key is "mobil", or "dev" or "demo" when those flags are set (dev
     * is checked first), and it is passed to transform on the host table chosen by currentHosts.
     */
    private String host() {

        String host;
        if (MainController.getInstance().isTestBuild()) {
            host = "null.null";
        } else {

            String env = "mobil";

            if (AppConfigHolder.getInstance().isDev()) {
                env = "dev";
            } else if (AppConfigHolder.getInstance().isDemo()) {
                env = "demo";
            }

            // The result depends on two independent settings: the test-mode flag chooses the
            // table, and the dev or demo flag chooses the key within it.
            host = this.currentHosts().transform(env);
        }
        return host;
    }

    private String protocol() {
        return "http://";
    }

    /**
     * URL for nearly every request code and for sendErrorReport: protocol, host, then the
     * processor path. Package-private, so other classes in this package can build the same
     * address.
     */
    final String getProcessorUrl() {
        return new StringBuilder().insert(0, this.protocol()).append(this.host())
                .append("/MobilHttpProcessor/mobilHttpProcessor").toString();
    }

    /**
     * URL used only by payment codes 3 and 1003.
     */
    private String getSemopsUrl() {
        return new StringBuilder().insert(0, this.protocol()).append(this.host())
                .append("/semops-dmz/in/http-customer").toString();
    }

    /**
     * SOAP endpoint used only by code 15, which posts there directly without going through
     * sendRequest.
     */
    private String getWsdlUrl() {
        return new StringBuilder().insert(0, this.protocol()).append(this.host())
                .append("/DCX/DCX?wsdl").toString();
    }

    /**
     * Posts a CallbackTask carrying the code and result to the activity's UI thread, so callbacks
     * never run on the worker thread. A null callback means the result is dropped without any UI
     * work.
     */
    private void deliverResult(ResultCallback callback, int requestCode, Object result) {
        if (callback != null) {
            AppContext.getInstance().getActivity().runOnUiThread(
                    new CallbackTask(this, callback, requestCode, result));
        }

    }

    /**
     * Returns true when the reply root has StatusCode "401". In that case it has already posted a
     * SendMessageTask with the reply's StatusMessage (or "" when missing) to the UI thread.
     * Callers return right after a true result, so their callback is never called for that
     * request. A null root counts as not handled.
     */
    private boolean handleUnauthorized(XmlElement rootNode) {

        boolean done;
        if (rootNode == null) {
            done = false;
        } else {

            // The comparison is on the exact text, so a missing StatusCode defaults to "" and is
            // treated as authorized.
            boolean flag = XmlUtil.getInstance().getValueOr(rootNode, "StatusCode", "").equals("401");

            if (flag) {
                // 401: unauthorized access
                String message = XmlUtil.getInstance()
                        .getValueOr(rootNode, "StatusMessage", "");

                AppContext.getInstance().getActivity().runOnUiThread(
                        new SendMessageTask(this, message)
                );
            }

            done = flag;
        }
        return done;
    }

    /**
     * The stored user id serves as the session key. With no stored id the default argument null is
     * returned, and processRequest then rejects every code except 16 and 17.
     */
    private String getSessionKey() {
        UserSettings userSettings = AppDatabase.getInstance().getSettings();
        return userSettings.getUserId(null);
    }

    /**
     * Carries out one queued request on the worker thread. It reads shared credentials and device
     * data, builds the XML for the request code, sends it, and delivers a code-specific result.
     * Replies that handleServerError or handleUnauthorized handle end the request with no
     * callback. Any Exception is turned into an error text for the callback. An unknown code
     * delivers nothing.
     */
    public void processRequest(PendingRequest request) {

        ResultCallback callback;
        int requestCode;
        Object data;
        ResponseParser responseDocument;
        UserSettings userSettings;

        requestCode = request.requestCode;
        data = request.data;
        callback = request.callback;

        // Clears any unread transaction list bytes, so takePendingResponse only ever returns bytes
        // from the latest code 2 or 5 request.
        pendingResponse = null;
        userSettings = AppDatabase.getInstance().getSettings();
        // When the settings object holds no records, the database's isOpen is called before the
        // user id is read below.
        if (userSettings.getRecords().isEmpty()) {
            AppDatabase.getInstance().isOpen();
        }

        // Activation codes 16 and 17 run before a user id exists, so they are let through with a
        // blank key. Every other code gets the Messages.getText(-1) text instead of a network
        // call.
        String sessionKey = this.getSessionKey();
        // requests 16 and 17 are sent without a session key
        if (StringUtils.isBlank(sessionKey)
                && requestCode != 16 && requestCode != 17) {
            deliverResult(callback, requestCode, Messages.getText(-1));
            return;
        }

        // The credentials and device fields below are read once per request and shared by every
        // case. A missing bank id or password comes through as the null default.
        String authLoginName = userSettings.getBankId(null);
        String authPassword = userSettings.getPassword(null);
        String secureDeviceId = AppConfigHolder.getInstance().getSafeDeviceId();
        String deviceType = AppConfigHolder.getInstance().getDeviceModel();
        String deviceOsVersion = AppConfigHolder.getInstance().getVariant();
        String appVersion = AppConfigHolder.getInstance().getVersion();
        String language = Messages.getLanguageCode();

        String requestXml;

        try {
            // Each case builds its request, sends it, and then normally checks handleServerError
            // and handleUnauthorized before shaping the reply. Both return true after showing a
            // message, and the case then returns without calling the callback. Cases 32, 33, 34
            // and 35 skip the server-error check.
            switch (requestCode) {

                // data is a String[] holding the old password and the new password twice. The
                // result is an Object[] of an Integer status code and a message.
                case 1: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";
                    String oldPassword = args[0];
                    String newPassword = args[1];
                    String newPasswordAgain = args[2];

                    requestXml = StatusFormatter.getInstance().buildChangeTranPwRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,
                            oldPassword,
                            newPassword,
                            newPasswordAgain,
                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    // A null responseDocument means an empty reply or a failed parse, after any
                    // retries.
                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // These defaults reach the callback when there is no reply or no root, as {-1,
                    // text 9}.
                    int statusCode = -1;
                    String statusMessage = Messages.getText(9);

                    if (responseDocument != null) {
                        XmlElement uiDoc = responseDocument.getRoot();

                        if (uiDoc != null) {

                            if (handleUnauthorized(uiDoc)) {
                                return;
                            }

                            // A non-numeric or missing StatusCode becomes -1, for example "0"
                            // gives 0 but "abc" gives -1.
                            statusCode = StringUtils.parseIntOr(
                                    ResponseParser.getValue(uiDoc, "StatusCode"),
                                    -1
                            );

                            statusMessage = this.errorMessageOf(uiDoc);
                        }
                    }

                    // errorMessageOf can return null when the reply has neither an ERRORMSG
                    // description nor a StatusMessage. The generic text keeps the message slot
                    // non-null.
                    if (statusMessage == null) {
                        statusMessage = Messages.getText(9);
                    }

                    deliverResult(callback, requestCode, new Object[]{
                            new Integer(statusCode),
                            statusMessage
                    });
                }

                break;

                // Codes 2 and 5 share one request built from a start and end date. Both also
                // appear in retryCodes, so an empty reply is sent again up to twice.
                case 2:
                case 5: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";
                    String startDate = args[0];
                    String endDate = args[1];

                    requestXml = StatusFormatter.getInstance().buildTransactionListRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,
                            startDate,
                            endDate,
                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // text 4 is the only error result for this case. A successful reply delivers
                    // just "OK".
                    if (responseDocument == null) {
                        deliverResult(callback, requestCode, Messages.getText(4));
                        return;
                    }

                    if (handleUnauthorized(responseDocument.getRoot())) {
                        return;
                    }

                    // Keeps the reply body, already decrypted by parseResponse when it was
                    // encrypted, for the caller to fetch once with takePendingResponse after "OK"
                    // arrives.
                    this.pendingResponse = responseBytes;

                    deliverResult(callback, requestCode, "OK");
                }

                break;

                // data is {transaction id, clear PIN, value sent in the bank id position}. The PIN
                // is encrypted before sending, and the result is either {"0", message} on success
                // or a plain message string.
                case 4: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";
                    String transactionId = args[0];
                    String clearPin = args[1];

                    // The key name comes from the RSA key store and is used both as the encryption
                    // parameter and as the algorithm field in the request, so the server can tell
                    // how the PIN was encoded.
                    String algorithm = RsaKeyStore.getInstance().getPmpwKeyName();

                    byte[] pin = clearPin.getBytes();
                    // Converts the PIN with the platform default charset before encrypting.
                    String encodedPin = Crypto.getInstance().encrypt(pin, algorithm);
                    String requestNumber = args[2];

                    // the third element of the arguments takes the place of the bank id here
                    requestXml = StatusFormatter.getInstance().buildRefuseTransactionRequest(
                            operationType,
                            sessionKey,
                            requestNumber,
                            authPassword,
                            transactionId,

                            encodedPin,
                            algorithm,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    Object result = null;

                    // With no reply the result is text 7. The same fallback applies when the root
                    // is missing or the message is null.
                    if (responseDocument == null) {
                        result = Messages.getText(7);
                        deliverResult(callback, requestCode, result == null ? Messages.getText(7) : result);
                        return;
                    }

                    XmlElement rootNode = responseDocument.getRoot();
                    if (rootNode == null) {
                        deliverResult(callback, requestCode, result == null ? Messages.getText(7) : result);
                        return;
                    }

                    if (handleUnauthorized(rootNode)) {
                        return;
                    }

                    String statusCode = ResponseParser.getValue(
                            rootNode,
                            "StatusCode"
                    );

                    // Only an exact "0" gives the two-element array. Any other code, or a missing
                    // one, delivers just the message string, so the callback can tell success by
                    // the result's type.
                    if (StringUtils.equalsOrBothNull(statusCode, "0")) {
                        result = new String[]{
                                statusCode,
                                this.errorMessageOf(rootNode)
                        };
                    } else {
                        result = this.errorMessageOf(rootNode);
                    }

                    deliverResult(callback, requestCode, result == null ? Messages.getText(7) : result);
                }

                break;

                // data is a single String passed as the qr field. On a DC_INFOREP reply the result
                // is a six-element array; otherwise it is a message string.
                case 8: {
                    String qr = (String) data;

                    requestXml = StatusFormatter.getInstance().buildInfoRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,
                            qr,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Default result text 0, delivered when no reply arrives.
                    Object result = Messages.getText(0);
                    if (responseDocument == null) {
                        deliverResult(callback, requestCode, result);
                    } else {
                        XmlElement uiDoc = responseDocument.getRoot();

                        if (handleUnauthorized(uiDoc)) {
                            return;
                        }

                        // A root tag other than DC_INFOREP is treated as unexpected, and
                        // describeData summarises the raw reply bytes with category 0 instead.
                        if (uiDoc.getTagName().equals("DC_INFOREP")) {
                            // Missing EULA versions default to "999" for the latest and "000" for
                            // the accepted version, so a reply without them reads as a newer EULA
                            // not yet accepted.
                            String eulaLastVersion = ResponseParser.getValueOr(uiDoc, "EulaLastVersion", "999");
                            String eulaAcceptedVersion = ResponseParser.getValueOr(uiDoc, "EulaAcceptedVersion", "000");

                            String message = ResponseParser.getValue(uiDoc, "Text");
                            String statusCode = ResponseParser.getValue(uiDoc, "StatusCode");
                            String statusMessage = ResponseParser.getValue(uiDoc, "StatusMessage");

                            result = statusMessage;
                            // A reply without Text falls back to its URL element. With neither,
                            // the result stays the bare StatusMessage string.
                            if (message == null) {
                                message = ResponseParser.getValue(uiDoc, "URL");
                            }

                            // Array layout: tag name, text or URL, EULA latest, EULA accepted,
                            // status code, status message.
                            if (message != null) {
                                result = new String[]{
                                        uiDoc.getTagName(),
                                        message,
                                        eulaLastVersion,
                                        eulaAcceptedVersion,
                                        statusCode,
                                        statusMessage
                                };
                            }

                        } else {
                            result = XmlUtil.getInstance().describeData(
                                    responseBytes,
                                    0
                            );
                        }

                        deliverResult(callback, requestCode, result);
                    }
                }

                break;

                // Login check. A test build gets a canned 16-element array ("0" status, empty [2]
                // and [3], "false" at [9]) without any network call.
                case 6: {
                    if (MainController.getInstance().isTestBuild()) {
                        String[] demo = new String[16];
                        demo[0] = "0";
                        demo[2] = "";
                        demo[3] = "";
                        demo[9] = "false";
                        deliverResult(callback, requestCode, demo);
                        return;
                    }

                    requestXml = StatusFormatter.getInstance().buildLoginRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Default result text 2 for no reply or an unexpected root tag.
                    Object result = Messages.getText(2);

                    if (responseDocument == null) {
                        deliverResult(callback, requestCode, result);
                        return;
                    }

                    XmlElement ui = responseDocument.getRoot();

                    if (handleUnauthorized(ui)) {
                        return;
                    }

                    result = Messages.getText(2);

                    // For a DC_LOGINREP with a non-zero status the result is just the
                    // StatusMessage string. Only status "0" gives the 23-element array.
                    if (ui.getTagName().equals("DC_LOGINREP")) {
                        String statusCode = ResponseParser.getValue(ui, "StatusCode");
                        String statusMessage = ResponseParser.getValue(ui, "StatusMessage");

                        result = statusMessage;

                        // statusCode is compared by calling equals on it, so this step needs the
                        // reply to carry a StatusCode.
                        if (statusCode.equals("0")) {
                            String appInstallUrl = ResponseParser.getValue(ui, "AppInstallURL");
                            String eulaLastVersion = ResponseParser.getValueOr(ui, "EulaLastVersion", "999");
                            String eulaAcceptedVersion = ResponseParser.getValueOr(ui, "EulaAcceptedVersion", "000");
                            String eulaUrl = ResponseParser.getValue(ui, "EulaURL");
                            String ppLastVersion = ResponseParser.getValueOr(ui, "PrivacyPolicyLastVersion", "999");
                            String ppAcceptedVersion = ResponseParser.getValueOr(ui, "PrivacyPolicyAcceptedVersion", "000");
                            String ppUrl = ResponseParser.getValue(ui, "PrivacyPolicyURL");
                            String activeServices = ResponseParser.getValue(ui, "ActiveServices");
                            String usedServices = ResponseParser.getValue(ui, "UsedServices");
                            String primaryServices = ResponseParser.getValue(ui, "PrimaryServices");

                            // These three come from a nested Parameters element, while the other
                            // fields are read directly from the root.
                            String templateAllowed = ResponseParser.getValueByPath(ui, new String[]{"Parameters", "TemplateAllowed"});
                            String mode = ResponseParser.getValueByPath(ui, new String[]{"Parameters", "Mode"});
                            String notifyInterval = ResponseParser.getValueByPath(ui, new String[]{"Parameters", "NotifyInterval"});

                            String banner = ResponseParser.getValue(ui, "BannerContent");
                            String marketingAccepted = ResponseParser.getValue(ui, "MarketingConsentAccepted");
                            String csekkoloOn = ResponseParser.getValue(ui, "CsekkoloFunctionsOn");
                            String csekkoloEula = ResponseParser.getValue(ui, "GetCsekkoloEULA");

                            String cardName = ResponseParser.getValueByPath(ui, new String[]{"Parameters", "CardName"});
                            String promptName = ResponseParser.getValueByPath(ui, new String[]{"Parameters", "PromptName"});

                            String enablePfm = ResponseParser.getValue(ui, "EnablePfm");

                            // Layout: 0 status code, 1 message, 2-4 EULA latest/accepted/URL, 5
                            // install URL, 6-8 active/used/primary services, 9-11 template
                            // allowed, mode and notify interval, 12 banner, 14-16 marketing and
                            // Csekkolo flags, 17-18 card and prompt names, 19-21 privacy policy
                            // latest/accepted/URL, 22 PFM flag. Index 13 is never set and stays
                            // null.
                            result = new String[23];
                            ((Object[]) result)[0] = statusCode;
                            ((Object[]) result)[1] = statusMessage;
                            ((Object[]) result)[2] = eulaLastVersion;
                            ((Object[]) result)[3] = eulaAcceptedVersion;
                            ((Object[]) result)[4] = eulaUrl;
                            ((Object[]) result)[5] = appInstallUrl;
                            ((Object[]) result)[6] = activeServices;
                            ((Object[]) result)[7] = usedServices;
                            ((Object[]) result)[8] = primaryServices;
                            ((Object[]) result)[9] = templateAllowed;
                            ((Object[]) result)[10] = mode;
                            ((Object[]) result)[11] = notifyInterval;
                            ((Object[]) result)[12] = banner;
                            ((Object[]) result)[14] = marketingAccepted;
                            ((Object[]) result)[15] = csekkoloOn;
                            ((Object[]) result)[16] = csekkoloEula;

                            ((Object[]) result)[17] = cardName;
                            ((Object[]) result)[18] = promptName;

                            ((Object[]) result)[19] = ppLastVersion;
                            ((Object[]) result)[20] = ppAcceptedVersion;
                            ((Object[]) result)[21] = ppUrl;

                            ((Object[]) result)[22] = enablePfm;
                        }
                    }

                    deliverResult(callback, requestCode, result);
                }

                break;

                // First activation step, allowed without a session key. data holds the activation
                // data and optionally a second value. The result is a 16-element array that is
                // delivered even when there is no reply, with every slot null in that case.
                case 16: {
                    String[] args = (String[]) data;
                    String activationData = args[0];
                    String optionalData = null;
                    if (args.length > 1) {
                        optionalData = args[1];
                    }

                    // The client id is "DC0" unless test mode supplies a non-blank client type.
                    // For example type "ab" gives "AB0".
                    String clientId = "DC0";
                    if (AppConfigHolder.getInstance().isTestMode()) {
                        String clientType = AppConfigHolder.getInstance().getClientType();
                        if (!StringUtils.isBlank(clientType)) {
                            clientId = clientType.toUpperCase() + '0';
                        }
                    }

                    requestXml = StatusFormatter.getInstance().buildActivationRequest(
                            "DC03",
                            clientId,
                            activationData,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language,

                            optionalData
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    String statusCode = null;
                    String statusMessage = null;
                    String userId = null;
                    String bankId = null;
                    String phoneNo = null;
                    String applicationKey = null;
                    String digiAgent = null;
                    String digiAgentIssuerId = null;
                    String digiAgentIssuerName = null;
                    String merchantId = null;
                    String merchantModuleId = null;
                    String agentNotifyMobileEnabled = null;
                    String appInstallUrl = null;
                    String promptName = null;
                    String promptDescription = null;

                    // Fields missing from the reply default to "false", "0", "CIG", "mrid", "mmid"
                    // and "false" for the agent and merchant values. The others stay null.
                    if (responseDocument != null) {
                        XmlElement rootNode = responseDocument.getRoot();
                        if (rootNode != null) {
                            statusCode = ResponseParser.getValue(rootNode, "StatusCode");
                            statusMessage = ResponseParser.getValue(rootNode, "StatusMessage");
                            userId = ResponseParser.getValue(rootNode, "UserID");
                            bankId = ResponseParser.getValue(rootNode, "BankID");
                            phoneNo = ResponseParser.getValue(rootNode, "PhoneNo");
                            applicationKey = ResponseParser.getValue(rootNode, "ApplicationKey");
                            digiAgent = ResponseParser.getValueOr(rootNode, "DigiAgent", "false");
                            digiAgentIssuerId = ResponseParser.getValueOr(rootNode, "DigiAgentIssuerId", "0");
                            digiAgentIssuerName = ResponseParser.getValueOr(rootNode, "DigiAgentIssuerName", "CIG");
                            merchantId = ResponseParser.getValueOr(rootNode, "MerchantId", "mrid");
                            merchantModuleId = ResponseParser.getValueOr(rootNode, "MerchantModuleId", "mmid");
                            agentNotifyMobileEnabled = ResponseParser.getValueOr(rootNode, "AgentNotifyMobileEnabled", "false");
                            appInstallUrl = ResponseParser.getValue(rootNode, "AppInstallURL");
                            promptName = ResponseParser.getValue(rootNode, "PromptName");
                            promptDescription = ResponseParser.getValue(rootNode, "PromptDescription");
                        }
                    }

                    // Layout: 0 code, 1 message, 2 user id, 3 bank id, 4 phone, 5 application key,
                    // 7-12 agent and merchant values, 13 install URL, 14-15 prompt name and
                    // description. Index 6 is left null.
                    String[] result = new String[16];
                    result[0] = statusCode;
                    result[1] = statusMessage;
                    result[2] = userId;
                    result[3] = bankId;
                    result[4] = phoneNo;
                    result[5] = applicationKey;
                    result[7] = digiAgent;
                    result[8] = digiAgentIssuerId;
                    result[9] = digiAgentIssuerName;
                    result[10] = merchantId;
                    result[11] = merchantModuleId;
                    result[12] = agentNotifyMobileEnabled;
                    result[13] = appInstallUrl;
                    result[14] = promptName;
                    result[15] = promptDescription;
                    deliverResult(callback, requestCode, result);
                }

                break;

                // Second activation step, also allowed without a session key. data is {activation
                // data, confirmation data}. It reads the same fields as case 16 except the prompt
                // fields, giving a 14-element array.
                case 17: {
                    String[] args = (String[]) data;
                    String activationData = args[0];
                    String confirmationData = args[1];

                    String clientId = "DC0";
                    if (AppConfigHolder.getInstance().isTestMode()) {
                        String clientType = AppConfigHolder.getInstance().getClientType();
                        if (!StringUtils.isBlank(clientType)) {
                            clientId = clientType.toUpperCase() + '0';
                        }
                    }

                    requestXml = StatusFormatter.getInstance().buildActivation2Request(
                            "DC03",
                            clientId,
                            activationData,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language,

                            confirmationData
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    String statusCode = null;
                    String statusMessage = null;
                    String userId = null;
                    String bankId = null;
                    String phoneNo = null;
                    String applicationKey = null;
                    String digiAgent = null;
                    String digiAgentIssuerId = null;
                    String digiAgentIssuerName = null;
                    String merchantId = null;
                    String merchantModuleId = null;
                    String agentNotifyMobileEnabled = null;
                    String appInstallUrl = null;

                    if (responseDocument != null) {
                        XmlElement rootNode = responseDocument.getRoot();
                        if (rootNode != null) {
                            statusCode = ResponseParser.getValue(rootNode, "StatusCode");
                            statusMessage = ResponseParser.getValue(rootNode, "StatusMessage");
                            userId = ResponseParser.getValue(rootNode, "UserID");
                            bankId = ResponseParser.getValue(rootNode, "BankID");
                            phoneNo = ResponseParser.getValue(rootNode, "PhoneNo");
                            applicationKey = ResponseParser.getValue(rootNode, "ApplicationKey");
                            digiAgent = ResponseParser.getValueOr(rootNode, "DigiAgent", "false");
                            digiAgentIssuerId = ResponseParser.getValueOr(rootNode, "DigiAgentIssuerId", "0");
                            digiAgentIssuerName = ResponseParser.getValueOr(rootNode, "DigiAgentIssuerName", "CIG");
                            merchantId = ResponseParser.getValueOr(rootNode, "MerchantId", "mrid");
                            merchantModuleId = ResponseParser.getValueOr(rootNode, "MerchantModuleId", "mmid");
                            agentNotifyMobileEnabled = ResponseParser.getValueOr(rootNode, "AgentNotifyMobileEnabled", "false");
                            appInstallUrl = ResponseParser.getValue(rootNode, "AppInstallURL");
                        }
                    }

                    // Same index layout as case 16 up to 13, with index 6 again left null.
                    String[] result = new String[14];
                    result[0] = statusCode;
                    result[1] = statusMessage;
                    result[2] = userId;
                    result[3] = bankId;
                    result[4] = phoneNo;
                    result[5] = applicationKey;
                    result[7] = digiAgent;
                    result[8] = digiAgentIssuerId;
                    result[9] = digiAgentIssuerName;
                    result[10] = merchantId;
                    result[11] = merchantModuleId;
                    result[12] = agentNotifyMobileEnabled;
                    result[13] = appInstallUrl;
                    deliverResult(callback, requestCode, result);
                }

                break;

                // data is {EULA latest version, accepted version, agreement flag}. Whether the
                // result has two or four elements depends on whether the reply carries a Csekk
                // child.
                case 7: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";
                    String eulaLastVersion = args[0];
                    String eulaAcceptedVersion = args[1];
                    String agreedString = args[2];

                    requestXml = StatusFormatter.getInstance().buildQrCodeRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,

                            eulaLastVersion,
                            eulaAcceptedVersion,
                            agreedString,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Default result text 3 when no reply arrives.
                    Object res = Messages.getText(3);

                    if (responseDocument == null) {
                        deliverResult(callback, requestCode, res);
                        return;
                    }

                    XmlElement uiDoc = responseDocument.getRoot();

                    if (handleUnauthorized(uiDoc)) {
                        return;
                    }

                    // A missing StatusCode becomes "-1", while URL may be null.
                    String statusCode = ResponseParser.getValueOr(uiDoc, "StatusCode", "-1");
                    String statusMessage = ResponseParser.getValue(uiDoc, "StatusMessage");
                    String url = ResponseParser.getValueOr(uiDoc, "URL", null);

                    XmlElement csekkElem = ResponseParser.findChild(uiDoc, "Csekk");

                    // Without a Csekk element the result is {message, url}. When StatusMessage is
                    // missing, describeData summarises the raw reply with category 3 in the
                    // message slot.
                    if (csekkElem == null) {
                        res = new String[]{
                                statusMessage == null
                                        ? XmlUtil.getInstance().describeData(responseBytes, 3)
                                        : statusMessage,
                                url,

                        };
                    } else {
                        // With a Csekk element the whole root is serialised into slot 2, so the
                        // callback can read the Csekk data itself, giving {code, message, root
                        // XML, url}.
                        res = new String[]{
                                statusCode,
                                statusMessage,
                                uiDoc.toString(),
                                url,
                        };
                    }

                    deliverResult(callback, requestCode, res);
                }

                break;

                // Registration. data holds six strings: user id, bank account number, display
                // name, EULA version and the two privacy policy versions. The builder takes them
                // in a different order, with the EULA version ahead of the user id.
                case 9: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";
                    String userId = args[0];

                    String bankAccountNumber = args[1];
                    String displayName = args[2];
                    String eulaVersion = args[3];
                    String ppLastVersion = args[4];
                    String ppAcceptedVersion = args[5];

                    requestXml = StatusFormatter.getInstance().buildRegistrationRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,
                            eulaVersion,

                            userId,
                            ppLastVersion,
                            ppAcceptedVersion,
                            bankAccountNumber,
                            displayName,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    Object result = Messages.getText(1);
                    if (responseDocument == null) {
                        deliverResult(callback, requestCode, result);
                        return;
                    }
                    XmlElement uiDoc = responseDocument.getRoot();

                    if (handleUnauthorized(uiDoc)) {
                        return;
                    }

                    // A DC_REGISTRATIONREP gives {code, message, URL, used, active, primary
                    // services}, with message defaulting to "" and code to "-1". Any other root
                    // makes describeData summarise the raw reply with category 1.
                    if (uiDoc.getTagName().equals("DC_REGISTRATIONREP")) {
                        String statusMessage = XmlUtil.getInstance().getValueOr(
                                uiDoc,
                                "StatusMessage",
                                ""
                        );

                        String statusCode = XmlUtil.getInstance().getValueOr(
                                uiDoc,
                                "StatusCode",
                                "-1"
                        );

                        String appInstallUrl = ResponseParser.getValue(uiDoc, "URL");
                        String usedServices = ResponseParser.getValue(uiDoc, "UsedServices");
                        String activeServices = ResponseParser.getValue(uiDoc, "ActiveServices");
                        String primaryServices = ResponseParser.getValue(uiDoc, "PrimaryServices");

                        result = new String[]{
                                statusCode,
                                statusMessage,

                                appInstallUrl,

                                usedServices,
                                activeServices,
                                primaryServices,
                        };
                    } else {
                        result = XmlUtil.getInstance().describeData(
                                responseBytes,
                                1
                        );
                    }

                    deliverResult(callback, requestCode, result);
                }

                break;

                // Language change with no data. The language sent is the current Messages language
                // code, read at the top of processRequest.
                case 11: {
                    requestXml = StatusFormatter.getInstance().buildChangeLanguageRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId,
                            deviceType, deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);
                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    Object result = Messages.getText(10);
                    if (responseDocument == null) {
                        deliverResult(callback, requestCode, result);
                        return;
                    }

                    XmlElement uiDoc = responseDocument.getRoot();

                    if (handleUnauthorized(uiDoc)) {
                        return;
                    }

                    // Only a DC_CHANGELANGUAGEREP root is interpreted. Any other root is
                    // summarised by describeData with category 10.
                    if (uiDoc.getTagName().equals("DC_CHANGELANGUAGEREP")) {
                        String message = ResponseParser.getValue(uiDoc, "StatusMessage");
                        String status = ResponseParser.getValue(uiDoc, "StatusCode");
                        result = message;

                        // Status "0" wraps the message in a one-element array. Any other status
                        // delivers the bare message string, so the result's type signals success.
                        if (status != null && status.equals("0")) {
                            result = new String[1];
                            ((Object[]) result)[0] = message;
                        }

                        {
                            // The card and prompt names are applied to the settings menu whenever
                            // the tag matches, even when the status is not "0" and even when they
                            // are null.
                            String cardName = ResponseParser.getValue(uiDoc, "CardName");
                            String promptName = ResponseParser.getValue(uiDoc, "PromptName");

                            SettingsMenu.getInstance().applyPreference(cardName, promptName);
                        }
                    } else {
                        result = XmlUtil.getInstance().describeData(
                                responseBytes,
                                10
                        );
                    }
                    deliverResult(callback, requestCode, result);
                }

                break;

                // data is {invoice id, name, pay date}. The callback receives the parsed reply
                // object itself, or null when nothing came back, and reads the fields on its own.
                case 24: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";

                    String invoiceId = args[0];
                    String invoiceName = args[1];
                    String payDate = args[2];

                    requestXml = StatusFormatter.getInstance().buildSetInvoiceAliasPayDateRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,

                            invoiceId,
                            invoiceName,
                            payDate,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    if (responseDocument != null) {
                        XmlElement uiDoc = responseDocument.getRoot();

                        if (handleUnauthorized(uiDoc)) {
                            return;
                        }
                    }

                    deliverResult(callback, requestCode, responseDocument);
                }

                break;

                // Service toggle. data holds the service id and state, and optionally service
                // credentials and a card id when it has exactly five entries.
                case 14: {
                    String operationType = "DC03";
                    String servId = ((String[]) data)[0];
                    String servState = ((String[]) data)[1];

                    String servUserName = "";
                    String servPassword = "";
                    String cardId = "";
                    String[] args = (String[]) data;

                    // Only a five-entry array sends credentials. Any other length leaves the three
                    // extra fields as empty strings.
                    if (args.length == 5) {
                        // The values are placed inside XML elements here, with each '<' replaced
                        // by the literal text "${lt}". For example "a<b" becomes
                        // <ServiceUserName>a${lt}b</ServiceUserName>.
                        servUserName = "<ServiceUserName>" + StringUtils.replaceAll(args[2], "<", "${lt}") + "</ServiceUserName>";
                        servPassword = "<ServicePassword>" + StringUtils.replaceAll(args[3], "<", "${lt}") + "</ServicePassword>";
                        cardId = args[4];
                    }

                    requestXml = StatusFormatter.getInstance().buildToggleServiceRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,

                            servId,
                            servState,

                            secureDeviceId, deviceType,
                            deviceOsVersion, appVersion,
                            language,

                            servUserName,
                            servPassword,
                            cardId
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Delivers the parsed reply, or null, unless it was a 401 that
                    // handleUnauthorized already showed.
                    if (responseDocument == null || !this.handleUnauthorized(responseDocument.getRoot())) {
                        deliverResult(callback, requestCode, responseDocument);
                    }
                }

                break;

                // Marketing consent update. data is {action, value}, and the result is {status
                // code, message, consent accepted}.
                case 29: {
                    String[] args = (String[]) data;
                    String action = args[0];
                    String value = args[1];

                    requestXml = StatusFormatter.getInstance().buildSetMarketingConsentStatusRequest(
                            "DC03",

                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId, deviceType,
                            deviceOsVersion, appVersion,
                            language,

                            action,
                            value
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (this.handleServerError(responseDocument)) {
                        return;
                    }

                    // Used only when no reply arrives. Once a reply parses, each field is whatever
                    // the root holds, possibly null.
                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);
                    String marketingConsentAccepted = "false";
                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                        marketingConsentAccepted = ResponseParser.getValue(responseDocument.getRoot(), "MarketingConsentAccepted");
                    }

                    Object result = new String[]{statusCode, statusMessage, marketingConsentAccepted};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // Csekkolo services change. data is a single action string, and the result is
                // {status code, message}.
                case 31: {
                    String action = (String) data;

                    requestXml = StatusFormatter.getInstance().buildChangeCsekkoloServicesRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId, deviceType,
                            deviceOsVersion, appVersion,
                            language,

                            action
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (this.handleServerError(responseDocument)) {
                        return;
                    }

                    // Same defaults as case 29: "-1" and message 51 when no reply arrives.
                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);

                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                    }

                    Object result = new String[]{statusCode, statusMessage};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // EULA acceptance. data is a single transaction id string, which the builder takes
                // between the OS version and the app version.
                case 13: {
                    String transactionId = (String) data;

                    long milli = System.currentTimeMillis();
                    // The notification time is the current time in compact form with the false
                    // flag. The true flag is used only by code 1003.
                    String notificationTime = DateUtils.formatCompactDateTime(milli, false);

                    requestXml = StatusFormatter.getInstance().buildEulaAcceptanceRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            notificationTime,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            transactionId,
                            appVersion,
                            language
                    );


                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // The parsed reply, or null, is delivered without a 401 check.
                    Object result = responseDocument;

                    deliverResult(callback, requestCode, result);
                }

                break;

                // Notification setting. data is one string, and the parsed reply is delivered as
                // is, with no 401 check.
                case 18: {
                    String value = (String) data;

                    requestXml = StatusFormatter.getInstance().buildSetNotifyRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            value,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    deliverResult(callback, requestCode, responseDocument);
                }

                break;

                // Push registration. data is the registration id, and the result is a Boolean.
                case 19: {
                    String regId = (String) data;

                    requestXml = StatusFormatter.getInstance().buildTogglePushRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId, deviceType, deviceOsVersion,
                            appVersion,
                            language,

                            regId
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Autoboxed to Boolean.FALSE. It becomes true only for a DC_TOGGLEPUSHREP with
                    // StatusCode exactly "0".
                    Object result = false;
                    if (responseDocument != null) {
                        XmlElement uiDoc = responseDocument.getRoot();

                        if (uiDoc.getTagName().equals("DC_TOGGLEPUSHREP")) {
                            String statusCode = XmlUtil.getInstance().getValue(uiDoc, "StatusCode");
                            result = statusCode.equals("0");
                        }
                    }
                    deliverResult(callback, requestCode, result);
                }

                break;

                // Coupon check. data is {type, bar code}, and the result is {status code, message}
                // or an explanatory string.
                case 20: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";

                    String type = args[0];
                    String barCode = args[1];

                    requestXml = StatusFormatter.getInstance().buildCheckCouponRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,

                            type,
                            barCode,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Default result text 11 when no reply arrives.
                    Object result = Messages.getText(11);
                    if (responseDocument != null) {
                        XmlElement uiDoc = responseDocument.getRoot();

                        // A root tag other than DC_CHECKCOUPONREP is summarised by describeData
                        // with category 11.
                        boolean ticketOk = uiDoc.getTagName().equals("DC_CHECKCOUPONREP");
                        if (ticketOk) {

                            String statusCode = ResponseParser.getValue(uiDoc, "StatusCode");
                            String statusMessage = ResponseParser.getValue(uiDoc, "StatusMessage");

                            result = new String[]{
                                    statusCode,
                                    statusMessage,
                            };
                        } else {
                            result = XmlUtil.getInstance().describeData(
                                    responseBytes,
                                    11
                            );
                        }
                    }

                    deliverResult(callback, requestCode, result);
                }

                break;

                // Mail send. data is {mail id, content, address}, and the address is the builder's
                // last argument. The result is {status code, message}.
                case 26: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";

                    String mailId = args[0];
                    String content = args[1];
                    String address = args[2];

                    requestXml = StatusFormatter.getInstance().buildSendMailRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,

                            mailId,
                            content,
                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language,

                            address
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);
                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                    }

                    Object result = new String[]{statusCode, statusMessage};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // Recurring invalidation. data is a single agreement string, and the result is
                // {status code, message}.
                case 27: {
                    String agreedString = (String) data;

                    requestXml = StatusFormatter.getInstance().buildRecurringInvalidateRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,
                            agreedString,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (this.handleServerError(responseDocument)) {
                        return;
                    }

                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);
                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                    }

                    Object result = new String[]{statusCode, statusMessage};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // Top-up product list with no data. On success the result is a two-element Vector
                // array.
                case 21: {
                    requestXml = StatusFormatter.getInstance().buildGetTopupProductsRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);
                    if (this.handleServerError(responseDocument)) {
                        return;
                    }

                    // Text 12 is the default result, shared with case 22.
                    Object result = Messages.getText(12);
                    if (responseDocument != null) {
                        XmlElement uiDoc = responseDocument.getRoot();
                        if (uiDoc.getTagName().equals("DC_GETTOPUPPRODUCTSREP")) {
                            String statusCode = ResponseParser.getValue(uiDoc, "StatusCode");
                            // A status other than "0" delivers the StatusMessage string, so a
                            // Vector[] result means success.
                            if (statusCode.equals("0")) {
                                XmlElement providerElem = XmlUtil.getInstance().findChild(uiDoc, "ProviderList");
                                XmlElement prodcutElem = XmlUtil.getInstance().findChild(uiDoc, "ProductList");
                                // Slot 0 holds the children of ProviderList and slot 1 the
                                // children of ProductList. Both lists must be present in a
                                // successful reply.
                                result = new Vector[]{
                                        providerElem.getChildren(),
                                        prodcutElem.getChildren(),
                                };
                            } else {
                                result = ResponseParser.getValue(uiDoc, "StatusMessage");
                            }
                        } else {
                            result = XmlUtil.getInstance().describeData(
                                    responseBytes,
                                    12
                            );
                        }
                    }

                    deliverResult(callback, requestCode, result);
                }

                break;

                // Top-up check. data is a six-entry array of provider, product, amount, currency,
                // destination type and destination.
                case 22: {
                    String provider = ((String[]) data)[0];
                    String product = ((String[]) data)[1];
                    String amount = ((String[]) data)[2];
                    String currency = ((String[]) data)[3];
                    String destinationType = ((String[]) data)[4];
                    String destination = ((String[]) data)[5];

                    requestXml = StatusFormatter.getInstance().buildCheckTopupRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,
                            provider,
                            product,
                            amount,
                            currency,
                            destinationType,
                            destination,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);
                    if (this.handleServerError(responseDocument)) {
                        return;
                    }

                    Object result = Messages.getText(12);
                    if (responseDocument != null) {
                        XmlElement uiDoc = responseDocument.getRoot();
                        // On a DC_CHECKTOPUPREP with status "0" the result is the Transaction
                        // element itself. Otherwise it is the message string, or describeData with
                        // category 12 for an unexpected root.
                        if (uiDoc.getTagName().equals("DC_CHECKTOPUPREP")) {
                            String statusCode = XmlUtil.getInstance().getValue(uiDoc, "StatusCode");
                            if (statusCode.equals("0")) {
                                XmlElement tr = XmlUtil.getInstance().findChild(uiDoc, "Transaction");
                                result = tr;
                            } else {
                                result = ResponseParser.getValue(uiDoc, "StatusMessage");
                            }
                        } else {
                            result = XmlUtil.getInstance().describeData(
                                    responseBytes,
                                    12
                            );
                        }
                    }

                    deliverResult(callback, requestCode, result);
                }

                break;

                // Single transaction query. data is {transaction id, chrono, offset}. The parsed
                // reply is delivered unless it was a 401.
                case 25: {
                    String[] args = (String[]) data;
                    String operationType = "DC03";

                    String transactionId = args[0];
                    String chrono = args[1];
                    String offset = args[2];

                    requestXml = StatusFormatter.getInstance().buildTransactionRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,

                            transactionId,
                            chrono,
                            offset,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    if (responseDocument == null || !this.handleUnauthorized(responseDocument.getRoot())) {
                        deliverResult(callback, requestCode, responseDocument);
                    }
                }

                break;

                // PFM deregistration. data is one string, and the result is {status code,
                // message}.
                case 28: {
                    String pfmValue = (String) data;

                    requestXml = StatusFormatter.getInstance().buildPfmDeregRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language,

                            pfmValue
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);

                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                    }

                    Object result = new String[]{statusCode, statusMessage};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // Mail sending setting. data is one string, and the result is {status code,
                // message}.
                case 30: {
                    String value = (String) data;

                    requestXml = StatusFormatter.getInstance().buildMailSendingRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language,

                            value
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);

                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                    }

                    Object result = new String[]{statusCode, statusMessage};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // OS version update. data is passed straight to the builder as a String. There is
                // no server-error check, so an ERRORMSG reply still reaches the callback as a
                // status pair.
                case 32: {
                    requestXml = StatusFormatter.getInstance().buildUpdateUserOsVersionRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,
                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language,
                            (String) data
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);

                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                    }

                    Object result = new String[]{statusCode, statusMessage};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // PFM registration. data is {status, interval in minutes}. Like case 32 it skips
                // the server-error check.
                case 33: {
                    String args[] = (String[]) data;
                    String operationType = "DC03";

                    String status = args[0];
                    String intervalMinutes = args[1];

                    requestXml = StatusFormatter.getInstance().buildPfmRegRequest(
                            operationType,
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language,
                            status,
                            intervalMinutes
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    String statusCode = "-1";
                    String statusMessage = Messages.lookup(51);

                    if (responseDocument != null) {
                        statusCode = ResponseParser.getValue(responseDocument.getRoot(), "StatusCode");
                        statusMessage = ResponseParser.getValue(responseDocument.getRoot(), "StatusMessage");
                    }

                    Object result = new String[]{statusCode, statusMessage};
                    deliverResult(callback, requestCode, result);
                }

                break;

                // Instalment advice. data is {request id, instalment XML}. The builder takes no
                // login name and no device fields.
                case 34: {

                    String[] payload = (String[]) data;

                    // This request uses "1" as its operation type instead of "DC03".
                    String operationType = "1";

                    String requestId = payload[0];
                    String installmentXmlData = payload[1];

                    requestXml = StatusFormatter.getInstance().buildInstallmentAdviceRequest(
                            operationType,
                            sessionKey,
                            authPassword,

                            requestId,
                            installmentXmlData
                    );

                    responseDocument = this.sendRequest(requestCode, this.getProcessorUrl(), requestXml);

                    // Delivered as {"ERROR", message 51} unless the root is
                    // PP_INSTALLMENTADVICEREP. In that case the bank response and status message
                    // are delivered, either of which may be null.
                    String result = "ERROR";
                    String message = Messages.lookup(51);

                    if (responseDocument != null) {
                        final XmlElement uiReply = responseDocument.getRoot();

                        boolean statusOk = StringUtils.equalsOrBothNull(uiReply.getTagName(), "PP_INSTALLMENTADVICEREP");
                        if (statusOk) {
                            result = XmlUtil.getInstance().getValue(uiReply,"BankResponse");
                            message = XmlUtil.getInstance().getValue(uiReply,"StatusMessage");
                        }
                    }

                    deliverResult(callback, requestCode, new String[]{
                            result,
                            message
                    });
                }

                break;

                // Privacy policy acceptance with no data. The parsed reply, or null, goes straight
                // to the callback, with no server-error or 401 check.
                case 35: {
                    requestXml = StatusFormatter.getInstance().buildPrivacyPolicyAcceptanceRequest(
                            "DC03",
                            sessionKey,
                            authLoginName,
                            authPassword,

                            secureDeviceId,
                            deviceType,
                            deviceOsVersion,
                            appVersion,
                            language
                    );

                    deliverResult(callback, requestCode,
                            this.sendRequest(requestCode, this.getProcessorUrl(), requestXml));
                }

                break;

                // WS01 transaction. data is a 17-entry array whose last entry may be null. It is
                // posted as a SOAP message to the WSDL endpoint, and the reply is decrypted with a
                // key created for this request.
                case 15: {
                    String[] args = (String[]) data;

                    String referenceNumber = args[0];
                    String currencyCode = args[1];
                    String amountDecimal2 = args[2];
                    String optionalTextUtf8 = args[3];
                    String instalmentNumberString = args[4];
                    String merchantId = args[5];
                    String merchantModuleId = args[6];
                    String networkChrono = args[7];
                    String advanceAmount = args[8];
                    String clearPin = args[9];
                    String iccEmv = args[10];
                    String csekksIccEmv = args[11];
                    String applicationVersion = args[12];
                    String appKey = args[13];
                    String applicationUrl = args[14];
                    String agentId = args[15];
                    String merchantInstalled = args[16];
                    // A null merchant-installed flag is sent as an empty string.
                    if (merchantInstalled == null) {
                        merchantInstalled = "";
                    }

                    // A test build returns a canned result of status "0", empty message, "00" plus
                    // the currency code, and "Demo Issuer". For example currency "348" gives
                    // "00348".
                    if (MainController.getInstance().isTestBuild()) {
                        deliverResult(callback, requestCode,
                                new String[]{"0", "", "00" + currencyCode, "Demo Issuer"});
                        return;
                    }

                    // Fresh key for this request only. It goes into the request and later decrypts
                    // the return value, so both steps must use the same array.
                    byte[] raw = Crypto.getInstance().generateKey();

                    requestXml = StatusFormatter.getInstance().buildWs01TransRequest(
                            "MOBILE",
                            referenceNumber,
                            applicationVersion,
                            appKey,
                            sessionKey,
                            authPassword,
                            currencyCode,
                            amountDecimal2,
                            optionalTextUtf8,
                            instalmentNumberString,
                            merchantId,
                            merchantModuleId,
                            networkChrono,
                            applicationUrl,
                            advanceAmount,
                            "0",
                            "1",
                            "1",
                            clearPin,
                            iccEmv,
                            csekksIccEmv,
                            agentId,
                            merchantInstalled,
                            raw
                    );

                    // The SOAPAction header value must be wrapped in literal double quotes.
                    String action = "\"" + "http://dcx.service.example"
                            + "/DCX/sendMessageRequest\"";

                    // Posted directly rather than through sendRequest, so there is no extra
                    // encryption envelope, no retry, and responseBytes is left untouched.
                    byte[] bytes = HttpUtil.postSoap(
                            this.getWsdlUrl(),
                            requestXml,
                            new String[][]{
                                    {"SOAPAction", action}
                            }
                    );

                    // Text 6 is used for no reply, an unparsable reply, a blank return value, and
                    // an inner parse failure.
                    Object result = Messages.getText(6);
                    if (bytes == null) {
                        Log2.logInfo(log, "response(WS01TRANSREQ): null");
                        deliverResult(callback, requestCode, result);
                        return;
                    }

                    responseDocument = new ResponseParser();
                    if (!responseDocument.parse(bytes)) {
                        deliverResult(callback, requestCode, result);
                        return;
                    }

                    // A server ERRORMSG is shown by handleServerError and the request ends without
                    // a callback.
                    if (handleServerError(responseDocument)) {
                        Log2.logInfo(log, "WS01TRANSREQ failed");
                        return;
                    }

                    // The encrypted answer sits in the return element of the SOAP body, at
                    // env:Body/ns2:sendMessageResponse/return.
                    String plain = XmlUtil.getInstance().getValueByPath(
                            responseDocument.getRoot(),
                            new String[]{"env:Body", "ns2:sendMessageResponse", "return"}
                    );

                    // A missing or blank return value gives the generic text 6.
                    if (StringUtils.isBlank(plain)) {
                        result = Messages.getText(6);

                    } else {

                        try {
                            // The return value is Base64 text and is decoded before decryption.
                            byte[] encoded = Crypto.getInstance().base64Decode(plain.getBytes());

                            // Sixteen-byte buffer passed to decryptAes with the key. Its length
                            // also sets how many leading bytes are dropped from the plain text
                            // below.
                            byte[] deof = new byte[16];
                            byte[] clear = Crypto.getInstance().decryptAes(encoded, raw, deof);

                            // drop the first 16 bytes of the decrypted data
                            byte[] stringBytes = new byte[clear.length - deof.length];

                            // For example 48 decrypted bytes leave 32 bytes of XML copied from
                            // offset 16. Fewer than 16 bytes give a negative array size, and the
                            // catch below handles that.
                            System.arraycopy(clear, deof.length, stringBytes, 0, stringBytes.length);

                            responseDocument = new ResponseParser();
                            // A parsed inner document gives {status code, message, transaction id,
                            // issuer name}.
                            if (responseDocument.parse(stringBytes)) {
                                XmlElement rootNode = responseDocument.getRoot();

                                String statusCode = ResponseParser.getValue(rootNode, "StatusCode");
                                String statusMessage = ResponseParser.getValue(rootNode, "StatusMessage");

                                String txId = ResponseParser.getValue(rootNode, "TransactionId");
                                String issuer = ResponseParser.getValue(rootNode, "IssuerName");

                                result = new String[]{
                                        statusCode,
                                        statusMessage,
                                        txId,
                                        issuer
                                };
                            } else {
                                Log2.logInfo(log, "parse error WS01TRANSREQ");
                                result = Messages.getText(6);
                            }
                        } catch (Exception e) {
                            // Any failure while decoding, decrypting or trimming is logged, and
                            // the still-encoded return text is delivered as the result.
                            Log2.logError(log, "Unable to parse response", e);
                            result = plain;
                        }
                    }

                    deliverResult(callback, requestCode, result);
                }

                break;

                // Payment on the semops endpoint. data is a 14-entry array, and the result is a
                // five-element array.
                case 3: {
                    if (MainController.getInstance().isTestBuild()) {
                        // A test build waits about 3.3 seconds and delivers a five-element array
                        // of nulls without contacting the server.
                        Thread.sleep(3333L);

                        deliverResult(callback, requestCode, new String[5]);
                        return;
                    }

                    StatusFormatter xmlRequestBuilder = StatusFormatter.getInstance();

                    String[] args = (String[]) data;

                    // Entries 0 to 13 map in order to the builder's arguments, with the stored
                    // password inserted third. No session key, login name or device data is sent
                    // for this code.
                    String slipTxId = args[0];
                    String providerId = args[1];
                    String amount = args[2];
                    String orderId = args[3];
                    String optionalText = args[4];
                    String instalmentNumberString = args[5];
                    String merchantId = args[6];
                    String merchantModuleId = args[7];
                    String txId = args[8];
                    String agentId = args[9];
                    String issuerId = args[10];
                    String issuerName = args[11];
                    String configurationKey = args[12];
                    String operationCodeString = args[13];

                    requestXml = xmlRequestBuilder.buildPaymentRequest(
                            slipTxId,
                            providerId,
                            authPassword,
                            amount,
                            orderId,
                            optionalText,
                            instalmentNumberString,
                            merchantId,
                            merchantModuleId,
                            txId,
                            agentId,
                            issuerId,
                            issuerName,
                            configurationKey,
                            operationCodeString
                    );

                    responseDocument = this.sendRequest(requestCode, this.getSemopsUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Message 50 is the default result text. It changes to message 45 only when
                    // the reply's PaymentResult is exactly "PAID".
                    String resultText = Messages.lookup(50);
                    String paymentResult = "";
                    String paymentMessage = "";
                    String instalmentData = "";

                    if (responseDocument != null) {
                        XmlElement rootNode = responseDocument.getRoot();
                        // Only a PP_PAYMENTREP root is read. Any other root leaves the defaults in
                        // place.
                        if (StringUtils.equalsOrBothNull(rootNode.getTagName(), "PP_PAYMENTREP")) {
                            paymentResult = ResponseParser.getValueOr(rootNode, "PaymentResult", "");
                            paymentMessage = ResponseParser.getValueOr(rootNode, "PaymentMessage", "");
                            if (StringUtils.equalsOrBothNull(paymentResult, "PAID")) {
                                resultText = Messages.lookup(45);
                            }
                            // When instalment data is present the whole root is serialised into
                            // slot 4. Slot 3 is always an empty string.
                            if (ResponseParser.findChild(rootNode, "InstalmentData") != null) {
                                instalmentData = rootNode.toString();
                            }
                        }
                    }

                    deliverResult(callback, requestCode,
                            new String[]{resultText, paymentResult, paymentMessage, "", instalmentData});
                }

                break;

                // Second payment form on the semops endpoint. Like code 3, a test build waits
                // about 3.3 seconds and returns five nulls.
                case 1003: {
                    if (MainController.getInstance().isTestBuild()) {
                        Thread.sleep(3333L);

                        deliverResult(callback, requestCode, new String[5]);
                        return;
                    }

                    String[] args = (String[]) data;

                    // Maps language code "EN" to "US" and "ZH" to "CN". Any other code is passed
                    // on unchanged.
                    String languageCode = language.equals("EN") ? "US"
                            : language.equals("ZH") ? "CN" : language;

                    // Current time in compact form with the true flag. Case 13 uses false.
                    String timestamp = DateUtils.formatCompactDateTime(System.currentTimeMillis(), true);

                    // data holds at least 23 strings, passed in the non-sequential order the
                    // builder expects. The session key is passed in two positions.
                    requestXml = StatusFormatter.getInstance().buildCmxPaymentRequest(
                            "DC03",
                            args[9],
                            args[0],
                            languageCode,
                            args[1],
                            timestamp,
                            args[6],
                            args[2],
                            args[5],
                            args[15],
                            args[10],
                            args[11],
                            args[12],
                            sessionKey,
                            args[4],
                            args[13],
                            sessionKey,
                            args[3],
                            args[14],
                            args[7],
                            args[8],
                            args[16],
                            args[17],
                            args[18],
                            args[19],
                            args[20],
                            args[21],
                            args[22]
                    );

                    // Both payment codes go to the semops URL through sendRequest. Neither is in
                    // retryCodes, so an empty reply is not sent again.
                    responseDocument = this.sendRequest(requestCode, this.getSemopsUrl(), requestXml);

                    if (handleServerError(responseDocument)) {
                        return;
                    }

                    // Result layout: {text, response code, response message, response description,
                    // merchant information}. Codes and message stay "" with no reply.
                    String resultText = Messages.lookup(50);
                    String responseCode = "";
                    String responseMessage = "";
                    String merchantInformation;
                    String responseDescription;

                    if (responseDocument != null) {
                        XmlElement rootNode = responseDocument.getRoot();
                        responseCode = ResponseParser.getValueByPath(rootNode, new String[]{"ResponseDetails", "ResponseCode"});
                        responseMessage = ResponseParser.getValueByPath(rootNode, new String[]{"ResponseDetails", "ResponseMessage"});
                        responseDescription = ResponseParser.getValueByPath(rootNode,
                                new String[]{"ResponseDetails", "ResponseDescription"});
                        merchantInformation = ResponseParser.getValueByPath(rootNode,
                                new String[]{"ResponseDetails", "MerchantInformation"});

                        // Success needs an ACKREPMMX or ACKREPCBX root, StateCode "TRANPAID" and
                        // ResponseCode "ACCEPTED". Both path values are compared by calling equals
                        // on them, so such a reply must carry them.
                        if ((rootNode.getTagName().equals("ACKREPMMX") || rootNode.getTagName().equals("ACKREPCBX"))
                                && ResponseParser.getValueByPath(rootNode, new String[]{"ResponseDetails", "StateCode"})
                                .equals("TRANPAID") && responseCode.equals("ACCEPTED")) {
                            resultText = Messages.lookup(45);
                            // A blank or missing merchant information on success is replaced by
                            // the success text, message 45.
                            if (merchantInformation == null || merchantInformation.trim().length() == 0) {
                                merchantInformation = Messages.lookup(45);
                            }
                        }
                    } else {
                        // With no reply, the default failure text also fills the merchant
                        // information slot.
                        merchantInformation = resultText;
                        responseDescription = "";
                    }

                    deliverResult(callback, requestCode,
                            new String[]{resultText, responseCode, responseMessage, responseDescription, merchantInformation});
                }

                break;

                // Unknown codes send nothing and deliver nothing, so their callback is never
                // called. The finally block still switches the Clock back on.
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            // Any Exception from building, sending or reading the reply is logged with the request
            // code, and the error text below is delivered to the callback.
            Log2.logError(log, "run() operation: " + requestCode, e);
            String result = Messages.getText(-1);
            // The payment codes 3 and 1003 get the debug text for message 50 instead of the
            // generic text -1.
            if (requestCode == 1003 || requestCode == 3) {
                result = Messages.getDebugText(-1, 50);
            }

            AppConfigHolder appConfig = AppConfigHolder.getInstance();
            // In dev configuration the throwable's description is appended on a new line, so it
            // reaches the UI.
            if (appConfig.isDev()) {
                result = result + "\n" + Log2.describeThrowable(e);
            }

            this.deliverResult(callback, requestCode, result);
        } finally {
            // Always runs, including after the early returns, so each processed request turns the
            // Clock back on.
            Clock.getInstance().setActive(true);
        }
    }

    /**
     * True for codes 2, 5 and 8 only.
     */
    private boolean shouldRetry(int requestCode) {
        return CodecUtils.containsInt(RemoteCaller.retryCodes, requestCode);
    }

    /**
     * Shared send path. It encrypts the XML under a new key, posts it, retries empty replies for
     * retryable codes, and parses the result. It returns null when nothing usable came back, and
     * leaves the last body in responseBytes for the calling case.
     */
    private ResponseParser sendRequest(int operation, String url, String xml) {
        ResponseParser result;
        byte[] kek;
        String payload;

        result = null;

        // Cleared first so that a failed post cannot leave an older reply for the caller to reuse.
        responseBytes = null;
        // New key per call. The same array decrypts the reply in parseResponse, so it must not
        // change in between.
        kek = Crypto.getInstance().generateKey();
        // The request XML is wrapped together with the key by buildEncryptedRequest, and the same
        // payload is reused for every retry.
        payload = StatusFormatter.getInstance().buildEncryptedRequest(xml, kek);

        responseBytes = HttpUtil.postSoap(url, payload, null);

        // Only null or zero-length replies are retried, and only for retryable codes. A reply that
        // arrives but fails to parse is not sent again.
        if ((responseBytes == null || responseBytes.length == 0) && this.shouldRetry(operation)) {
            int i = 0;
            // Up to two more attempts, each after about one second, so at most three posts in all.
            // For example, empty, empty, then data stops at the third post.
            while (i < 2) {
                Clock.sleep(999L);

                responseBytes = HttpUtil.postSoap(url, payload, null);

                if (responseBytes != null && responseBytes.length > 0) {
                    break;
                }

                ++i;
            }
        }

        // parseResponse can replace responseBytes with the decrypted body, which the cases later
        // use for describeData and takePendingResponse.
        if (responseBytes != null && responseBytes.length != 0) {
            result = this.parseResponse(operation, responseBytes, kek);

            if (result == null) {
                Log2.logErrorMessage(log, Messages.lookup(195));
            }
        } else {
            Log2.logInfo(log, "Empty response from server");
        }

        return result;
    }

    /**
     * Parses the HTTP body. When it carries an xenc:CipherValue, that value is decrypted with the
     * request's key and the plain text is parsed instead. Returns null when either parse fails. As
     * a side effect it overwrites responseBytes with the decrypted bytes.
     */
    private ResponseParser parseResponse(int opCode, byte[] httpResponse, byte[] responesDecodeKey) {
        ResponseParser result;
        ResponseParser toParse;
        byte[] cipherData;
        String temp;

        result = null;
        toParse = new ResponseParser();

        if (toParse.parse(httpResponse)) {
            XmlElement rootNode = toParse.getRoot();

            // Path from the root to the cipher value. When it is absent the body is taken as a
            // plain, unencrypted reply.
            String[] path = new String[]{"xenc:CipherData", "xenc:CipherValue"};
            temp = XmlUtil.getInstance().getValueByPath(rootNode, path);

            if (temp == null) {
                result = toParse;
            } else {
                // the payload is encrypted: decrypt it and parse the plain text
                cipherData = temp.getBytes();
                // The decrypted bytes replace responseBytes before parsing, so the later
                // describeData and takePendingResponse calls see the plain text.
                responseBytes = Crypto.getInstance().decryptAesBase64(cipherData, responesDecodeKey);
                temp = StringUtils.decodeUtf8(responseBytes);
                toParse = new ResponseParser();

                // When the decrypted text does not parse, result stays null and sendRequest logs
                // message 195.
                if (toParse.parse(temp)) {
                    result = toParse;
                }
            }
        } else {
            // A body that is not parseable at all yields null, logged with the code.
            // sendErrorReport passes 23 here.
            Log2.logInfo(log, "document.parse failed; operation: " + opCode);
        }

        return result;
    }

    /**
     * Prefers the ERRORMSG transaction description (which also reports it, see
     * extractErrorMessage). Otherwise it falls back to the root's StatusMessage, and returns null
     * when both are missing.
     */
    private String errorMessageOf(XmlElement rootNode) {
        String result;

        result = this.extractErrorMessage(rootNode);

        if (result == null) {
            result = ResponseParser.getValue(rootNode, "StatusMessage");
        }

        return result;
    }

    /**
     * Returns the TransactionError/Description text when the root tag is ERRORMSG, otherwise null.
     * A found description is also reported as "ERRORMSG \n<description>" through
     * ErrorReportSender, so every call that finds one sends a report.
     */
    public String extractErrorMessage(XmlElement rootNode) {
        String result;
        String[] path;

        result = null;

        if (rootNode != null && rootNode.getTagName().equals("ERRORMSG")) {
            path = new String[]{"TransactionError", "Description"};
            result = ResponseParser.getValueByPath(rootNode, path);

            if (result != null) {
                ErrorReportSender.getInstance().report(
                        new StringBuilder()
                                .insert(0, rootNode.getTagName())
                                .append(" \n")
                                .append(result)
                                .toString()
                );
            }
        }

        return result;
    }

    /**
     * Returns the bytes kept by the last successful code 2 or 5 request and clears them, so a
     * second call returns null until another such request succeeds.
     */
    public byte[] takePendingResponse() {
        byte[] result;

        result = this.pendingResponse;
        this.pendingResponse = null;

        return result;
    }

    /**
     * Two numbers of the form randomBelow(9000) plus 1000, joined as text. For example 0 and 8999
     * give "10009999".
     */
    protected String randomDigits() {
        return new StringBuilder()
                .insert(0, CodecUtils.randomBelow(9000) + 1000)
                .append(CodecUtils.randomBelow(9000) + 1000)
                .toString();
    }

    /**
     * Thirty-two characters, each picked from hexDigits at an index drawn by randomBelow(16).
     */
    protected String randomToken() {
        char[] chars;

        chars = new char[32];

        for (int i = 0; i < chars.length; ++i) {
            int nextDigit = CodecUtils.randomBelow(hexDigits.length);
            chars[i] = hexDigits[nextDigit];
        }

        return new String(chars);
    }

    /**
     * Posts a stack trace to the processor URL outside the queue and on the calling thread, with
     * no retry. Returns true when the server answers DC_ERRORREPORTREP with status "0" or "401".
     * Any other outcome, including an exception, logs the trace and returns false.
     */
    public boolean sendErrorReport(String stackTrace) {
        boolean result;

        result = false;

        try {
            UserSettings userSettings = AppDatabase.getInstance().getSettings();

            String userId = userSettings.getUserId(null);
            // Without a stored user id, the client type plus "0" is used, or "DC0" when the type
            // is blank.
            if (StringUtils.isBlank(userId)) {
                String transactionType = AppConfigHolder.getInstance().getClientType();
                String prefix = StringUtils.isBlank(transactionType) ? "DC" : transactionType;
                userId = new StringBuilder().insert(0, prefix).append("0").toString();
            }

            String bankId = userSettings.getBankId("");
            String password = userSettings.getPassword("");

            String deviceType = "";
            String deviceOsVersion = "";
            String deviceAppVersion = "";
            String secureDeviceId = "";

            // Device details are sent only for a subscribed installation. Otherwise they stay
            // empty strings.
            if (AppConfigHolder.getInstance().isSubscribed()) {
                secureDeviceId = AppConfigHolder.getInstance().getSafeDeviceId();
                deviceType = AppConfigHolder.getInstance().getDeviceModel();
                deviceOsVersion = AppConfigHolder.getInstance().getVariant();
                deviceAppVersion = AppConfigHolder.getInstance().getVersion();
            }

            String language = Messages.getLanguageCode();

            String requestXml = StatusFormatter.getInstance().buildErrorReportRequest(
                    "DC03",
                    userId,
                    bankId,
                    password,
                    stackTrace,

                    secureDeviceId,
                    deviceType, deviceOsVersion, deviceAppVersion,
                    language
            );

            // Uses the same encrypt, post and parse steps as sendRequest, but parseResponse may
            // overwrite the shared responseBytes field.
            String url = this.getProcessorUrl();
            byte[] kek = Crypto.getInstance().generateKey();
            byte[] httpResponseBytes = HttpUtil.postSoap(
                    url, StatusFormatter.getInstance().buildEncryptedRequest(requestXml, kek), null
            );

            if (httpResponseBytes != null && httpResponseBytes.length > 0) {
                ResponseParser toParse = this.parseResponse(
                        23, httpResponseBytes, kek
                );

                if (toParse != null) {

                    XmlElement rootNode = toParse.getRoot();

                    if (rootNode != null) {
                        String tagName = rootNode.getTagName();

                        if (tagName.equals("DC_ERRORREPORTREP")) {
                            String statusCode = ResponseParser.getValue(rootNode, "StatusCode");

                            // A "401" also counts as delivered. statusCode is compared by calling
                            // equals on it, so a reply must carry a StatusCode.
                            result = statusCode.equals("0") || statusCode.equals("401");

                            if (!result) {
                                Log2.logInfo(log, "DC_ERRORREPORTREP StatusCode: " + statusCode);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged as a warning and leave result false.
            Log2.logWarning(log, "error in sendErrorReport", e);
        }

        // Logs the full trace that could not be delivered.
        if (!result) {
            Log2.logInfo(log, "sendErrorReport failed: " + stackTrace);
        }

        return result;
    }

    /**
     * Returns true after posting a ShowMessageTask when the reply is an ERRORMSG with a
     * description. Callers then stop without calling their callback. A test build never handles
     * anything here, and a null reply is not handled either.
     */
    private boolean handleServerError(ResponseParser responseDocument) {
        boolean done = false;

        // Test builds skip the check entirely and always return false.
        if (!MainController.getInstance().isTestBuild()) {
            String errorMessage = null;

            if (responseDocument != null) {
                XmlElement rootNode = responseDocument.getRoot();
                errorMessage = this.extractErrorMessage(rootNode);
            }

            // extractErrorMessage has already reported the description by this point, so an error
            // is both reported and shown to the user.
            if (errorMessage != null) {
                AppContext.getInstance().runOnUiThread(new ShowMessageTask(this, errorMessage));
                done = true;
            }
        }

        return done;
    }

    /**
     * Starts a separate thread running a ConnectionChecker for this instance and the callback. It
     * does not touch the request queue.
     */
    protected void runAsync(Callback callback) {
        new Thread(new ConnectionChecker(this, callback)).start();
    }

    static {
        // Assigned before the two arrays. The constructor uses neither of them, so this order is
        // harmless.
        instance = new RemoteCaller();
        // Request codes 2 and 5 (transaction list) and 8 (info) get retries on empty replies.
        retryCodes = new int[]{2, 5, 8};
        hexDigits = "0123456789abcdef".toCharArray();
    }

}
