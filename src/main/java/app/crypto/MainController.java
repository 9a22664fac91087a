/*
 * Central singleton that runs startup for the Android activity and routes between its screens.
 * initialize reads the launch intent, where a bill code or bill XML switches on test mode, and
 * shows a logo while a timer task carries on. startMainFlow then prepares storage, the database
 * and the UI language and shows the splash screen. startTransaction queues a server request with
 * this controller as result callback, and onResult(int, Object) checks the reply and moves through
 * proceedAfterCompare, handleConfirmation, showMessage, showSavedCards and processBill, handing
 * listener objects to dialogs and pages that must be answered first. Dialog answers return through
 * onResult(Object, Object), and finishWithResult closes the activity.
 */
package app.crypto;

import activities.MainActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.Vector;

public final class MainController implements ResultCallback, Callback {

	private static final LogTag log = Log2.createTag(MainController.class, 1103683848);

	/**
	 * Counts constructor runs so that a second construction is logged as an error.
	 */
	private static int instanceCount;
	private LogoView contentView;
	/**
	 * Raw bill XML from the launch extras; processBill uses it once and then sets it back to null.
	 */
	private String billXml;
	/**
	 * Set in startMainFlow when a launch-requested language differs from the stored one;
	 * showMessage then queues request 11 in test mode.
	 */
	private boolean languageChanged;
	/**
	 * -1 means no request. initialize stores the 'lang' extra here in test mode, or
	 * Integer.MIN_VALUE when the extra is missing; startMainFlow turns MIN_VALUE back into -1.
	 */
	private int requestedLanguage = -1;
	/**
	 * Time of the last user activity from Clock.currentTime; checkSessionTimeout compares it
	 * against a five-minute limit.
	 */
	private long lastActiveTime;

	MainActivity activity;
	/**
	 * Screen to return to when a QR scan fails; RefreshCallback also reads it when its dialog is
	 * answered.
	 */
	Screen fallbackState;
	/**
	 * Status text (index 5) from the latest non-8 server reply; while it is non-null, dialog
	 * answer 1 opens it as a URL instead of removing a card.
	 */
	private String statusText;

	/**
	 * Bill code from the launch extras; processBill passes it on once and then clears it.
	 */
	private String billCode;

	/**
	 * Pending action with its invoice id, transaction id and message; dispatchAction clears only
	 * the action, so the other three stay readable by queued callbacks.
	 */
	private String action;
	String invoiceId, tranId, message;

	private static MainController instance;

	/**
	 * Creates the shared instance on the first call and returns the same object afterwards.
	 */
	public static final MainController getInstance() {
		if (instance == null) {
			instance = new MainController();
			}
		return instance;
		}

