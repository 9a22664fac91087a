/*
 * A singleton screen that shows one invoice, read from an XmlElement, and leads the user through
 * paying it. onCreateContent builds the rows and buttons once, and must run before show(), because
 * show() clears contentLayout and re-adds only the rows and buttons that the invoice and flags
 * call for. Button clicks come back through onResult(Object, Object) into handleAction, which may
 * show a recurring agreement or a due-date prompt before moving on through submitPayment,
 * proceedAfterCheck, clearSelection and sendPayment. Remote requests go through RemoteCaller with
 * codes 4, 20 and 25, and their replies arrive in onResult(int, Object). Fields such as
 * transactionId, amount, bankId and the notes keep the last shown invoice's values between show()
 * and these callbacks.
 */
package app.crypto;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public final class CardSelectScreen extends ListScreen implements ResultCallback, Callback {

    /**
     * Used to log amounts that cannot be parsed as a float.
     */
    private static final LogTag logger = Log2.createTag(CardSelectScreen.class, 1107029224);
    /**
     * The single shared instance, so every field below carries over from one show() call to the
     * next until it is overwritten.
     */
    private static final CardSelectScreen INSTANCE = new CardSelectScreen();

    /**
     * The screen given to show(); when it is null, onSelected sends request 4 or scans a QR code,
     * and a dialog callback returns via returnToPrevious instead of the main screen.
     */
    private Screen returnScreen;
    /**
     * Copied from show()'s hideBack; returnToPrevious uses it to go straight to the main screen.
     */
    private boolean directPayment;
    /**
     * Invoice values captured in show() and reused by the remote requests, createTemplate and
     * routeToAddCard; notes2 keeps the invoice's value so submitPayment can tell whether the user
     * edited it.
     */
    private String transactionId;
    private String merchantId;
    private String merchantModuleId;
    private String bankId;
    private String amount;
    private String currency;
    private String notes1;
    private String notes2;
    private String notes3;
    /**
     * Suffix source for the amount row, so the amount is shown with the invoice's currency.
     */
    private SuffixedText currencyField;
    /**
     * True when the last request 4 went out without an invoice id; onResult for code 4 then
     * returns without showing a dialog.
     */
    private boolean usesPlaceholder;
    /**
     * Typed Object because createRow makes a CaptionLabelRow on an emulator and an InputField
     * otherwise.
     */
    private Object invoiceIdRow;
    private Object issueDateRow;
    /**
     * Copied from show()'s showInfoButton; with no returnScreen, it makes the back action scan a
     * QR code instead of sending request 4.
     */
    private boolean allowRecurring;
    private Object amountRow;
    /**
     * setValue compares rows against this one to put message 188 in place of a blank due date.
     */
    Object dueDateRow;
    private Object notes1Row;
    private Object notes2Row;
    private Object notes3Row;
    /**
     * Always an InputField, on every platform, unlike the other rows.
     */
    InputField couponRow;
    private ButtonItem infoButton;
    private ButtonItem payButton;
    private ButtonItem secondaryButton;
    private ButtonItem topupButton;
    /**
     * Read from TemplateAllowed in show() and further limited in canSaveTemplate.
     */
    private boolean templateAllowed;
    /**
     * Cleared by each show() and set by markPaid; together with CardDetailScreen as returnScreen,
     * it makes back report exit id 2 to MainScreenController.
     */
    private boolean payDone;
    private LinearLayout contentLayout;
    private XmlElement invoiceData;
    /**
     * Remembered so that proceedAfterCheck, which may run after an asynchronous request 25, knows
     * which button started the flow.
     */
    private ButtonItem lastButton;
    /**
     * Non-null only while the shown invoice is recurring and recurrence is optional.
     */
    private CheckRow recurringSwitch;
    /**
     * Copied from show()'s editableNotes2; it turns on the due-date check in handleAction and
     * re-enables the second notes row in onRelease.
     */
    private boolean amountFixed;
    /**
     * When cachedData is set, showFromRawData shows it again with cachedKey as the bank id instead
     * of parsing; reset() clears all three.
     */
    private XmlElement cachedData = null;
    private String cachedKey = null;
    private String cachedTitle;

    public static final CardSelectScreen getInstance() {
        return INSTANCE;
    }

    /**
     * Menu id 2 on the bottom icon is the back action that onSelected handles.
     */
    private CardSelectScreen() {
        super(-1);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }

    @Override
    protected void onCreateContent(LinearLayout contentLayout) {
        super.onCreateContent(contentLayout);
        this.contentLayout = contentLayout;
        if (issueDateRow != null) {
            return;
        }
        // Each row is a CaptionLabelRow on an emulator and an InputField otherwise, so every row access
        // goes through the helpers that branch on Platform.isEmulator().
        invoiceIdRow = createRow(180);
        issueDateRow = createRow(24);
        dueDateRow = createRow(25);
        amountRow = createRow(21);
        currencyField = new SuffixedText("HUF");
        setCurrency(amountRow, currencyField);
        notes1Row = createRow(145);
        notes2Row = createRow(145);
        notes3Row = createRow(145);
        // Passes this screen as listener; requestInput is called once here, not on each show().
        couponRow = new InputField(73, this);
        couponRow.setEnabledState(true);
        couponRow.requestInput();
        // Each button uses this screen as callback, so clicks arrive in onResult(Object, Object)
        // and are told apart by identity.
        infoButton = new ButtonItem(184, -93692, this);
        payButton = new ButtonItem(196, ButtonItem.BACKGROUND_COLOR, this);
        secondaryButton = new ButtonItem(197, -93692, this);
        topupButton = new ButtonItem(267, -93692, this);
        topupButton.setIcon(Icons.topupIcon);
        topupButton.setFontSize(0);

        contentLayout.addView(new Spacer(0.0F, PADDING));
        addRow(contentLayout, invoiceIdRow);
        addRow(contentLayout, issueDateRow);
        addRow(contentLayout, dueDateRow);
        addRow(contentLayout, amountRow);
        addRow(contentLayout, notes1Row);
        addRow(contentLayout, notes2Row);
        addRow(contentLayout, notes3Row);
        contentLayout.addView(couponRow);
        contentLayout.addView(new Spacer(0.0F, PADDING));
        contentLayout.addView(infoButton.getView());
        contentLayout.addView(new Spacer(0.0F, PADDING));
        contentLayout.addView(payButton.getView());
        contentLayout.addView(new Spacer(0.0F, PADDING));
        contentLayout.addView(secondaryButton.getView());
        contentLayout.addView(new Spacer(0.0F, PADDING));
        contentLayout.addView(topupButton.getView());
    }

    /**
     * Drops the cached invoice so that the next showFromRawData parses its raw XML again.
     */
    public Screen reset() {
        cachedTitle = null;
        cachedData = null;
        cachedKey = null;
        return super.refresh();
    }

    /**
     * hideBack becomes directPayment, showInfoButton becomes allowRecurring, and editableNotes2
     * becomes amountFixed; contentLayout must already exist, so onCreateContent has to have run.
     */
    public Screen show(String bankIdOverride, XmlElement invoiceElement, Screen backScreen, boolean showSecondaryButton, boolean showInfoButton, boolean hideBack, boolean editableNotes2) {
        StringUtils.replaceAll(invoiceElement.toString(), "\n", "");
        invoiceData = invoiceElement;
        // Every call rebuilds the view list, so the add order below decides the order on screen
        // and nothing from the previous invoice stays visible.
        contentLayout.removeAllViews();
        this.returnScreen = backScreen;
        this.directPayment = hideBack;
        AmountValidator.isMtopTran(invoiceElement);
        String payeeName = getPayeeName();
        setHeaderText(Messages.registerDynamicString(payeeName));
        // The issue date comes from KiallitasDatuma, then IssueDate, and otherwise today's date
        // from Clock in compact form, before dot formatting.
        String issueLabel = ResponseParser.getValue(invoiceElement, "KiallitasDatuma");
        if (StringUtils.isBlank(issueLabel)) {
            issueLabel = ResponseParser.getValue(invoiceElement, "IssueDate");
            if (StringUtils.isBlank(issueLabel)) {
                issueLabel = DateUtils.formatCompactDate(Clock.currentTime());
            }
        }
        setValue(issueDateRow, DateUtils.formatDotted(issueLabel));
        String dueLabel = getDueDate();
        setValue(dueDateRow, dueLabel);
        // transactionId falls back to InvoiceId, and the shown invoice id falls back to
        // transactionId; with only TransactionID set, both hold that one value.
        transactionId = ResponseParser.getValue(invoiceElement, "TransactionID");
        if (StringUtils.isBlank(transactionId)) {
            transactionId = ResponseParser.getValue(invoiceElement, "InvoiceId");
        }
        String fallbackId = transactionId;
        String invoiceId = ResponseParser.getValue(invoiceElement, "InvoiceId");
        if (invoiceId == null || invoiceId.trim().length() <= 0) {
            invoiceId = fallbackId;
        }
        // The invoice id row is rewritten only when this element is not the cached one.
        if (invoiceElement != cachedData) {
            setInvoiceId(invoiceId);
        }
        // The amount is tried as Osszeg, then Amount, then PaymentAmount, and kept as a string; it
        // is only parsed as a number for the amount check and the top-up button.
        amount = ResponseParser.getValue(invoiceElement, "Osszeg");
        if (StringUtils.isBlank(amount)) {
            amount = ResponseParser.getValue(invoiceElement, "Amount");
        }
        if (StringUtils.isBlank(amount)) {
            amount = ResponseParser.getValue(invoiceElement, "PaymentAmount");
        }
        currency = ResponseParser.getValue(invoiceElement, "Currency");
        if (StringUtils.isBlank(currency)) {
            currency = ResponseParser.getValue(invoiceElement, "CurrencyCode");
        }
        // The suffix is set before the value so the amount row shows the new currency.
        currencyField.setSuffix(currency);
        setValue(amountRow, amount);
        contentLayout.addView(new Spacer(0.0F, PADDING));
        addRow(contentLayout, invoiceIdRow);
        addRow(contentLayout, issueDateRow);
        addRow(contentLayout, dueDateRow);
        addRow(contentLayout, amountRow);
        // IssuerId stands in for a missing MerchantId.
        merchantId = ResponseParser.getValue(invoiceElement, "MerchantId");
        if (StringUtils.isBlank(merchantId)) {
            merchantId = ResponseParser.getValue(invoiceElement, "IssuerId");
        }
        // A blank module id becomes "0".
        merchantModuleId = ResponseParser.getValue(invoiceElement, "MerchantModuleId");
        if (StringUtils.isBlank(merchantModuleId)) {
            merchantModuleId = "0";
        }
        // The caller's bank id is used only when the invoice has no BankID.
        bankId = ResponseParser.getValue(invoiceElement, "BankID");
        if (StringUtils.isBlank(bankId)) {
            bankId = bankIdOverride;
        }
        // Compared without regard to case, while CouponEnabled below must be exactly "true".
        templateAllowed = ResponseParser.getValueOr(invoiceElement, "TemplateAllowed", "false").toLowerCase().equals("true");
        notes1 = ResponseParser.getValueOr(invoiceElement, "Notes", "");
        notes2 = ResponseParser.getValueOr(invoiceElement, "Notes2", "");
        notes3 = ResponseParser.getValueOr(invoiceElement, "Notes3", "");
        String notes1Label = ResponseParser.getValueOr(invoiceElement, "NotesLabel", "");
        String notes2Label = ResponseParser.getValueOr(invoiceElement, "Notes2Label", "");
        String notes3Label = ResponseParser.getValueOr(invoiceElement, "Notes3Label", "");
        // With editableNotes2, the second notes row gets label 205, an empty starting value and 20
        // instead of 256 as bindRow's int argument; clearing notes2 makes any text the user types
        // count as an edit in submitPayment.
        amountFixed = editableNotes2;
        int maxLength = 256;
        if (editableNotes2) {
            maxLength = 20;
            notes2Label = Messages.lookup(205);
            notes2 = "";
        }

        // bindRow adds each notes row after the amount row only when it has text or is editable.
        bindRow(notes1Row, notes1, notes1Label, 256, false);
        bindRow(notes2Row, notes2, notes2Label, maxLength, editableNotes2);
        bindRow(notes3Row, notes3, notes3Label, 256, false);
        couponRow.setText("");
        String couponEnabled = ResponseParser.getValueOr(invoiceElement, "CouponEnabled", "false");
        if (couponEnabled.equals("true")) {
            contentLayout.addView(couponRow);
        }

        contentLayout.addView(new Spacer(0.0F, PADDING));
        // A recurring invoice gets an explanatory label; the switch that lets the user opt in is
        // added only when recurrence is not required.
        boolean isRecurring = RecurringHelper.isRecurring(invoiceElement);
        RecurringHelper.isRecurringOn(invoiceElement);
        boolean isRecurringRequired = RecurringHelper.isRecurringRequired(invoiceElement);
        recurringSwitch = null;
        if (isRecurring) {
            LabelView labelView = new LabelView(224, false);
            labelView.setSizeIndex(Math.max(TextStyles.getSize() - 1, 0));
            labelView.setBorderColor(0);
            labelView.setGravityH(0);
            labelView.setTextColor(3);
            contentLayout.addView(labelView);
            contentLayout.addView(new Spacer(0.0F, PADDING));
            if (!isRecurringRequired) {
                recurringSwitch = new CheckRow(237, true);
                contentLayout.addView(recurringSwitch);
                contentLayout.addView(new Spacer(0.0F, PADDING));
            }
        }
        // The pay button reads message 225 when recurrence is required and 196 otherwise.
        payButton.setTextResId(isRecurringRequired ? 225 : 196);
        allowRecurring = showInfoButton;
        // The label is added hidden; only the VisibilityCallback handed to amountChecker below
        // gets a reference to it.
        TextView demoLabel = new TextView(getContext());
        demoLabel.setText(Messages.lookup(268).toUpperCase());
        demoLabel.setBackgroundColor(Color.RED);
        demoLabel.setTextColor(Color.YELLOW);
        demoLabel.setTextSize(19);
        demoLabel.setTypeface(Typeface.DEFAULT_BOLD);
        demoLabel.setGravity(Gravity.CENTER);
        contentLayout.addView(demoLabel);
        contentLayout.addView(new Spacer(0.0F, PADDING));
        demoLabel.setVisibility(View.GONE);
        if (showInfoButton) {
            contentLayout.addView(infoButton.getView());
            contentLayout.addView(new Spacer(0.0F, PADDING));
        }
        contentLayout.addView(payButton.getView());
        if (showSecondaryButton) {
            contentLayout.addView(new Spacer(0.0F, PADDING));
            contentLayout.addView(secondaryButton.getView());
        }
        // The top-up button is shown only when EulaScreen is enabled and the PFM setting is on.
        boolean showTopup = false;
        if (EulaScreen.getInstance().isEnabled() && AppDatabase.getInstance().getSettings().isPfmEnabled()) {
            showTopup = true;
        }
        if (showTopup) {
            contentLayout.addView(new Spacer(0.0F, PADDING));
            contentLayout.addView(topupButton.getView());
        }
        // Starts each invoice as not yet paid, for onSelected's CardDetailScreen branch.
        payDone = false;
        // In test mode a row of three icon buttons is added, or two in the coupon app, each with
        // its own listener.
        if (AppConfigHolder.getInstance().isTestMode()) {
            LinearLayout iconsRow = new LinearLayout(getContext());
            iconsRow.setPadding(0, (int) UiDrawing.dpToPx(19), 0, 0);
            ImageView settingsButton = addIconButton(iconsRow, Icons.settingsAltIcon);
            settingsButton.setOnClickListener(new OpenTargetClickListener(this));
            if (!MainController.getInstance().isCouponApp()) {
                ImageView nextButton = addIconButton(iconsRow, Icons.envelopeIcon);
                nextButton.setOnClickListener(new NextClickListener(this));
            }
            ImageView helpButton = addIconButton(iconsRow, Icons.helpAltIcon);
            helpButton.setOnClickListener(new HelpClickListener(this));
            contentLayout.addView(iconsRow);
        }

        // The amount check runs only when the top-up button is shown and the big-deviation setting
        // is on.
        if (EulaScreen.getInstance().isEnabled()) {
            boolean autoFill = AppDatabase.getInstance().getSettings().isPfmObservingBigDeviations();
            if (showTopup && autoFill) {
                int top = -1;
                try {
                    // The amount is truncated to an int, so "1234.56" becomes 1234; an unparsable
                    // amount leaves -1, and like zero it skips the check.
                    top = (int) Float.parseFloat(amount);
                } catch (Exception e) {
                    Log2.logError(logger, "Unable to parase amount: " + amount, e);
                }
                if (top > 0) {
                    activities.amountChecker.check(payeeName, top, new VisibilityCallback(this, demoLabel));
                }
            }
        }

        return this;
    }

    /**
     * Unchecks the recurring switch when one exists.
     */
    public void isVisible() {
        if (recurringSwitch != null) {
            recurringSwitch.setChecked(false);
        }
    }

    /**
     * Reads invoiceData, so it needs show() to have run; FizetesHatarideje is tried before
     * ExpirationDate, then the value is dot-formatted.
     */
    private String getDueDate() {
        String dueDate = ResponseParser.getValue(invoiceData, "FizetesHatarideje");
        if (StringUtils.isBlank(dueDate)) {
            dueDate = ResponseParser.getValue(invoiceData, "ExpirationDate");
        }
        return DateUtils.formatDotted(dueDate);
    }

    /**
     * The view is added before its layout params are read, because addView gives it the
     * LinearLayout.LayoutParams that the cast needs; width 0 with weight 1 makes the buttons share
     * the row equally, each 64dp high.
     */
    private ImageView addIconButton(LinearLayout containerView, Bitmap icon) {
        ImageView button = new ImageView(getContext());
        button.setImageBitmap(icon);
        containerView.addView(button);
        int buttonDp = (int) UiDrawing.dpToPx(64);
        ViewGroup.LayoutParams paramsRaw1 = button.getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) paramsRaw1;
        params1.width = 0;
        params1.weight = 1;
        params1.height = buttonDp;
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return button;
    }

    @Override
    public void onRelease() {
        // Restores editability of the second note row; the cast assumes the non-emulator
        // InputField row.
        if (amountFixed) {
            ((InputField) notes2Row).setEnabledState(true);
        }
    }

    /**
     * On an emulator the invoice id row is hidden when its label is blank.
     */
    private void setInvoiceId(String invoiceId) {
        setValue(invoiceIdRow, invoiceId);
        if (Platform.isEmulator()) {
            CaptionLabelRow menuItem2 = (CaptionLabelRow) invoiceIdRow;
            menuItem2.getView().setVisibility(StringUtils.isBlank(menuItem2.getLabel()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns null when the XML fails to parse; otherwise the bank id comes from the document or,
     * failing that, from the settings.
     */
    public Screen showFromRawData(String rawXml) {
        Screen result = null;
        if (cachedData != null) {
            result = show(cachedKey, cachedData, null, false, false, false, false);
        } else {
            ResponseParser parser = new ResponseParser();
            boolean parseOk = parser.parse(rawXml);
            if (parseOk) {
                XmlElement doc = parser.getRoot();
                String idFromDoc = getFieldValue(doc, "BankID", false);
                if (StringUtils.isBlank(idFromDoc)) {
                    idFromDoc = AppDatabase.getInstance().getSettings().getBankId(null);
                }
                // An Email element switches on payment verification and stores that address before
                // the invoice is shown.
                String emailOverride = getFieldValue(doc, "Email", false);
                if (!StringUtils.isBlank(emailOverride)) {
                    AppDatabase.getInstance().getSettings().setPaymentVerificationChecked(true);
                    AppDatabase.getInstance().getSettings().setPaymentVerificationEmail(emailOverride);
                }
                result = show(idFromDoc, doc, null, false, false, false, false);
            }
        }
        return result;
    }

    /**
     * Gives "" for a missing element, unless required is true, in which case it throws
     * IllegalArgumentException.
     */
    private String getFieldValue(XmlElement data2, String name, boolean required) {
        String result2 = XmlUtil.getInstance().getValue(data2, name);
        if (result2 == null) {
            if (required) {
                throw new IllegalArgumentException("missing data: " + name);
            }
            result2 = "";
        }
        return result2;
    }

    /**
     * Templates are allowed only when TemplateAllowed was true, and never for an mtop transaction
     * whose data TopupScreen sees as a top-up response.
     */
    protected boolean canSaveTemplate() {
        boolean result = templateAllowed;
        if (result) {
            boolean mtopTran = AmountValidator.isMtopTran(invoiceData);
            if (mtopTran) {
                boolean topupTemplate = TopupScreen.isTopupResponse(invoiceData);
                if (topupTemplate) {
                    result = false;
                }
            }
        }
        return result;
    }

    protected void markPaid() {
        payDone = true;
    }

    /**
     * Menu id 2 is back and id 3 finishes with a false result; test mode turns back into finishing
     * as well.
     */
    @Override
    public void onSelected(int menuIid) {
        super.onSelected(menuIid);
        if (menuIid == 2) {
            if (AppConfigHolder.getInstance().isTestMode()) {
                MainController.getInstance().finishWithResult(false);
                return;
            }
            // With no return screen, back either scans a QR code or, with allowRecurring false,
            // sends request 4 without an invoice id.
            if (returnScreen == null) {
                if (allowRecurring) {
                    MainController.getInstance().scanQrCode(TopupScreen.getInstance(), MainScreenController.getInstance().getScreen());
                } else {
                    String invoiceIdParam = null;
                    sendWithInvoiceId(invoiceIdParam);
                }
            } else if (returnScreen == CardDetailScreen.getInstance() && payDone) {
                int exitId = 2;
                String extra = null;
                MainScreenController.getInstance().onResult(exitId, extra);
            } else {
                // When the return screen is the one PaymentFormScreen.isVisible() returns, request
                // 4 is sent before that screen is shown.
                boolean usePrevious = returnScreen == PaymentFormScreen.isVisible();
                if (usePrevious) {
                    String invoiceIdParam = null;
                    sendWithInvoiceId(invoiceIdParam);
                }
                ScreenManager.getInstance().show(returnScreen);
            }
        }
        if (menuIid == 3) {
            MainController.getInstance().finishWithResult(false);
        }
    }

    /**
     * Decides between the recurring agreement, the due-date prompt and the payment flow.
     */
    private void handleAction(ButtonItem sourceButton) {
        lastButton = sourceButton;
        boolean isRecurring = RecurringHelper.isRecurring(invoiceData);
        boolean requireRecurring = RecurringHelper.isRecurringRequired(invoiceData);
        boolean shouldShowEula = false;
        // The agreement is needed when recurrence is required or the user ticked the switch.
        if (isRecurring && (requireRecurring || recurringSwitch.isChecked())) {
            shouldShowEula = true;
        }

        if (shouldShowEula) {
            RecurringHelper.showEula(getHeaderId(), invoiceData, 244, 245, this);
        } else {
            // In the editable-notes mode, the secondary button with a blank due date, or one
            // showing message 188, first gets a dialog answered through ActionResultListener;
            // every other case goes to submitPayment, and outside this mode the flow goes straight
            // to clearSelection.
            boolean amountFixed = this.amountFixed;
            if (amountFixed) {
                String dueDateValue = getValue(dueDateRow);
                boolean qrCode = sourceButton == secondaryButton;
                boolean noDueDate = StringUtils.isBlank(dueDateValue) || dueDateValue.equals(Messages.lookup(188));
                if (qrCode && noDueDate) {
                    String prompt = Messages.lookup(206);
                    ScreenManager.getInstance().showDialog(25, prompt, Icons.buttonOkIcon, 33, Icons.buttonKoIcon, 32, new ActionResultListener(this, this));
                } else {
                    submitPayment();
                }
            } else {
                clearSelection();
            }
        }
    }

    /**
     * Opens a date picker on this month with one added to today's day, reporting to
     * DateSetListener and DateCancelListener.
     */
    final void showDatePicker() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // the picker starts at tomorrow
        day += 1;
        Context context = AppContext.getInstance().getContext();
        DatePickerDialog dialog = new DatePickerDialog(context, new DateSetListener(this), year, month, day);
        dialog.setOnCancelListener(new DateCancelListener(this));
        dialog.show();
    }

    /**
     * Sends request 25 only when the due date or the second note differs from the invoice;
     * otherwise it goes straight to proceedAfterCheck.
     */
    final void submitPayment() {
        String transactionId = this.transactionId;
        String notes2 = getValue(notes2Row);
        String payDate = getDueDate();
        if (payDate == null) {
            payDate = "";
        }
        String dueDate = getValue(dueDateRow);
        // The placeholder text counts as no date, so an invoice without a due date whose row still
        // shows message 188 counts as unchanged.
        if (StringUtils.equalsOrBothNull(dueDate, Messages.lookup(188))) {
            dueDate = "";
        }

        boolean dueDateEdited = !StringUtils.equalsOrBothNull(dueDate, payDate);
        boolean note2Edited = !StringUtils.equalsOrBothNull(notes2, this.notes2);
        if (!dueDateEdited && !note2Edited) {
            proceedAfterCheck();
            return;
        }
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        // The due date goes out with its dots stripped; the reply comes back in onResult with code
        // 25.
        String[] args = new String[]{transactionId, notes2, DateUtils.stripDots(dueDate)};
        RemoteCaller.getInstance().enqueue(25, args, this);
    }

    /**
     * Shows message 207 with one OK button; DatePickCallback then opens the date picker.
     */
    final void showConfirmDialog() {
        String title = Messages.lookup(207);
        String[] args = {title};
        ScreenManager.getInstance().showDialog(25, args, null, -1, Icons.buttonOkIcon, 1, new DatePickCallback(this));
    }

    /**
     * The pay button continues to clearSelection and the secondary button to the QR scan; for any
     * other last button nothing happens.
     */
    private void proceedAfterCheck() {
        if (lastButton == payButton) {
            clearSelection();
        } else if (lastButton == secondaryButton) {
            openPaymentScreen();
        }
    }

    /**
     * Outside test mode, the first payment clears its flag and, when verification is not yet
     * checked, shows the email screen, whose SubmitCallback then calls sendPayment; since the flag
     * is cleared first, this happens once.
     */
    public void clearSelection() {
        boolean checkEmail = false;
        if (AppConfigHolder.getInstance().isTestMode()) {
            checkEmail = false;
        } else if (AppDatabase.getInstance().getSettings().isFirstPayment()) {
            AppDatabase.getInstance().getSettings().setFirstPayment(false);
            checkEmail = !AppDatabase.getInstance().getSettings().isPaymentVerificationChecked();
        }
        if (checkEmail) {
            Screen emailScreen = ScreenFactory.getInstance().show(this, new SubmitCallback(this), true);
            ScreenManager.getInstance().show(emailScreen);
        } else {
            sendPayment();
        }
    }

    /**
     * Without a coupon code the card screen opens, returning to this screen; with one, request 20
     * sends the transaction id and the code.
     */
    final void sendPayment() {
        boolean hasCouponCode = !StringUtils.isBlank(couponRow.getText());
        if (!hasCouponCode) {
            ScreenManager.getInstance().show(AddCardScreen.getInstance().returnTo(this, this));
        } else {
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
            String[] args = {transactionId, couponRow.getText()};
            RemoteCaller.getInstance().enqueue(20, args, this);
        }
    }

    /**
     * Missing limits default to fixed value true, zero-only true, minimum 0, maximum -1 and
     * divisor 1; amount, currency, notes and ids come from the fields set in show().
     */
    protected Record createTemplate() {
        boolean fixedValue = ResponseParser.getValueOr(invoiceData, "FixedValue", "true").equals("true");
        boolean isZeroValue = ResponseParser.getValueOr(invoiceData, "Only0ValueTemplatesAllowed", "true").equals("true");
        int valueMin2 = ResponseParser.getValueOr(invoiceData, "ValueMin", 0);
        long valueMax2 = ResponseParser.getValueOr(invoiceData, "ValueMax", -1L);
        int valueDivisor2 = ResponseParser.getValueOr(invoiceData, "ValueDivisor", 1);
        String payeeName = ResponseParser.getValue(invoiceData, "Szamlakibocsato");
        String payeeId = ResponseParser.getValue(invoiceData, "IssuerID");
        String issueDate = DateUtils.formatDotted(ResponseParser.getValue(invoiceData, "KiallitasDatuma"));
        String dueDate = DateUtils.formatDotted(ResponseParser.getValue(invoiceData, "FizetesHatarideje"));
        String expiryDate = ResponseParser.getValueOr(invoiceData, "TemplateExpirationDate", "");
        String transType = ResponseParser.getValue(invoiceData, "TranType");
        String notesLabel1 = ResponseParser.getValue(invoiceData, "NotesLabel");
        String notesLabel2 = ResponseParser.getValue(invoiceData, "Notes2Label");
        String notesLabel3 = ResponseParser.getValue(invoiceData, "Notes3Label");
        String topupProviderId = ResponseParser.getValue(invoiceData, "TopupProvId");
        String topupProviderName = ResponseParser.getValue(invoiceData, "TopupProvName");
        String topupProductId = ResponseParser.getValue(invoiceData, "TopupProdId");
        String topupProductName = ResponseParser.getValue(invoiceData, "TopupProdName");
        String topupPhone = ResponseParser.getValue(invoiceData, "TopupPhoneNo");
        String befAzon = ResponseParser.getValue(invoiceData, "BefAzon");
        // For an mtop transaction without TopupPhoneNo, Notes is used as the phone number.
        boolean useNotesAsPhone = AmountValidator.isMtopTran(invoiceData) && StringUtils.isBlank(topupPhone);
        if (useNotesAsPhone) {
            topupPhone = ResponseParser.getValue(invoiceData, "Notes");
        }

        return AppDatabase.getInstance().getTemplates().createTransaction(transType, "", payeeName, amount, currency, notes1, notes2, notes3, notesLabel1, notesLabel2, notesLabel3, payeeId, transactionId, merchantId, merchantModuleId, issueDate, dueDate, bankId, fixedValue, isZeroValue, valueMin2, valueMax2, valueDivisor2, expiryDate, topupProviderId, topupProviderName, topupProductId, topupProductName, topupPhone, befAzon);
    }

    /**
     * Static counterpart of createTemplate that reads each value from its primary tag only, with
     * none of show()'s fallbacks.
     */
    public static Record buildRequestFromData(XmlElement data) {
        String payeeName = ResponseParser.getValue(data, "Szamlakibocsato");
        String amount = ResponseParser.getValue(data, "Osszeg");
        String currency = ResponseParser.getValue(data, "Currency");
        String notes1 = ResponseParser.getValueOr(data, "Notes", "");
        String notes2 = ResponseParser.getValueOr(data, "Notes2", "");
        String notes3 = ResponseParser.getValueOr(data, "Notes3", "");
        String payeeId = ResponseParser.getValue(data, "IssuerID");
        String transactionId = ResponseParser.getValue(data, "TransactionID");
        String merchantId = ResponseParser.getValue(data, "MerchantId");
        String merchantModuleId = ResponseParser.getValue(data, "MerchantModuleId");
        String issueDate = DateUtils.formatDotted(ResponseParser.getValue(data, "KiallitasDatuma"));
        String dueDate = DateUtils.formatDotted(ResponseParser.getValue(data, "FizetesHatarideje"));
        String bankId = ResponseParser.getValue(data, "BankID");
        boolean fixedValue = ResponseParser.getValueOr(data, "FixedValue", "true").equals("true");
        boolean isZeroValue = ResponseParser.getValueOr(data, "Only0ValueTemplatesAllowed", "true").equals("true");
        int valueMin = ResponseParser.getValueOr(data, "ValueMin", 0);
        long valueMax = ResponseParser.getValueOr(data, "ValueMax", -1L);
        int valueDivisor = ResponseParser.getValueOr(data, "ValueDivisor", 1);
        String expirationDate = ResponseParser.getValueOr(data, "TemplateExpirationDate", "");
        String transType = ResponseParser.getValue(data, "TranType");
        String notesLabel1 = ResponseParser.getValue(data, "NotesLabel");
        String notesLabel2 = ResponseParser.getValue(data, "Notes2Label");
        String notesLabel3 = ResponseParser.getValue(data, "Notes3Label");
        String topupProviderId = ResponseParser.getValue(data, "TopupProvId");
        String topupProviderName = ResponseParser.getValue(data, "TopupProvName");
        String topupProductId = ResponseParser.getValue(data, "TopupProdId");
        String topupProductName = ResponseParser.getValue(data, "TopupProdName");
        String topupPhone = ResponseParser.getValue(data, "TopupPhoneNo");
        String befAzon = ResponseParser.getValue(data, "BefAzon");
        return AppDatabase.getInstance().getTemplates().createTransaction(transType, "", payeeName, amount, currency, notes1, notes2, notes3, notesLabel1, notesLabel2, notesLabel3, payeeId, transactionId, merchantId, merchantModuleId, issueDate, dueDate, bankId, fixedValue, isZeroValue, valueMin, valueMax, valueDivisor, expirationDate, topupProviderId, topupProviderName, topupProductId, topupProductName, topupPhone, befAzon);
    }

    /**
     * Handles replies to request 20 (coupon), request 4 and request 25 (edited notes or due date).
     */
    @Override
    public void onResult(int resultId, Object payload) {
        if (resultId == 20) {
            // A String reply to request 20 is shown in dialog 43, which returns to this screen;
            // otherwise element 0 of the array becomes the callback's message and element 1 the
            // dialog title.
            if (payload instanceof String) {
                String statusCode = (String) payload;
                ScreenManager.getInstance().showDialog(43, statusCode, null, -1, Icons.buttonOkIcon, 1, new ShowFormCallback(this));
            } else {
                String[] args = (String[]) payload;
                String message = args[0];
                String title = args[1];
                ScreenManager.getInstance().showDialog(73, title, null, -1, Icons.buttonOkIcon, 1, new CouponResultCallback(this, message));
            }
        } else if (resultId == 4) {
            if (usesPlaceholder) {
                returnToPrevious();
            } else {
                int dialogIid;
                int backgroundColor;
                Bitmap icon;
                String[] messageLines;
                // A String reply is shown as a red error, split into lines; an array reply shows
                // its element 1 as a black success dialog with this screen as callback.
                if (payload instanceof String) {
                    dialogIid = 76;
                    backgroundColor = Color.RED;
                    icon = Icons.errorIcon;
                    messageLines = StringUtils.split((String) payload, "\n", true);
                } else {
                    dialogIid = 182;
                    backgroundColor = Color.BLACK;
                    icon = Icons.okIcon;
                    String[] previousResult = (String[]) payload;
                    messageLines = StringUtils.split(previousResult[1], "\n", true);
                }
                ScreenManager.getInstance().showDialog(dialogIid, messageLines, backgroundColor, icon, null, -1, Icons.buttonOkIcon, 1, this);
            }
        } else if (resultId == 25) {
            // A null reply shows message 51 and a String reply is shown as it is; a parsed reply
            // with StatusCode "0" continues the flow, while any other code shows StatusMessage or,
            // when that is blank, message 51.
            if (payload == null) {
                showMessage(Messages.lookup(51));
            } else if (payload instanceof String) {
                showMessage((String) payload);
            } else {
                ResponseParser parser = (ResponseParser) payload;
                XmlElement root = parser.getRoot();
                String statusCode = XmlUtil.getInstance().getValue(root, "StatusCode");
                if (StringUtils.equalsOrBothNull(statusCode, "0")) {
                    proceedAfterCheck();
                } else {
                    String message = XmlUtil.getInstance().getValue(root, "StatusMessage");
                    if (StringUtils.isBlank(message)) {
                        message = Messages.lookup(51);
                    }
                    showMessage(message);
                }
            }
        }
    }

    /**
     * Shows one message with an OK button; BackAction handles the answer.
     */
    private void showMessage(String message) {
        ScreenManager.getInstance().showDialog(43, message, null, -1, Icons.buttonOkIcon, 1, new BackAction(this));
    }

    /**
     * Tells callers apart by identity: the four buttons, the card screens, the PIN screen, the
     * dialog, the help answer, and a fallback that shows this screen again.
     */
    @Override
    public void onResult(Object caller, Object data) {
        if (caller == infoButton) {
            showHelp();
        } else if (caller == payButton) {
            handleAction(payButton);
        } else if (caller == secondaryButton) {
            handleAction(secondaryButton);
        } else if (caller == topupButton) {
            // Unlike show(), an unparsable amount is still passed on, as -1.
            int top = -1;
            try {
                top = (int) Float.parseFloat(amount);
            } catch (Exception e) {
                Log2.logError(logger, "Unable to parase amount: " + amount, e);
            }
            activities.amountChecker.check(getPayeeName(), top);
        } else if (caller == CardFormScreen.getInstance() || caller == AddCardScreen.getInstance()) {
            String[] dataArray = (String[]) data;
            String cardNumberStr = dataArray[0];
            String cvcStr = dataArray[1];
            Screen returnScreen = this.returnScreen == null ? null : this;
            String recurringOcassionLimit = "";
            String recurringDateLimit = "";
            String recurringMaxAmount = "";
            String recurringFrequencyCode = "";
            Boolean isRecurring = RecurringHelper.isRecurring(invoiceData);
            // When the switch exists, its state decides recurrence; when the invoice allows
            // editing the conditions, DetailScreen's row values replace the invoice's.
            if (isRecurring) {
                isRecurring = recurringSwitch == null ? isRecurring : recurringSwitch.isChecked();
            }
            if (isRecurring) {
                recurringOcassionLimit = RecurringHelper.getField("RecurringOcassionLimit", invoiceData);
                recurringDateLimit = RecurringHelper.getField("RecurringDateLimit", invoiceData);
                recurringMaxAmount = RecurringHelper.getField("RecurringMaxAmount", invoiceData);
                recurringFrequencyCode = RecurringHelper.getField("RecurringFrequencyCode", invoiceData);
                if (RecurringHelper.isConditionsModifiable(invoiceData)) {
                    recurringOcassionLimit = DetailScreen.isVisible().getRowValue("RecurringOcassionLimit");
                    recurringDateLimit = DetailScreen.isVisible().getRowValue("RecurringDateLimit");
                    recurringMaxAmount = DetailScreen.isVisible().getRowValue("RecurringMaxAmount");
                    recurringFrequencyCode = DetailScreen.isVisible().getRowValue("RecurringFrequencyCode");
                }
            }
            routeToAddCard(cardNumberStr, cvcStr, transactionId, amount, currency, merchantId, merchantModuleId, bankId, notes1, notes2, notes3, couponRow.getText(), isRecurring.toString(), recurringOcassionLimit, recurringDateLimit, recurringMaxAmount, recurringFrequencyCode, this, returnScreen);
        } else if (caller == PinScreen.getInstance()) {
            String key = (String) data;
            sendWithInvoiceId(key);
        } else if (caller == ScreenManager.getInstance().getDialog()) {
            if (returnScreen == null) {
                returnToPrevious();
            } else {
                ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
            }
        } else if (data == Messages.lookup(33)) {
            PinScreen.getInstance().showPinEntry(182, this, this);
            ScreenManager.getInstance().show(PinScreen.getInstance());
        } else {
            ScreenManager.getInstance().show(this);
        }
    }

    /**
     * Tries Szamlakibocsato, then MerchantId, then IssuerId; a non-blank IssuerName replaces any
     * of them, and for an mtop transaction AmountValidator may replace the name with the top-up
     * provider.
     */
    private String getPayeeName() {
        String payeeName = ResponseParser.getValue(invoiceData, "Szamlakibocsato");
        if (StringUtils.isBlank(payeeName)) {
            payeeName = ResponseParser.getValue(invoiceData, "MerchantId");
        }
        if (StringUtils.isBlank(payeeName)) {
            payeeName = ResponseParser.getValue(invoiceData, "IssuerId");
        }
        String issuerName = ResponseParser.getValue(invoiceData, "IssuerName");
        if (!StringUtils.isBlank(issuerName)) {
            payeeName = issuerName;
        }
        if (AmountValidator.isMtopTran(invoiceData)) {
            payeeName = AmountValidator.getTopupProvider(invoiceData, payeeName);
        }
        return payeeName;
    }

    /**
     * Shows message 38 as lines in a view with buttons 32 and 33, with this screen as listener.
     */
    private void showHelp() {
        String helpText = Messages.lookup(38);
        String[] lines = StringUtils.split(helpText, "\n", true);
        LineItemView helpView = new LineItemView(182, lines, Icons.buttonKoIcon, 32, Icons.buttonOkIcon, 33, this);
        ScreenManager.getInstance().show(helpView);
    }

    private void openPaymentScreen() {
        MainController.getInstance().scanQrCode(TopupScreen.getInstance(), MainScreenController.getInstance().getScreen());
    }

    /**
     * Goes to the PaymentFormScreen return screen, or to the main screen when directPayment is
     * set, or else scans a QR code.
     */
    private void returnToPrevious() {
        if (returnScreen == PaymentFormScreen.isVisible()) {
            ScreenManager.getInstance().show(returnScreen);
        } else if (directPayment) {
            ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
        } else {
            MainController.getInstance().scanQrCode(TopupScreen.getInstance(), MainScreenController.getInstance().getScreen());
        }
    }

    /**
     * Passes the card, invoice and recurring values to AddCardScreen.routeCall, with this screen
     * as listener and backScreen as where to return.
     */
    private void routeToAddCard(String cardNumberStr, String cvcStr, String transactionId, String amount, String currency, String merchantId, String merchantModuleId, String bankId, String notes1, String notes2, String notes3, String couponCode, String recurringOnStr, String recurringOcassionLimit, String recurringDateLimit, String recurringMaxAmount, String recurringFrequencyCode, Callback listener, Screen backScreen) {
        AddCardScreen.getInstance().routeCall(cardNumberStr, cvcStr, transactionId, amount, currency, merchantId, merchantModuleId, this.bankId, this.notes1, this.notes2, this.notes3, this.couponRow.getText(), recurringOnStr, recurringOcassionLimit, recurringDateLimit, recurringMaxAmount, recurringFrequencyCode, this, backScreen);
    }

    /**
     * A null id is sent as "XXXX" and sets usesPlaceholder, which decides how the request 4 reply
     * is handled.
     */
    private void sendWithInvoiceId(String invoiceId) {
        usesPlaceholder = invoiceId == null;
        String usedInvoiceId = usesPlaceholder ? "XXXX" : invoiceId;
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        String[] args = {transactionId, usedInvoiceId, bankId};
        RemoteCaller.getInstance().enqueue(4, args, this);
    }

    /**
     * The emulator check picks the row type, and every helper below casts to that same type.
     */
    private Object createRow(int labelId) {
        Object result = Platform.isEmulator() ? (CaptionLabelRow) (new CaptionLabelRow(labelId)) : (InputField) (new InputField(labelId, this));
        return result;
    }

    /**
     * A blank label uses message 145, and otherwise the label is registered as a dynamic string;
     * the row is added only when it has text or is editable, so with editableNotes2 an empty
     * second note is still added as a required input.
     */
    private void bindRow(Object rowRaw, String text, String labelText, int i, boolean textPresent) {
        int labelId = StringUtils.isBlank(labelText) ? 145 : Messages.registerDynamicString(labelText);
        if (Platform.isEmulator()) {
            CaptionLabelRow row = (CaptionLabelRow) rowRaw;
            row.setItemId(labelId);
            row.setLabel(text);
            row.setVisible(text.length() > 0);
        } else {
            InputField row2 = (InputField) rowRaw;
            row2.setLeftLabel(labelId);
            row2.setText(text);
            if (textPresent || text.length() > 0) {
                textPresent = true;
            }
            row2.setRequired(textPresent);
            row2.setImeAction(i);
            row2.setEnabledState(false);
        }
        if (textPresent || text.length() > 0) {
            addRow(contentLayout, rowRaw);
        }
    }

    private void setCurrency(Object rowRaw, SuffixedText currency2) {
        if (Platform.isEmulator()) {
            CaptionLabelRow row = (CaptionLabelRow) rowRaw;
            row.setTransform(currency2);
        } else {
            InputField row2 = (InputField) rowRaw;
            row2.setItemListener(currency2);
        }
    }

    private void addRow(LinearLayout containerView, Object rowRaw) {
        if (Platform.isEmulator()) {
            CaptionLabelRow row = (CaptionLabelRow) rowRaw;
            containerView.addView(row.getView());
        } else {
            InputField row2 = (InputField) rowRaw;
            containerView.addView(row2);
        }
    }

    /**
     * Clears any earlier highlight first, so a due date that was once blank no longer shows as
     * highlighted.
     */
    void setValue(Object rowRaw, String value) {
        if (Platform.isEmulator()) {
            CaptionLabelRow row = (CaptionLabelRow) rowRaw;
            row.setBold(false);
            row.setLabel(value);
        } else {
            InputField row = (InputField) rowRaw;
            row.setHighlighted(false);
            row.setText(value);
        }
        // A blank due date shows message 188, in bold on an emulator and highlighted otherwise.
        if (rowRaw == dueDateRow && StringUtils.isBlank(value)) {
            String label = Messages.lookup(188);
            if (Platform.isEmulator()) {
                CaptionLabelRow row = (CaptionLabelRow) rowRaw;
                row.setBold(true);
                row.setLabel(label);
            } else {
                InputField row = (InputField) rowRaw;
                row.setHighlighted(true);
                row.setText(label);
            }
        }
    }

    private String getValue(Object rowRaw) {
        String result = Platform.isEmulator() ? ((CaptionLabelRow) rowRaw).getLabel() : ((InputField) rowRaw).getText();
        return result;
    }

    /**
     * Sends request 4 without an invoice id and with no callback, without showing the spinner and
     * without setting usesPlaceholder; nothing is sent when there is no transaction id.
     */
    public void cancelTransaction() {
        if (!StringUtils.isBlank(transactionId)) {
            String placeholderInvoiceId = "XXXX";
            String[] args = new String[]{transactionId, placeholderInvoiceId, bankId};
            RemoteCaller.getInstance().enqueue(4, args, null);
        }
    }
}
