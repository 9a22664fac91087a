/*
 * Collects a user ID typed twice, an optional mobile number and, on unregistered devices, a
 * checkbox-gated pair of PIN fields, then sends an encrypted login request and reacts to the
 * reply. show resets fields and layout before each visit. onSelected validates the press and calls
 * submitLogin, and the reply arrives in onResult(int, Object), which may mark the device
 * registered. Dialog answers and the EventBus hand-off return through onResult(Object, Object).
 * Test mode hides the checkbox, PIN area and mobile field, and skips the date-entry check.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class LoginPage extends ListScreen implements ResultCallback, ChangeListener, Callback {

    private static final LogTag logger = Log2.createTag(LoginPage.class, -748377795);
    private static final LoginPage INSTANCE = new LoginPage();
    /**
     * When show sets this, submitLogin puts the current compact date-time in request slot 1
     * instead of "NULL".
     */
    private boolean saveUserId;
    /**
     * When set, submitLogin puts the current compact date-time in request slot 2 instead of
     * "NULL".
     */
    private boolean saveDevice;
    private InputField userIdField;
    private InputField confirmField;
    private InputField pinField;
    private InputField pinConfirmField;
    private InputField mobileField;
    private CheckRow captchaView;
    private LinearLayout contentLayout;
    private LinearLayout detailsLayout;
    private FrameLayout captchaContainer;
    /**
     * Filled by onSelected from the mobile field; replaced by three random digits or the literal
     * "NULL" in some branches; sent as request slot 3.
     */
    private String mobileNumber;

    public static final LoginPage getInstance() {
        return INSTANCE;
    }

    /**
     * OK reports id 1 and KO reports id 11, and onSelected treats 11 as cancel.
     */
    private LoginPage() {
        super(74);
        this.setBottomBitmap(Icons.buttonOkIcon, 1);
        this.setBottomIcon(Icons.buttonKoIcon, 11);
    }

    /**
     * Builds the layout once. Outside test mode, a FrameLayout holds the date-entry view so that
     * show can swap in a fresh one; in test mode that container is never created.
     */
    @Override
    protected void onCreateContent(final LinearLayout layout) {
        this.contentLayout = layout;
        layout.addView((View) new Spacer(0.0f, 10.0f));
        layout.addView(new InfoPanel(101).getView());
        layout.addView((View) new Spacer(0, 5));
        layout.addView((View) (this.userIdField = new InputField(37, "", 4, true, true, true, this)));
        layout.addView((View) new Spacer(0, 5));
        layout.addView((View) (this.confirmField = new InputField(106, "", 4, true, true, false, this)));
        layout.addView(new InfoPanel(102).getView());
        layout.addView((View) new Spacer(0.0f, (int) TextStyles.getSizeValue()));
        // The mobile field is created here but not attached; show inserts or removes it depending
        // on subscription.
        this.mobileField = new InputField(163, "", 10, false, false, true, this);
        layout.addView((View) new Spacer(0, 5));
        this.captchaView = new CheckRow(202, true);
        this.captchaView.setListener(this);
        layout.addView((View) this.captchaView);
        this.detailsLayout = new LinearLayout(layout.getContext());
        this.detailsLayout.setOrientation(LinearLayout.VERTICAL);
        this.detailsLayout.addView((View) (this.pinField = new InputField(190, "", 50, false, false, true, this)));
        this.detailsLayout.addView((View) (this.pinConfirmField = new InputField(193, "", 50, false, false, true, this)));
        this.detailsLayout.addView(new InfoPanel(203).getView());
        layout.addView((View) this.detailsLayout);
        layout.addView((View) new Spacer(0, 5));
        // Test mode unchecks and hides the checkbox, hides the PIN area and hides the mobile
        // field.
        if (AppConfigHolder.getInstance().isTestMode()) {
            this.captchaView.setChecked(false);
            this.captchaView.setVisibility(View.GONE);
            this.detailsLayout.setVisibility(View.GONE);
            // Test mode pre-fills three random digits, so the hidden mobile field is not empty.
            this.mobileField.setText(randomDigits(3));
            this.mobileField.setVisibility(View.GONE);
        } else {
            (this.captchaContainer = new FrameLayout(layout.getContext())).addView(DateEntryScreen.getInstance().buildView(this, true));
            layout.addView((View) this.captchaContainer);
            layout.addView((View) new Spacer(0, 5));
        }
    }

    /**
     * In test mode, focus goes to the user ID field when the page is released.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (AppConfigHolder.getInstance().isTestMode()) {
            this.userIdField.requestFocus();
        }
    }

    /**
     * Checkbox listener: every toggle re-evaluates which sections are visible.
     */
    @Override
    public void onChanged(final Object value) {
        this.updateVisibility();
    }

    /**
     * Registered devices and test mode hide the PIN area: the checkbox is unchecked, both PIN
     * fields are cleared, and the checkbox and PIN area are set to GONE. Otherwise the checkbox is
     * visible and the PIN area follows its state, with 0 being View.VISIBLE and 8 being View.GONE.
     */
    private void updateVisibility() {
        final boolean isMobile = AppDatabase.getInstance().getSettings().isRegistered();
        final boolean finish = AppConfigHolder.getInstance().isTestMode() || isMobile;
        if (finish) {
            this.captchaView.setChecked(false);
            this.pinField.setText("");
            this.pinConfirmField.setText("");
            this.captchaView.setVisibility(View.GONE);
            this.detailsLayout.setVisibility(View.GONE);
        } else {
            this.captchaView.setVisibility(View.VISIBLE);
            this.detailsLayout.setVisibility(this.captchaView.isChecked() ? 0 : 8);
        }
    }

    public void setSaveDevice(final boolean saveDevice) {
        this.saveDevice = saveDevice;
    }

    /**
     * Resets the page for a new visit and stores both save flags, which submitLogin reads later.
     */
    public Screen show(final boolean saveUserId, final boolean saveDevice) {
        this.saveUserId = saveUserId;
        this.saveDevice = saveDevice;
        if (AppConfigHolder.getInstance().isTestMode()) {
            this.mobileField.setText(this.randomDigits(3));
        } else {
            this.mobileField.setText("");
        }
        this.userIdField.setText("");
        this.confirmField.setText("");
        // When subscribed, the mobile field is detached; otherwise it is inserted at the top of
        // the content. Checking getParent first keeps the view from being added twice, which
        // Android rejects with an exception.
        if (AppConfigHolder.getInstance().isSubscribed()) {
            if (this.mobileField.getParent() != null) {
                this.contentLayout.removeView((View) this.mobileField);
            }
        } else if (this.mobileField.getParent() == null) {
            this.contentLayout.addView((View) this.mobileField, 0);
        }
        // The box is checked before updateVisibility runs, so unregistered devices see the PIN
        // area at every visit.
        this.captchaView.setChecked(true);
        this.updateVisibility();
        // captchaContainer exists only when content was built outside test mode, so this relies on
        // the mode being unchanged since onCreateContent. A fresh date-entry view replaces the old
        // one on each visit.
        if (!AppConfigHolder.getInstance().isTestMode()) {
            this.captchaContainer.removeAllViews();
            this.captchaContainer.addView(DateEntryScreen.getInstance().buildView(this, true));
        }
        return super.refresh();
    }

    /**
     * Builds a string of the requested length. Each character is an independent draw from the pool
     * returned by the settings' getOrDefault call, with MathUtils.randomBelow picking an index
     * below the pool length.
     */
    private String randomDigits(int digits) {
        final String pool = AppDatabase.getInstance().getSettings().getOrDefault("01234657890");
        final StringBuffer randomDigits = new StringBuffer(digits);
        for (int index = 0; index < digits; ++index) {
            randomDigits.append(pool.charAt(MathUtils.randomBelow(pool.length())));
        }
        return randomDigits.toString();
    }

    /**
     * Button -1 and the KO button (11) end the flow with a false result, and button 2 returns to
     * the main screen. Every other id, including OK (1), runs the validation below in order.
     */
    @Override
    public void onSelected(final int buttonId) {
        super.onSelected(buttonId);
        if (buttonId == -1) {
            MainController.getInstance().finishWithResult(false);
            return;
        }
        if (buttonId == 2) {
            ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
            return;
        }
        if (buttonId == 11) {
            MainController.getInstance().finishWithResult(false);
            return;
        }
        // Unregistered devices must pass ScreenFactory.validateAndSave with the checkbox state and
        // the trimmed PINs; a false result stops the press here.
        if (!AppDatabase.getInstance().getSettings().isRegistered() && !ScreenFactory.validateAndSave(this.captchaView.isChecked(), this.pinField.getText().trim(), this.pinConfirmField.getText().trim(), this)) {
            return;
        }
        // The mobile number is read before the ID checks, so the random-digit branch below can
        // test for an empty value.
        this.mobileNumber = this.mobileField.getText().trim();
        final String userId = this.userIdField.getText().trim();
        // IDs shorter than four characters after trimming show message 78 split into lines; the
        // dialog answer comes back through onResult(Object, Object).
        if (userId.length() < 4) {
            final String[] messages = StringUtils.split(Messages.lookup(78), "\n", true);
            ScreenManager.getInstance().showDialog(this.getHeaderId(), messages, (Callback) this);
        } else if (!userId.equals(this.confirmField.getText())) {
            final String[] messages2 = StringUtils.split(Messages.lookup(55), "\n", true);
            ScreenManager.getInstance().showDialog(this.getHeaderId(), messages2, (Callback) this);
        } else if (!AppConfigHolder.getInstance().isSubscribed() && this.mobileNumber.length() == 0) {
            this.mobileNumber = this.randomDigits(3);
            String template = Messages.lookup(164);
            if (Platform.isEmulator()) {
                template = Messages.lookup(137);
            }
            String message = StringUtils.replaceAll(template, "${number}", this.mobileNumber);
            String[] messages3 = StringUtils.split(message, "\n", true);
            final String s = userId;
            ScreenManager.getInstance().showDialog(-1, messages3, Icons.buttonOkIcon, 1, null, -1, new PinRetryListener(this, s));
        } else if (AppConfigHolder.getInstance().isTestMode() || DateEntryScreen.getInstance().validate(this)) {
            if (AppConfigHolder.getInstance().isSubscribed()) {
                this.mobileNumber = "NULL";
            }
            this.submitLogin(userId);
        }
    }

    /**
     * Shows the spinner first, then encrypts the user ID under the communication key name and
     * records the OS release in settings. The request array holds, in order: encrypted ID,
     * save-user timestamp, save-device timestamp, mobile number, key name and OS version. Request
     * 9 reports back to onResult(int, Object) on this page.
     */
    void submitLogin(final String userId) {
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        final String clientKeyName = RsaKeyStore.getInstance().getCommKeyName();
        // String.getBytes without an argument uses the platform default charset, which is UTF-8 on
        // Android.
        final byte[] pinBytes = userId.getBytes();
        final String encryptedUser = Crypto.getInstance().encrypt(pinBytes, clientKeyName);
        final String clientOsVersion = Build.VERSION.RELEASE;
        AppDatabase.getInstance().getSettings().setOsVersion(clientOsVersion);
        final String[] requestArgs = { encryptedUser, "NULL", "NULL", this.mobileNumber, clientKeyName, clientOsVersion };
        if (this.saveUserId) {
            requestArgs[1] = DateUtils.formatCompactDateTime(Clock.currentTime(), false);
        }
        if (this.saveDevice) {
            requestArgs[2] = DateUtils.formatCompactDateTime(Clock.currentTime(), false);
        }
        RemoteCaller.getInstance().enqueue(9, requestArgs, this);
    }

    /**
     * A String reply is treated as a failure and shows message 99 with only a KO button returning
     * 3. A String[] reply must hold at least six entries: 0 is the return code, 1 the user message
     * and 3 the service toggle XML, while 4 and 5 feed the service lists before the code is
     * checked. Any other value, such as null, re-shows this page.
     */
    @Override
    public void onResult(final int requestId, final Object valueObj) {
        if (valueObj instanceof String) {
            final String[] messageLines2 = StringUtils.split(Messages.lookup(99), "\n", true);
            ScreenManager.getInstance().showDialog(43, messageLines2, null, -1, Icons.buttonKoIcon, 3, this);
        } else if (valueObj instanceof String[]) {
            final String[] responseParts = (String[]) valueObj;
            final String returnCode = responseParts[0];
            final String userMessage = responseParts[1];
            final String serviceToggleXml = responseParts[3];
            ServiceToggleMenu.getInstance().applyServiceList(responseParts[4], serviceToggleXml);
            MainScreenController.getInstance().setServiceLists(serviceToggleXml, responseParts[5]);

            // The defaults describe a failure dialog: screen 43 with a KO button returning 3.
            int dialogResultId = 3;
            int dialogButtonId = -1;
            Bitmap buttonBitmap1 = Icons.buttonKoIcon;
            Bitmap buttonBitmap2 = null;
            int screenId = 43;

            // Code "0" switches to screen 74 with only an OK button returning 1. Code "-1" also
            // uses screen 74 but keeps the KO button. Any other code, for example "5", keeps the
            // failure defaults.
            if (returnCode.equals("0")) {
                screenId = 74;
                buttonBitmap2 = Icons.buttonOkIcon;
                dialogButtonId = 1;
                buttonBitmap1 = null;               
                dialogResultId = -1;
            } else if (returnCode.equals("-1")) {
                buttonBitmap2 = null;
                screenId = 74;
            }




            // Both success codes mark the device as registered and persist the settings. With code
            // "0" and an empty message no dialog appears: the page posts itself to EventBus, and
            // onResult(Object, Object) then starts the transaction.
            if (screenId != 43) {
                AppDatabase.getInstance().getSettings().setRegistered(true);
                AppDatabase.getInstance().needsUpdate();
                if (dialogButtonId == 1 && userMessage.length() == 0) {
                    EventBus.getInstance().enqueue(this, null);
                    return;
                }
            }

            String displayMessage = userMessage;
            if (MainController.getInstance().isCouponApp() && screenId != 43) {
                // On registration (any non-failure code) the coupon app shows a fixed success text instead of the server message.
                displayMessage = "Registration successful";
            }

            final String[] messageLines2 = StringUtils.split(displayMessage, "\n", true);
            ScreenManager.getInstance().showDialog(screenId, messageLines2, buttonBitmap2, dialogButtonId, buttonBitmap1, dialogResultId, this);
        } else {
            ScreenManager.getInstance().show(this);
        }
    }

    /**
     * From EventBus, this waits 666 ms and starts the transaction. From the current dialog, the
     * answer is compared by reference with Messages.lookup(2) and lookup(3). The first rebuilds
     * and re-shows the form with the same save flags, the second ends with a false result, and any
     * other answer starts the transaction. Other senders are ignored.
     */
    @Override
    public void onResult(final Object sender, final Object result) {
        if (sender == EventBus.getInstance()) {
            Clock.sleep(666L);
            MainController.getInstance().startTransaction();
        } else if (sender == ScreenManager.getInstance().getDialog()) {
            if (result == Messages.lookup(2)) {
                this.show(this.saveUserId, this.saveDevice);
                ScreenManager.getInstance().show((Screen) this);
            } else if (result == Messages.lookup(3)) {
                MainController.getInstance().finishWithResult(false);
            } else {
                MainController.getInstance().startTransaction();
            }
        }
    }

    
    /**
     * Closes the database, stores the current language index and flags the settings for update. It
     * then shows the given text on screen 43 with OK (1) and KO (3) buttons, and
     * UnauthorizedErrorCallback handles the answer.
     */
    public void submitPayment(final String value) {
        AppDatabase.getInstance().close();
        AppDatabase.getInstance().getSettings().setLanguage(Messages.getLanguageIndex());
        AppDatabase.getInstance().needsUpdate();
        final String[] messages5 = StringUtils.split(value, "\n", true);
        ScreenManager.getInstance().showDialog(43, messages5, Icons.buttonOkIcon, 1, Icons.buttonKoIcon, 3, (Callback) new UnauthorizedErrorCallback(this));
    }

    /**
     * Once the user ID field holds more than three characters, focus moves to the confirm field,
     * which matches the four-character minimum checked on OK. Outside test mode, the date-entry
     * screen gets the same notification.
     */
    @Override
    protected void onContentAdded(final View child) {
        super.onContentAdded(child);
        if (child == this.userIdField && this.userIdField.getText().length() > 3) {
            this.confirmField.requestFocus();
        }
        if (!AppConfigHolder.getInstance().isTestMode()) {
            DateEntryScreen.getInstance().onContentAdded(child);
        }
    }
}