	/**
	 * Logs an error if an instance was already built, then sends Log2 output to the Android
	 * logger.
	 */
	private MainController() {
		if (instanceCount > 0) {
			Log2.logErrorMessage(log, "new iCsekkApplication instance (" + instanceCount
					+ ") created instead of reusing existing one");
			}
		instanceCount++;
		Log2.setExternalLogger(new AndroidLogger());
		}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
		}

	public void navigateBack() {
		ScreenManager.getInstance().startRedraw();
		}

	/**
	 * With no QR reader result class, shows the given fallback screen, or the main screen if it is
	 * null, without storing either argument. Otherwise stores both for handleScanResult and starts
	 * the reader activity with a localized focus hint.
	 */
	public void scanQrCode(Callback qrCallback, Screen fallbackState) {
		Class<?> qrReaderResultClass = QrReader.getInstance().getResultClass();
		if (qrReaderResultClass == null) {
			// fallback if we don't have qrReader running
			Log2.logInfo(log, "QR reading is NOT supported");
			if (fallbackState == null) {
				fallbackState = MainScreenController.getInstance().getScreen();
				}
			ScreenManager.getInstance().show(fallbackState);
			}
		else {
			// Stored only on the scan path; the no-reader branch above leaves earlier values in
			// the fields.
			this.qrCallback = qrCallback;
			this.fallbackState = fallbackState;
			Intent intent = new Intent(activity, qrReaderResultClass);
			String message = Messages.lookup(198);
			intent.putExtra("EXTRA_AUTO_FOCUS_TEXT", message);
			// handleScanResult acts only on results carrying this same request code.
			activity.startActivityForResult(intent, QrReader.REQUEST_CODE_SCAN);
			}
		}

	/**
	 * Callback from the last scan request; when null, a successful scan goes straight to the main
	 * screen.
	 */
	private Callback qrCallback;

	/**
	 * Any activity result refreshes the activity timestamp, even one with another request code. On
	 * success the QR reader processes the scan with the stored callback and fallback; on failure
	 * the fallback screen is shown, and a non-blank 'msg' extra is logged and answered with a
	 * dialog whose callback returns to the fallback.
	 */
	public void handleScanResult(int requestCode, int resultCode, Intent intent) {
		lastActiveTime = Clock.currentTime();
		if (requestCode == QrReader.REQUEST_CODE_SCAN) {
			if (resultCode == Activity.RESULT_OK) {
				if (qrCallback == null) {
					ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
					}
				else {
					QrReader.getInstance().process(qrCallback, fallbackState);
					}
				}
			else {
				// Handle failure
				if (fallbackState == null) {
					// Assigns the field, so the main screen also becomes the screen
					// RefreshCallback shows later.
					fallbackState = MainScreenController.getInstance().getScreen();
					}
				ScreenManager.getInstance().show(fallbackState);
				if (intent != null) {
					String msg = intent.getStringExtra("msg");
					if (StringUtils.isBlank(msg) == false) {
						Log2.logErrorMessage(log, msg);
						// The dialog shows a fixed localized text split on newlines; the received
						// message only goes to the log.
						String[] lines = StringUtils.split(Messages.lookup(124), "\n", true);
						ScreenManager.getInstance().showDialog(112, lines, new RefreshCallback(this));
						}
					}
				}
			}
		}

	/**
	 * Needs setActivity first, since every step uses the activity. Launch-derived fields are
	 * reset, then a 'bill_code' or 'bill_xml' extra turns on test mode, and only in test mode are
	 * language, mode, system id, SMS text and the pending action fields read from the extras.
	 */
	public void initialize(Bundle savedInstanceState) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to come before setContentView, which is called at the end of
		// this method.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppContext.getInstance().setActivity(activity);
		AppConfigHolder.getInstance().setDelegate(new AppConfigImpl(activity));
		activities.ActivitySupport.init();
		// Cleared on every call because the singleton outlives the activity; a relaunch without
		// extras must not reuse the previous bill.
		billCode = null;
		billXml = null;
		AppConfigHolder.getInstance().setTestMode(false);

		action = null;
		invoiceId = null;
		tranId = null;
		message = null;

		Intent intent = activity.getIntent();
		Bundle payload = intent.getExtras();
		if (payload != null) {
			billCode = payload.getString("bill_code");
			billXml = payload.getString("bill_xml");
			boolean testMode = false;
			// Example: extras with only 'bill_xml' give testMode true; extras with neither key
			// keep it false even when 'lang' or 'action' are present.
			if (billCode != null || billXml != null) {
				testMode = true;
				}
			AppConfigHolder.getInstance().setTestMode(testMode);
			if (testMode) {
				// Integer.MIN_VALUE marks a missing extra; only values of 0 and up are applied
				// here, and the rest is settled in startMainFlow.
				requestedLanguage = payload.getInt("lang", Integer.MIN_VALUE);
				if (requestedLanguage > -1) {
					Messages.setLanguageIndex(requestedLanguage);
					}
				String envMode = payload.getString("mode");
				if (envMode != null) {
					AppConfigHolder.getInstance().setMode(envMode);
					}
				String clientType = payload.getString("system_id");
				if (clientType != null) {
					AppConfigHolder.getInstance().setClientType(clientType);
					}
				String smsRegistrationText = payload.getString("tablet_sms_registration_text");
				if (smsRegistrationText != null) {
					AppConfigHolder.getInstance().setExtraInfo(smsRegistrationText);
					}

				action = payload.getString("action");
				invoiceId = payload.getString("invoiceid");
				tranId = payload.getString("tranId");
				message = payload.getString("message");

				}
			}
		lastActiveTime = Clock.currentTime();
		if (!AppConfigHolder.getInstance().isTestMode()) {

			Log2.installCrashHandler();

			}
		// Shows a logo view first; the next step is a PollTimerTask run 333 ms later on a new
		// Timer thread.
		contentView = new LogoView(activity);
		activity.setContentView(contentView);
		Timer timer = new Timer();
		timer.schedule(new PollTimerTask(this), 333);
		}

	/**
	 * Prepares file storage and the database, settles the language, attaches the screen manager,
	 * shows the splash screen, refreshes the screen singletons and schedules a RefreshTimerTask
	 * 333 ms later.
	 */
	final void startMainFlow() {
		FileStorage.getInstance().init(activity);

		// An open database counts as needing an update. Demo or dev mode, or a stored user id from
		// another client type, closes it and sends the flow to initData, which also runs when the
		// database was not open.
		boolean updateNeeded = AppDatabase.getInstance().isOpen();

		if (isDemoMode()) {
			AppDatabase.getInstance().close();
			updateNeeded = false;
			}
		String userId = AppDatabase.getInstance().getSettings().getUserId(null);
		// Example: client type 'P1' with stored user id 'P20001' fails the prefix check, so the
		// database is closed and rebuilt by initData; a blank user id skips the check.
		if (!StringUtils.isBlank(userId) && !userId.startsWith(AppConfigHolder.getInstance().getClientType())) {
			AppDatabase.getInstance().close();
			updateNeeded = false;
			}
		if (updateNeeded) {
			// With no user id, selected settings are read before close and written back after it:
			// email, verification, first-payment and forgotten-password flags always, and the guid
			// with its SMS time and phone-activation flag only when a guid was saved.
			if (StringUtils.isBlank(AppDatabase.getInstance().getSettings().getUserId(null))) {
				String savedGuid = AppDatabase.getInstance().getSettings().getGuid(null);
				long savedSmsTime = AppDatabase.getInstance().getSettings().getLastSmsTime();
				boolean savedActivByPhone = AppDatabase.getInstance().getSettings().isActivationByPhone();
				String savedEmail = AppDatabase.getInstance().getSettings().getPaymentVerificationEmail(null);
				boolean savedVerificationChecked = AppDatabase.getInstance().getSettings()
						.isPaymentVerificationChecked();
				boolean savedFirstPayment = AppDatabase.getInstance().getSettings().isFirstPayment();
				boolean savedForgottenPass = AppDatabase.getInstance().getSettings().isForgottenPassword();
				AppDatabase.getInstance().close();
				AppDatabase.getInstance().getSettings().setPaymentVerificationEmail(savedEmail);
				AppDatabase.getInstance().getSettings().setPaymentVerificationChecked(savedVerificationChecked);
				AppDatabase.getInstance().getSettings().setFirstPayment(savedFirstPayment);
				AppDatabase.getInstance().getSettings().setForgottenPassword(savedForgottenPass);
				if (savedGuid != null) {
					AppDatabase.getInstance().getSettings().setGuid(savedGuid);
					AppDatabase.getInstance().getSettings().setLastSmsTime(savedSmsTime);
					AppDatabase.getInstance().getSettings().setActivationByPhone(savedActivByPhone);
					}
				}
			else {
				// With a user id present every setting is kept except the forgotten-password flag,
				// which is reset.
				AppDatabase.getInstance().getSettings().setForgottenPassword(false);
				}
			AppDatabase.getInstance().needsUpdate();
			}
		else {
			initData();
			}
		// Passes -1 as the default for a missing stored language.
		int lang = AppDatabase.getInstance().getSettings().getLanguage(-1);

		// Example: stored 1 and requested 0 sets languageChanged and stores 0. Requested MIN_VALUE
		// (no extra in test mode) also sets languageChanged, stores -1 and falls through to locale
		// detection below.
		if (requestedLanguage != -1) {
			languageChanged = (requestedLanguage != lang);
			if (requestedLanguage == Integer.MIN_VALUE) {
				requestedLanguage = -1;
				}
			lang = requestedLanguage;
			AppDatabase.getInstance().getSettings().setLanguage(lang);
			}
		// The device language is cut to two letters, e.g. 'eng' becomes 'en', mapped to a language
		// index and stored; a null language uses Messages' current code.
		if (lang == -1) {
			// overwrite on first run or empty database
			String selLanguage = activity.getResources().getConfiguration().locale.getLanguage();
			if (selLanguage == null) {
				selLanguage = Messages.getLanguageCode();
				}
			else if (selLanguage.length() > 2) {
				selLanguage = selLanguage.substring(0, 2);
				}
			lang = Messages.indexOfLanguage(selLanguage);
			AppDatabase.getInstance().getSettings().setLanguage(lang);
			}
		Messages.setLanguageIndex(lang);

		TextStyles.reset();
		ScreenManager.getInstance().attachTo(activity);
		ScreenManager.getInstance().show(new SplashScreen());
		preloadManagers();
		Timer timer = new Timer();
		timer.schedule(new RefreshTimerTask(this), 333);

		SoundPlayer.getInstance().loadSounds();
		}

	/**
	 * Refreshes the screen singletons in order; the first Throwable is logged and skips every
	 * refresh after it.
	 */
	private void preloadManagers() {
		try {
			EulaScreen.getInstance().dismiss();
			MainScreenController.getInstance().resetInitialized();
			LoginPage.getInstance().refresh();
			CardFormScreen.getInstance().refresh();
			AddCardScreen.getInstance().refresh();
			AmountEntryPage.getInstance().refresh();
			PinScreen.getInstance().refresh();
			SelectionScreen.getInstance().refresh();
			CardSelectScreen.getInstance().refresh();
			InvoiceScreen.getInstance().refresh();
			MainMenu.isVisible().refresh();
			TopupScreen.getInstance().refresh();
			AmountSelectionScreen.isVisible().refresh();
			ProviderListScreen.isVisible().refresh();
			}
		catch (Throwable t) {
			Log2.logError(log, "preload() failed", t);
			}
		}

	/**
	 * Times out only outside test mode, after more than 5 × 60 × 1000 = 300,000 ms since
	 * lastActiveTime; 301 s idle calls refreshSession, exactly 300 s does not.
	 */
	public void checkSessionTimeout() {
		boolean isTimeout = !AppConfigHolder.getInstance().isTestMode()
				&& Clock.currentTime() - lastActiveTime > 5 * 60 * 1000;
		if (isTimeout) {
			refreshSession();
			}
		}

	/**
	 * Runs the session check asynchronously with a ResultCheckListener bound to this controller.
	 */
	final void refreshSession() {
		RemoteCaller.getInstance().runAsync(new ResultCheckListener(this));
		}

	/**
	 * Registered users send request 6. Unregistered users in test mode go straight to the login
	 * page with both main-screen options off; all others send request 8 with argument 'DOA'.
	 */
	public void startTransaction() {
		if (AppDatabase.getInstance().getSettings().isRegistered()) {
			connectToServer(activity, 6, null);
			}
		else if (AppConfigHolder.getInstance().isTestMode()) {
			MainScreenController.getInstance().setOptionOne(false);
			MainScreenController.getInstance().setOptionTwo(false);
			AppDatabase.getInstance().needsUpdate();
			LoginPage.getInstance().show(false, false);
			ScreenManager.getInstance().show(LoginPage.getInstance());
			}
		else {
			connectToServer(activity, 8, "DOA");
			}
		}

	/**
	 * Shows the spinner, then queues the request with this controller as ResultCallback. A
	 * Throwable is only logged, so the spinner stays on screen.
	 */
	private void connectToServer(MainActivity activity, int dataType, String arg) {
		try {
			ScreenManager.getInstance().show(SpinnerPage.getInstance());
			RemoteCaller.getInstance().enqueue(dataType, arg, this);
			}
		catch (Throwable t) {
			Log2.logError(log, "network failed", t);
			}
		}

	public void suspendUi() {
		ScreenManager.getInstance().refreshCurrent();
		}

	public void markActive() {
		lastActiveTime = Clock.currentTime();
		}

	public void hideLoading() {
		ScreenManager.getInstance().stopRedraw();
		}

	public void hideOverlay() {
		ScreenManager.getInstance().stopRedraw();
		}

	/**
	 * Handles replies to requests queued with this controller. A String value is an error text
	 * shown in a dialog answered through onResult(Object, Object); any other value is a String
	 * array of reply fields read by fixed index.
	 */
	@Override
	public void onResult(int dataType, Object value) {
		if (value instanceof String) {
			String msg = (String) value;
			String[] lines = StringUtils.split(msg, "\n", true);
			ScreenManager.getInstance().showDialog(43, lines, null, -1, Icons.buttonKoIcon, 3, this);
			}
		else {
			// Index 0 is not read; request 8 needs at least 6 entries and other requests at least
			// 22, or the indexing throws.
			String[] r = (String[]) value;
			if (dataType == 8) {
				String url = r[1];
				String pbk = r[2];
				String keyStat = r[3];
				String statCode = r[4];
				String statText = r[5];

				// Any status code other than '0', null included, is an error; a blank status text
				// becomes 'StatusCode: ' plus the code, e.g. 'StatusCode: 17'.
				if (statCode == null || !statCode.equals("0")) {
					if (statText == null || statText.trim().length() == 0) {
						statText = "StatusCode: " + statCode;
						}
					ScreenManager.getInstance().showDialog(43, statText, null, -1, Icons.buttonKoIcon, 3, this);
					}
				else {
					// status is OK
					boolean pubkeyMatches = pbk.equals(keyStat);
					// Equal key fields (indexes 2 and 3) enable option one and open the privacy
					// policy with the login page. Otherwise the URL from index 1 is shown as a web
					// page, with return code 293 when the key status is '0' and -1 when it is not.
					MainScreenController.getInstance().setOptionOne(pubkeyMatches);
					AppDatabase.getInstance().needsUpdate();
					if (pubkeyMatches) {
						PrivacyPolicy.getInstance().init(null, LoginPage.getInstance().show(true, true));
						}
					else {
						int returnCode = StringUtils.equalsOrBothNull(keyStat, "0") ? 293 : -1;
						WebPageScreen.getInstance().show(87, url, null, true, returnCode);
						}
					}
				}
			else {
				// Every non-8 reply first reports a changed OS version, before the reply is read.
				checkOsVersion();

				String url = r[1];
				String nrbKey = r[2];
				String statKey = r[3];
				String statusCode = r[4];
				statusText = r[5];
				String licenseType = r[6];
				String mobileNums = r[7];
				String maxResults = r[8];
				String optionable = r[9];
				String message = r[10];
				String callsOfTheDay = r[11];
				String name = r[12];
				String manualCreditCard = r[14];
				String policyChecksum = r[15];
				String eulaChecksum = r[16];
				String rsaKey = r[17];
				String footer = r[18];
				String cardWarning = r[19];
				String eula = r[20];
				String showReceived = r[21];
				// Only the exact strings 'false' and 'true' change the EULA screen; any other
				// value, null included, leaves it as it was.
				if (StringUtils.equalsOrBothNull(showReceived, "false")) {
					EulaScreen.getInstance().setEnabled(false);
					}
				else if (StringUtils.equalsOrBothNull(showReceived, "true")) {
					EulaScreen.getInstance().setEnabled(true);
					}
				SettingsMenu.getInstance().applyPreference(rsaKey, footer);
				MainScreenController.getInstance().setBanner(name);
				Screen.setMessage(message);
				// Compared after lowercasing, so 'TRUE' and 'True' enable it as well.
				AppConfigHolder.getInstance().setEnabled(optionable.toLowerCase().equals("true"));
				ServiceToggleMenu.getInstance().applyServiceList(licenseType, mobileNums);
				OptionSelectScreen.getInstance().setValue(callsOfTheDay);
				MainScreenController.getInstance().setServiceLists(mobileNums, maxResults);
				PrivacyMenu.getInstance().setOptions(StringUtils.equalsOrBothNull(manualCreditCard, "true"), false);

				ConsentScreen.isVisible().setSelectionFromCodes(policyChecksum);

				// A non-blank status text outside test mode stops the flow here and shows the URL
				// field as a two-button dialog; its answer is handled in onResult(Object, Object).
				boolean proceedAsNoUrl = statusText != null && statusText.trim().length() > 0
						&& !AppConfigHolder.getInstance().isTestMode();
				if (proceedAsNoUrl) {
					String[] lines = StringUtils.split(url, "\n", true);
					ScreenManager.getInstance().showDialog(Platform.offset(), lines, Icons.buttonOkIcon, 1,
							Icons.buttonKoIcon, 3, this);
					}
				else {
					// Equal key fields or a blank status code continue straight away. Otherwise
					// the status code is shown as plain-text web content, and SubmitListener holds
					// the same five values for when that page finishes.
					boolean pubkeyMatches = nrbKey.equals(statKey);
					MainScreenController.getInstance().setOptionOne(pubkeyMatches);
					if (pubkeyMatches || StringUtils.isBlank(statusCode)) {
						proceedAfterCompare(cardWarning, eula, showReceived, url, eulaChecksum);
						}
					else {
						final int policyType = 72;
						final int loginServerIndex = 26;
						String contentType = "text/plain";
						SubmitListener onFinished = new SubmitListener(this, cardWarning, eula, showReceived, url,
								eulaChecksum);
						WebPageScreen.getInstance().show(87, statusCode, null, false, policyType, loginServerIndex,
								onFinished, contentType, -1);
						}
					}
				}
			}
		}

	/**
	 * Continues when policyChecksum equals eulaChecksum (both null counts as equal) or eula is
	 * blank. Otherwise the eula policy is loaded and ConfirmDialogListener keeps url and
	 * showReceived for the answer.
	 */
	final void proceedAfterCompare(String policyChecksum, String eulaChecksum,
			String eula, String url, String showReceived) {
		boolean pubkeyMatches = StringUtils.equalsOrBothNull(policyChecksum, eulaChecksum)
				|| StringUtils.isBlank(eula);
		if (!pubkeyMatches) {
			PrivacyPolicy.getInstance().loadPolicy(eula, new ConfirmDialogListener(this, url, showReceived));
			}
		else {
			// Reached only with pubkeyMatches true, so this path always enables option two.
			handleConfirmation(pubkeyMatches, url, showReceived);
			}
		}

	/**
	 * Sets option two, then when showReceived is exactly 'true' requests the EULA with the main
	 * screen as return screen and a StoreTextListener holding the URL; any other value goes
	 * straight to showMessage.
	 */
	void handleConfirmation(boolean pubkeyMatches, String url, String showReceived) {
		MainScreenController.getInstance().setOptionTwo(pubkeyMatches);
		if (StringUtils.equalsOrBothNull(showReceived, "true")) {
			EulaScreen.getInstance().requestEula(MainScreenController.getInstance().getScreen(), new StoreTextListener(this, url));
			}
		else {
			showMessage(url);
			}
		}

	/**
	 * Queues request 32 with the OS release string only when it differs from the stored value,
	 * null included; PageResultCallback receives the new version.
	 */
	private void checkOsVersion() {
		String osVersion = Build.VERSION.RELEASE;
		if (!StringUtils.equalsOrBothNull(osVersion, AppDatabase.getInstance().getSettings().getOsVersion(null))) {
			RemoteCaller.getInstance().enqueue(32, osVersion, new PageResultCallback(this, osVersion));
			}
		}

	/**
	 * In test mode with a changed language, request 11 is queued first with no callback. A blank
	 * URL goes on to the saved-card check; otherwise the URL text is shown as a dialog whose
	 * answer goes to RefreshListener.
	 */
	public void showMessage(String url) {
		if (AppConfigHolder.getInstance().isTestMode() && languageChanged) {
			RemoteCaller.getInstance().enqueue(11, null, null);
			}
		if (StringUtils.isBlank(url)) {
			showSavedCards();
			}
		else {
			String[] lines = StringUtils.split(url, "\n", true);
			ScreenManager.getInstance().showDialog(Platform.offset(), lines, Icons.buttonOkIcon, 1, null, -1,
					new RefreshListener(this));
			}
		}

	/**
	 * A non-blank id from the cards table is put in place of '${cards}' in a localized question,
	 * and ProcessBillCallback calls processBill once that dialog is answered; a blank id calls
	 * processBill directly.
	 */
	final void showSavedCards() {
		String confirmedCardAlias = AppDatabase.getInstance().getCards().nextId();
		if (StringUtils.isBlank(confirmedCardAlias)) {
			processBill();
			}
		else {
			String askingForCreditCard = Messages.lookup(297);
			askingForCreditCard = StringUtils.replaceAll(askingForCreditCard, "${cards}", confirmedCardAlias);
			String[] lines = StringUtils.split(askingForCreditCard, "\n", true);
			ScreenManager.getInstance().showDialog(296, lines, Icons.buttonOkIcon, 1, null, -1,
					new ProcessBillCallback(this));
			}
		}

	/**
	 * Handles launch input in order of priority: bill code, then bill XML, then pending action,
	 * else the main screen with saved error reports flushed. Each bill input is cleared after one
	 * use, so a second call falls through to the next case.
	 */
	final void processBill() {
		if (billCode != null) {
			ScreenManager.getInstance().show(SpinnerPage.getInstance());
			// billCode goes along with a DelayedCallback, which requests the top-up payment after
			// its 666 ms pause.
			EventBus.getInstance().enqueue(new DelayedCallback(this), billCode);
			billCode = null;
			}
		else if (billXml != null) {
			ResponseParser parser = new ResponseParser();
			boolean isInvoice = false;
			boolean isSimple = false;
			if (parser.parse(billXml)) {
				isInvoice = InvoicePaymentScreen.getInstance().isRequestMessage(parser);
				isSimple = SimplePaymentScreen.getInstance().isRequestMessage(parser);
				// XML that parses but matches neither request format has each 'Amount' replaced
				// before it goes to the card select screen; XML that fails to parse is passed on
				// unchanged.
				if (!isInvoice && !isSimple) {
					billXml = billXml.replace("Amount", "Osszeg");
					}
				}
			else {
				Log2.logInfo(log, "Invalid billXML");
				}
			// When both format checks match, the invoice format wins.
			if (isInvoice) {
				InvoicePaymentScreen.getInstance().begin(billXml);
				}
			else if (isSimple) {
				SimplePaymentScreen.getInstance().begin(billXml);
				}
			else {
				CardSelectScreen.getInstance().showFromRawData(billXml);
				ScreenManager.getInstance().show(CardSelectScreen.getInstance());
				}
			billXml = null;
			}
		else if (action != null) {
			dispatchAction();
			}
		else {
			ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
			ErrorReportSender.getInstance().flushSaved();
			}
		}

	/**
	 * Replaces all four pending values and dispatches at once, without waiting for processBill.
	 */
	public void setPendingAction(String action, String invoiceId, String tranId, String message) {
		this.action = action;
		this.invoiceId = invoiceId;
		this.tranId = tranId;
		this.message = message;

		dispatchAction();
		}

	/**
	 * Handles two action names; any other value is dropped. The action is cleared right after
	 * queueing, while invoiceId, tranId and message remain set for the queued callbacks to read.
	 */
	private void dispatchAction() {
		if (action != null && action.equals("DC_TRANSACTIONLISTREQ")) {
			EventBus.getInstance().enqueue(new TransactionListCallback(this), null);
		} else if (action != null && action.equals("SUCCESSFUL_RECURRING_PAYMENT")) {
			EventBus.getInstance().enqueue(new Callback() {
				@Override
				public void onResult(Object source, Object eventData) {
					MainScreenController.getInstance().onResult(4, null);
					// Reads the field when the event runs, so a setPendingAction call before then
					// changes which message is shown.
					if (message != null) {
						ScreenManager.getInstance().showDialog(3, message, null, -1, null, -1, null);
					}
				}
			}, null);
		}
		action = null;
	}

	/**
	 * Handles answers only from the current dialog, matched against Messages.lookup entries 3
	 * (finish as cancelled), 2 (main screen), 72 (privacy policy with login) and 1.
	 */
	@Override
	public void onResult(Object source, Object eventData) {
		if (source == ScreenManager.getInstance().getDialog()) {
			if (eventData == Messages.lookup(3)) {
				finishWithResult(false);
				}
			else if (eventData == Messages.lookup(2)) {
				ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
				}
			else if (eventData == Messages.lookup(72)) {
				PrivacyPolicy.getInstance().init(null, LoginPage.getInstance().show(true, true));
				}
			else if (eventData == Messages.lookup(1)) {
				// After a reply carrying status text, answer 1 opens that text as a URL. Without
				// it, answer 1 removes the card named by the key store and shows a confirmation,
				// or returns to the main screen if removal fails.
				if (statusText != null) {
					openUrl(statusText);
					}
				else {
					String currentAlias = RsaKeyStore.getInstance().getCardKeyName();
					if (AppDatabase.getInstance().getCards().removeCard(currentAlias)) {
						String deletedMessage = Messages.lookup(181);
						String[] lines = StringUtils.split(deletedMessage, "\n", true);
						ScreenManager.getInstance().showDialog(Platform.offset(), lines, Icons.buttonOkIcon, 1, null,
								-1, new OpenCurrentPageListener(this));
						AppDatabase.getInstance().needsUpdate();
						}
					else {
						ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
						}
					}
				}
			}
		}

	public void openUrl(String url) {
		boolean finish = false;
		boolean tryMarket = false;
		try {
			startViewIntent(url);
			finish = true;
			}
		catch (ActivityNotFoundException e) {
			// Only the prefix is swapped; the package id after 'id=' is kept unchanged.
			if (url.startsWith("market://details?id=")) {
				url = "https://play.google.com/store/apps/details?id=" + url.substring("market://details?id=".length());
				tryMarket = true;
				}
			}
		catch (Exception e) {
			Log2.logError(log, "startActivity failed", e);
			}
		if (tryMarket) {
			try {
				startViewIntent(url);
				finish = true;
				}
			catch (Exception ex) {
				Log2.logError(log, "startActivity failed", ex);
				}
			}
		if (finish) {
			finishWithResult(false);
			}
		}

	private void startViewIntent(String url) {
		Intent browser = new Intent(Intent.ACTION_VIEW);
		browser.setData(Uri.parse(url));
		activity.startActivity(browser);
		}

	/**
	 * In test mode, cancels the card transaction on failure and sets a result: RESULT_OK on
	 * success, RESULT_CANCELED otherwise, or Integer.MAX_VALUE on failure while the add-card
	 * screen is in state 0. A status XML is attached when the launch bill XML has a known format;
	 * the activity finishes in every mode.
	 */
	public void finishWithResult(boolean success) {
		if (AppConfigHolder.getInstance().isTestMode()) {
			if (!success) {
				CardSelectScreen.getInstance().cancelTransaction();
				}
			int result = success ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
			if (success == false && AddCardScreen.getInstance().isState(0)) {
				result = Integer.MAX_VALUE;
				}
			Intent returnIntent = new Intent();
			String resultXml = buildResultXml(result);
			if (resultXml != null) {
				returnIntent.putExtra("result_xml", resultXml);
				}
			activity.setResult(result, returnIntent);
			}
		activity.finish();
		}

	/**
	 * Reads 'bill_xml' from the launch intent, not the field, which processBill has already
	 * cleared.
	 */
	private String buildResultXml(int resultCode) {
		Intent intent = activity.getIntent();
		String inputXml = intent.getStringExtra("bill_xml");
		if (inputXml != null) {
			if (InvoicePaymentScreen.getInstance().hasRequestMarker(inputXml)) {
				return InvoicePaymentScreen.getInstance().buildStatus(inputXml, resultCode);
				}
			else if (SimplePaymentScreen.getInstance().hasRequestMarker(inputXml)) {
				return SimplePaymentScreen.getInstance().buildStatus(inputXml, resultCode);
				}
			}
		return null;
		}

	/**
	 * Each demo or dev mode first writes a fixed registered profile into the settings store so the
	 * import below picks it up; at most one matches, since all three compare the same mode string.
	 * Then preferences, card aliases and template records are imported.
	 */
	private void initData() {
		if (isDemoP1()) {
			AppConfigHolder.getInstance().setClientType("P1");
			FileStore.getInstance().setContext(activity);
			RecordRegistry.getInstance().load(true);

			SettingsStore.getInstance().put("USERID_DigiCsekk_36", "P10001");
			SettingsStore.getInstance().put("BANKID_DigiCsekk_36", "HUFOL");
			SettingsStore.getInstance().put("PHONE_NO_DigiCsekk_36", "36700000000");
			SettingsStore.getInstance().put("PASSWD_DigiCsekk_36", "PASSWORD_PLACEHOLDER");
			SettingsStore.getInstance().put("PERSO_DigiAgent_DigiCsekk_36", "false");
			SettingsStore.getInstance().put("PERSO_DigiAgentIssuerId_DigiCsekk_36", "0");
			SettingsStore.getInstance().put("PERSO_DigiAgentIssuerName_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_MerchantId_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_MerchantModuleId_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_AgentNotifyMobileEnabled_DigiCsekk_36", "false");
			SettingsStore.getInstance().put("REGISTERED_DigiCsekk_36", "true");
			SettingsStore.getInstance().put("EULA_ACCEPTED_DigiCsekk_36", "true");
			SettingsStore.getInstance().save();

			}
		if (isDemoP2()) {
			AppConfigHolder.getInstance().setClientType("P2");
			FileStore.getInstance().setContext(activity);
			RecordRegistry.getInstance().load(true);

			SettingsStore.getInstance().put("USERID_DigiCsekk_36", "P20001");
			SettingsStore.getInstance().put("BANKID_DigiCsekk_36", "HUFOL");
			SettingsStore.getInstance().put("PHONE_NO_DigiCsekk_36", "36700000000");
			SettingsStore.getInstance().put("PASSWD_DigiCsekk_36", "PASSWORD_PLACEHOLDER");
			SettingsStore.getInstance().put("PERSO_DigiAgent_DigiCsekk_36", "false");
			SettingsStore.getInstance().put("PERSO_DigiAgentIssuerId_DigiCsekk_36", "0");
			SettingsStore.getInstance().put("PERSO_DigiAgentIssuerName_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_MerchantId_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_MerchantModuleId_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_AgentNotifyMobileEnabled_DigiCsekk_36", "false");
			SettingsStore.getInstance().put("REGISTERED_DigiCsekk_36", "true");
			SettingsStore.getInstance().put("EULA_ACCEPTED_DigiCsekk_36", "true");
			SettingsStore.getInstance().save();
			}
		if (isDevP1()) {
			AppConfigHolder.getInstance().setClientType("P1");
			FileStore.getInstance().setContext(activity);
			RecordRegistry.getInstance().load(true);

			SettingsStore.getInstance().put("USERID_DigiCsekk_36", "P10002");
			SettingsStore.getInstance().put("BANKID_DigiCsekk_36", "HUFOL");
			SettingsStore.getInstance().put("PHONE_NO_DigiCsekk_36", "36700000000");
			SettingsStore.getInstance().put("PASSWD_DigiCsekk_36", "PASSWORD_PLACEHOLDER");
			SettingsStore.getInstance().put("PERSO_DigiAgent_DigiCsekk_36", "false");
			SettingsStore.getInstance().put("PERSO_DigiAgentIssuerId_DigiCsekk_36", "0");
			SettingsStore.getInstance().put("PERSO_DigiAgentIssuerName_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_MerchantId_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_MerchantModuleId_DigiCsekk_36", "");
			SettingsStore.getInstance().put("PERSO_AgentNotifyMobileEnabled_DigiCsekk_36", "false");
			SettingsStore.getInstance().put("REGISTERED_DigiCsekk_36", "true");
			SettingsStore.getInstance().put("EULA_ACCEPTED_DigiCsekk_36", "true");
			SettingsStore.getInstance().save();

			}
		// setContext is set again because the demo branches may not have run.
		try {
			FileStore.getInstance().setContext(activity);
			restorePreferences();
			RecordRegistry.getInstance().load(true);
			mergeAliases();
			importRecords();
			}
		catch (Exception e) {
			// A failed import closes the database; the finally block still clears and saves the
			// settings store, saves the record registry and releases the file store context.
			Log2.logError(log, "mergeDBs failed", e);
			AppDatabase.getInstance().close();
			}
		finally {
			AppDatabase.getInstance().needsUpdate();
			SettingsStore.getInstance().clear();
			SettingsStore.getInstance().save();
			RecordRegistry.getInstance().saveAll();
			RecordRegistry.getInstance().save();
			FileStore.getInstance().setContext(null);
			}
		}

	/**
	 * Copies each key present in the settings store into user settings; absent keys leave the
	 * current value. Numbers go through parseIntOr with defaults 0 (font), 1 (language) and 5 (max
	 * results), and flags are true only for exactly 'true'.
	 */
	private void restorePreferences() {
		SettingsStore settings = SettingsStore.getInstance();
		UserSettings userSettings = AppDatabase.getInstance().getSettings();
		String value;
		value = settings.get("FONT_1_DigiCsekk_36");
		if (value != null) {
			userSettings.setFont(StringUtils.parseIntOr(value, 0));
			}
		value = settings.get("EULA_ACCEPTED_DigiCsekk_36");
		if (value != null) {
			userSettings.setEulaAccepted(value.equals("true"));
			}
		value = settings.get("REGISTERED_DigiCsekk_36");
		if (value != null) {
			userSettings.setRegistered(value.equals("true"));
			}
		value = settings.get("LANG_DigiCsekk_36");
		if (value != null) {
			userSettings.setLanguage(StringUtils.parseIntOr(value, 1));
			}
		value = settings.get("USERID_DigiCsekk_36");
		if (value != null) {
			userSettings.setUserId(value);
			}
		value = settings.get("BANKID_DigiCsekk_36");
		if (value != null) {
			userSettings.setBankId(value);
			}
		value = settings.get("PHONE_NO_DigiCsekk_36");
		if (value != null) {
			userSettings.setPhoneNo(value);
			}
		value = settings.get("PASSWD_DigiCsekk_36");
		if (value != null) {
			userSettings.setPassword(value);
			}
		value = settings.get("MAX_RESULTS_DigiCsekk_36");
		if (value != null) {
			userSettings.setMaxResults(StringUtils.parseIntOr(value, 5));
			}
		value = settings.get("PERSO_DigiAgent_DigiCsekk_36");
		if (value != null) {
			userSettings.setDigiAgent(value.equals("true"));
			}
		value = settings.get("PERSO_DigiAgentIssuerId_DigiCsekk_36");
		if (value != null) {
			userSettings.setDigiAgentIssuerId(value);
			}
		value = settings.get("PERSO_DigiAgentIssuerName_DigiCsekk_36");
		if (value != null) {
			userSettings.setDigiAgentIssuerName(value);
			}
		value = settings.get("PERSO_MerchantId_DigiCsekk_36");
		if (value != null) {
			userSettings.setMrid(value);
			}
		value = settings.get("PERSO_MerchantModuleId_DigiCsekk_36");
		if (value != null) {
			userSettings.setMmid(value);
			}
		value = settings.get("PERSO_AgentNotifyMobileEnabled_DigiCsekk_36");
		if (value != null) {
			userSettings.setAgentNotifyMobileEnabled(value.equals("true"));
			}
		}

	/**
	 * Copies column 1 as 'alias' and column 2 as 'data' from each stored card row into the cards
	 * table; column 0 is not read.
	 */
	private void mergeAliases() {
		CardsTable cards = AppDatabase.getInstance().getCards();
		Vector<RecordRow> entries = CardRecordSet.getInstance().getRows();
		for (int index = 0; index < entries.size(); index++) {
			RecordRow entry = entries.elementAt(index);
			Record record = new Record(cards.getColumns());
			record.setValue("alias", (String) entry.getValue(1));
			record.setValue("data", (String) entry.getValue(2));
			cards.addRecord(record);
			}
		}

	/**
	 * True for any of the three demo and dev modes; isDemoAccount leaves out dev_p1.
	 */
	public boolean isDemoMode() {
		return isDemoP1() || isDemoP2() ||
				isDevP1();
		}

	public boolean isDemoAccount() {
		return isDemoP1() || isDemoP2();
		}

	public boolean isDemoP1() {
		return AppConfigHolder.getInstance().getMode().equals("demo_p1");
		}

	public boolean isDemoP2() {
		return AppConfigHolder.getInstance().getMode().equals("demo_p2");
		}

	public boolean isDevP1() {
		return AppConfigHolder.getInstance().getMode().equals("dev_p1");
		}

	public boolean isTestBuild() {
		String mode = AppConfigHolder.getInstance().getMode();
		return mode.equals("fake") || mode.equals("wizzair");
		}

	public boolean isCouponApp() {
		String packageName = AppContext.getInstance().getContext().getPackageName();
		return packageName.equals("com.safepaysys.coupon");
		}

	/**
	 * Turns each options row (columns 1 to 18) into a transaction template, filling the other
	 * template fields with empty strings or false. Columns 14 to 17 are unboxed, so each must be
	 * non-null and of the cast type.
	 */
	private void importRecords() {
		TransactionTemplate templates = AppDatabase.getInstance().getTemplates();
		Vector<RecordRow> entries = OptionsRecord.getInstance().getRows();
		for (int index = 0; index < entries.size(); index++) {
			RecordRow entry = entries.elementAt(index);
			String alias = (String) entry.getValue(1);
			String serviceId = (String) entry.getValue(2);
			String serviceName = (String) entry.getValue(3);
			String serviceSmallImage = (String) entry.getValue(4);
			String serviceSlogan = (String) entry.getValue(5);
			String serviceUrl = (String) entry.getValue(6);
			String serviceLargeImage = (String) entry.getValue(7);
			String startDate = (String) entry.getValue(8);
			String endDate = (String) entry.getValue(9);
			String creationDate = (String) entry.getValue(10);
			String productsUrl = (String) entry.getValue(11);
			String productsCheckSum = (String) entry.getValue(12);
			String productsAppUrl = (String) entry.getValue(13);
			Boolean showMainScreen = (Boolean) entry.getValue(14);
			Integer usageCount = (Integer) entry.getValue(15);
			Long lastUsedTime = (Long) entry.getValue(16);
			Integer isProdReceived = (Integer) entry.getValue(17);
			String defaultCardAlias = (String) entry.getValue(18);

			Record tEntry = templates.createTransaction("",
					alias,
					serviceId,
					serviceName,
					serviceSmallImage,
					serviceSlogan,
					serviceUrl,
					serviceLargeImage,
					"",
					"",
					"",
					startDate,
					endDate,
					creationDate,
					productsUrl,
					productsCheckSum,
					"",
					productsAppUrl,
					showMainScreen.booleanValue(),
					false,
					usageCount.intValue(),
					lastUsedTime.longValue(),
					isProdReceived.intValue(),
					defaultCardAlias, "", "", "", "", "", "");
			templates.addRecord(tEntry);
			}
		}
	}
