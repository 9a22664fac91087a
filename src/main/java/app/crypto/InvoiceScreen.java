/*
 * Singleton screen that renders one invoice or transaction from an XML response and routes its
 * action buttons. onCreateContent builds the field rows and buttons once. showInvoice then fills
 * them from the response, keeps that response in a shared field and decides which buttons are
 * enabled or visible. Button presses arrive in onResult(Object, Object), which opens other
 * screens, starts remote requests or begins QR rendering. Remote replies come back through
 * onResult(int, Object), and the QR path ends in run() on the UI thread. Each field is a
 * CaptionLabelRow or an InputField depending on Platform.isEmulator(), so every helper casts by
 * that same test.
 */
package app.crypto;

import activities.PaymentActivity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class InvoiceScreen extends ListScreen implements ResultCallback, Callback, Runnable {

    private static final LogTag log;

    static {
        // Static initializers run in textual order, so the log tag exists before the singleton
        // below is constructed.
        log = Log2.createTag(InvoiceScreen.class, 1107134720);
    }

    private ButtonItem reportButton;
    private ButtonItem qrButton;
    private ButtonItem printButton;
    private ButtonItem shareButton;
    private ButtonItem paymentButton;
    private ButtonItem downloadButton;
    private Object notes1Field;
    private Object amountField;
    private Object issueDateField;
    private Object notes2Field;
    private Object notes3Field;
    private Object dueDateField;
    private Object invoiceIdField;
    private Object statusDateField;
    /**
     * Screen to return to when a bottom-bar selection is made; set by showInvoice.
     */
    private Screen pendingResult;
    /**
     * QR payload from the response's QR element, empty when absent; run() renders it.
     */
    private String qrData;
    private LabelView qrImageView;
    // message shown once the paid status request has succeeded
    private String pendingMessage;
    private static final InvoiceScreen INSTANCE;
    private SuffixedText currency;
    /**
     * Invoice XML last passed to showInvoice; the button handlers, the mail-state checks and
     * isVisible all read it, so they always reflect the most recently shown invoice.
     */
    private XmlElement response;

    static {
        INSTANCE = new InvoiceScreen();
    }

    public static final InvoiceScreen getInstance() {
        return INSTANCE;
    }

    private InvoiceScreen() {
        super(-1);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }

    protected void onCreateContent(final LinearLayout linearLayout) {
        super.onCreateContent(linearLayout);
        // The null check makes this build run only once, because the singleton keeps its views
        // across visits; showInvoice depends on it having run, since it dereferences the fields
        // and buttons created here.
        if (this.issueDateField == null) {
            this.invoiceIdField = this.createField(180);
            this.issueDateField = this.createField(24);
            this.dueDateField = this.createField(25);
            this.statusDateField = this.createField(58);
            this.amountField = this.createField(21);
            // This one SuffixedText stays attached to the amount field; showInvoice replaces its
            // suffix with the response's Currency, so HUF is only the starting value.
            this.currency = new SuffixedText("HUF");
            this.setCurrencyField(this.amountField, this.currency);
            this.notes1Field = this.createField(145);
            this.notes2Field = this.createField(145);
            this.notes3Field = this.createField(145);
            this.qrButton = new ButtonItem(10, -93692, (Callback) this);
            this.paymentButton = new ButtonItem(151, ButtonItem.BACKGROUND_COLOR, (Callback) this);
            this.downloadButton = new ButtonItem(218, ButtonItem.BACKGROUND_COLOR, (Callback) this);
            this.shareButton = new ButtonItem(219, ButtonItem.BACKGROUND_COLOR, (Callback) this);
            this.reportButton = new ButtonItem(238, -93692, (Callback) this);
            (this.printButton = new ButtonItem(267, -93692, (Callback) this)).setIcon(Icons.previousPaymentsIcon);
            this.printButton.setFontSize(0);
            linearLayout.addView((View) new Spacer(0.0f, ListScreen.PADDING));
            this.addField(linearLayout, this.invoiceIdField);
            this.addField(linearLayout, this.issueDateField);
            this.addField(linearLayout, this.dueDateField);
            this.addField(linearLayout, this.statusDateField);
            this.addField(linearLayout, this.amountField);
            this.addField(linearLayout, this.notes1Field);
            this.addField(linearLayout, this.notes2Field);
            this.addField(linearLayout, this.notes3Field);
            linearLayout.addView((View) new Spacer(0.0f, ListScreen.PADDING));
            this.qrImageView = new LabelView(224, false);
            // Clamped so the colour index is never negative when getSize() returns 0.
            this.qrImageView.setBackgroundColor(Math.max(TextStyles.getSize() - 1, 0));
            this.qrImageView.setBorderColor(0);
            this.qrImageView.setGravityH(0);
            this.qrImageView.setTextColor(3);
            linearLayout.addView((View) this.qrImageView);
            this.addButton(linearLayout, this.qrButton);
            this.addButton(linearLayout, this.paymentButton);
            this.addButton(linearLayout, this.downloadButton);
            this.addButton(linearLayout, this.shareButton);
            this.addButton(linearLayout, this.reportButton);
            this.addButton(linearLayout, this.printButton);
            linearLayout.addView((View) new Spacer(0.0f, ListScreen.PADDING));
        }
    }

    private void addButton(final LinearLayout linearLayout, final ButtonItem buttonItem) {
        // addView must come first: it gives the view LinearLayout.LayoutParams, which the cast
        // below relies on to add a bottom gap of PADDING under each button.
        final View view = buttonItem.getView();
        linearLayout.addView(view);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, ListScreen.PADDING);
    }

    /**
     * Fills the screen from response and returns the refreshed screen for the caller to show;
     * pendingResult is where a later bottom-bar selection goes.
     */
    public Screen showInvoice(final XmlElement response, final Screen pendingResult) {
        this.response = response;
        this.pendingResult = pendingResult;

        String payee = ResponseParser.getValue(response, "Szamlakibocsato");
        // For top-up transactions the header shows the provider from AmountValidator instead, with
        // the Szamlakibocsato value passed as the fallback.
        if (AmountValidator.isMtopTran(response)) {
            payee = AmountValidator.getTopupProvider(response, payee);
        }
        this.setHeaderText(Messages.registerDynamicString(payee));
        String transId = ResponseParser.getValue(response, "TransactionID");
        String id = ResponseParser.getValue(response, "InvoiceId");
        // Falls back to TransactionID when InvoiceId is missing or whitespace, e.g. InvoiceId "  "
        // with TransactionID "123" shows 123.
        if (id == null || id.trim().length() <= 0) {
            id = transId;
        }
        this.setFieldText(this.invoiceIdField, id);
        this.setFieldText(this.issueDateField, DateUtils.formatDotted(ResponseParser.getValue(response, "KiallitasDatuma")));
        this.setFieldText(this.dueDateField, DateUtils.formatDotted(ResponseParser.getValue(response, "FizetesHatarideje")));
        this.setFieldText(this.statusDateField, DateUtils.formatDotted(ResponseParser.getValue(response, "StatusDate")));
        final String s = ResponseParser.getValue(response, "Osszeg");
        final String s2 = ResponseParser.getValue(response, "Currency");
        // The suffix changes on the SuffixedText attached to the amount field in onCreateContent,
        // so the amount carries this response's currency.
        this.currency.setSuffix(s2);
        this.setFieldText(this.amountField, s);
        // Missing notes and labels default to empty strings, which setNotesField treats as a
        // hidden row and a default label.
        final String valueOr = ResponseParser.getValueOr(response, "Notes", "");
        final String valueOr2 = ResponseParser.getValueOr(response, "Notes2", "");
        final String valueOr3 = ResponseParser.getValueOr(response, "Notes3", "");
        final String valueOr4 = ResponseParser.getValueOr(response, "NotesLabel", "");
        final String valueOr5 = ResponseParser.getValueOr(response, "Notes2Label", "");
        final String valueOr6 = ResponseParser.getValueOr(response, "Notes3Label", "");
        this.setNotesField(this.notes1Field, valueOr, valueOr4);
        this.setNotesField(this.notes2Field, valueOr2, valueOr5);
        this.setNotesField(this.notes3Field, valueOr3, valueOr6);
        final boolean recurring = RecurringHelper.isRecurring(response);
        // The QR image row is shown only for recurring responses.
        this.qrImageView.setVisibility(recurring ? View.VISIBLE : View.GONE);
        this.qrData = ResponseParser.getValueOr(response, "QR", "");
        // The QR button is enabled only when the payload has non-whitespace content.
        this.qrButton.setEnabled(this.qrData.trim().length() > 0);
        if (this.isTemplateAllowed(response)) {
            this.paymentButton.setEnabled(true);
        } else {
            this.paymentButton.setEnabled(false);
        }
        // Download and share never show together: download when NotifyMailCtr is 0 or empty, share
        // when it is 1; both stay hidden with no configured mail address or no NotifyMailCtr
        // element.
        if (this.isMailNotifyOff()) {
            this.downloadButton.getView().setVisibility(View.VISIBLE);
        } else {
            this.downloadButton.getView().setVisibility(View.GONE);
        }
        if (this.isMailNotifyOn()) {
            this.shareButton.getView().setVisibility(View.VISIBLE);
        } else {
            this.shareButton.getView().setVisibility(View.GONE);
        }
        // Sets the report button's visibility from the response just stored.
        this.isVisible();
        // Print needs both the EulaScreen flag and the PFM setting.
        boolean printEnabled = EulaScreen.getInstance().isEnabled();
        if (printEnabled) {
            printEnabled = AppDatabase.getInstance().getSettings().isPfmEnabled();
        }
        this.printButton.getView().setVisibility(printEnabled ? View.VISIBLE : View.GONE);
        return super.refresh();
    }

    /**
     * Shows the spinner and sends request 24 with PAID and the given value; onResult(int, Object)
     * shows pendingMessage only if the reply reloads the invoice.
     */
    protected void requestPaidStatus(final String s, final String pendingMessage) {
        this.pendingMessage = pendingMessage;
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        RemoteCaller.getInstance().enqueue(24, new String[]{"PAID", s, ""}, this);
    }

    public void isVisible() {
        final boolean recurringOn = RecurringHelper.isRecurringOn(response);
        this.reportButton.getView().setVisibility(recurringOn ? View.VISIBLE : View.GONE);
    }

    private boolean isTemplateAllowed(final XmlElement xmlElement) {
        // True only when TemplateAllowed is exactly "true" and the response is not both an mtop
        // transaction and a top-up response; a missing element counts as false.
        return ResponseParser.getValueOr(xmlElement, "TemplateAllowed", "false").equals("true") && (!AmountValidator.isMtopTran(xmlElement) || !TopupScreen.isTopupResponse(xmlElement));
    }

    @Override
    public void onSelected(final int n) {
        // Every bottom-bar selection ends by returning to the screen given to showInvoice.
        super.onSelected(n);
        ScreenManager.getInstance().show(this.pendingResult);
    }

    private void getBottomBarId() {
        // duplicate the invoice data as a template
        final Record invoice = InvoiceListModel.getInstance().toInvoice(response);
        // Opens TopupScreen prefilled with the converted invoice, passing this screen along to it.
        TopupScreen.getInstance().show(invoice, true, false, null, this, Icons.buttonSaveIcon, 152, true);
        ScreenManager.getInstance().show(TopupScreen.getInstance());
    }

    private Object createField(final int n) {
        // Emulator builds get CaptionLabelRow rows and others get InputField views; every helper
        // below must branch on the same test to cast correctly.
        return Platform.isEmulator() ? new CaptionLabelRow(n) : new InputField(n, this);
    }

    private void setNotesField(final Object o, final String s, final String s2) {
        boolean visible = true;
        int n;
        // A blank label falls back to message id 145, the id the notes fields are created with;
        // otherwise the label text is registered as a dynamic string id.
        if (StringUtils.isBlank(s2)) {
            n = 145;
        } else {
            n = Messages.registerDynamicString(s2);
        }
        if (Platform.isEmulator()) {
            final CaptionLabelRow menuItem2 = (CaptionLabelRow) o;
            menuItem2.setItemId(n);
            menuItem2.setLabel(s);
            // Rows with an empty value are hidden; whitespace-only text stays visible.
            if (s.length() <= 0) {
                visible = false;
            }
            menuItem2.setVisible(visible);
        } else {
            final InputField emailField = (InputField) o;
            emailField.setLeftLabel(n);
            emailField.setText(s);
            if (s.length() <= 0) {
                visible = false;
            }
            emailField.setShown(visible);
        }
    }

    private void setCurrencyField(final Object o, final SuffixedText suffixedText) {
        if (Platform.isEmulator()) {
            ((CaptionLabelRow) o).setTransform(suffixedText);
        } else {
            ((InputField) o).setItemListener(suffixedText);
        }
    }

    private void addField(final LinearLayout linearLayout, final Object o) {
        if (Platform.isEmulator()) {
            linearLayout.addView(((CaptionLabelRow) o).getView());
        } else {
            linearLayout.addView((View) ((InputField) o));
        }
    }

    private void setFieldText(final Object o, final String text) {
        if (Platform.isEmulator()) {
            ((CaptionLabelRow) o).setLabel(text);
        } else {
            ((InputField) o).setText(text);
        }
        // A blank due date is replaced by message 188 and emphasised, bold on the emulator and
        // highlighted otherwise; the identity check limits this to the due-date field.
        if (o == this.dueDateField && StringUtils.isBlank(text)) {
            final String lookup = Messages.lookup(188);
            if (Platform.isEmulator()) {
                final CaptionLabelRow menuItem2 = (CaptionLabelRow) o;
                menuItem2.setBold(true);
                menuItem2.setLabel(lookup);
            } else {
                final InputField emailField = (InputField) o;
                emailField.setHighlighted(true);
                emailField.setText(lookup);
            }
        }
    }

    @Override
    public void onResult(Object object, final Object o) {
        if (object == this.paymentButton) {
            this.getBottomBarId();
        } else if (object == this.qrButton) {
            // QR rendering takes two steps: the spinner is shown and the event bus is handed this
            // screen; when it calls back with itself as source, the last branch sleeps 999 ms and
            // posts run() to the UI thread.
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
            EventBus.getInstance().enqueue(this, o);
        } else if (object == this.downloadButton) {
            // Download and share send the same email request.
            this.sendEmail();
        } else if (object == this.shareButton) {
            this.sendEmail();
        } else if (object == this.reportButton) {
            this.clearSelection();
        } else if (object == this.printButton) {
            // The parameter is reused to hold the payee name, chosen the same way as the header in
            // showInvoice.
            object = ResponseParser.getValue(response, "Szamlakibocsato");
            if (AmountValidator.isMtopTran(response)) {
                object = AmountValidator.getTopupProvider(response, (String) object);
            }
            final String value = ResponseParser.getValue(response, "Osszeg");
            int i;
            try {
                // The amount is truncated toward zero, e.g. "1234.56" gives 1234; a missing or
                // non-numeric amount gives -1 after logging.
                i = (int) Float.parseFloat(value);
            } catch (Exception ex) {
                i = -1;
                Log2.logError(log, "Unable to parase amount: " + value, ex);
            }
            PaymentActivity.sendInvoice((String) object, i);
        } else if (object == ScreenManager.getInstance().getDialog()) {
            ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
        } else if (object == EventBus.getInstance()) {
            Clock.sleep(999);
            AppContext.getInstance().runOnUiThread(this);
        }
    }

    private void clearSelection() {
        // Opens TransactionScreen for the current response with this screen's header id.
        ScreenManager.getInstance().show(TransactionScreen.getInstance().showTransaction(getHeaderId(), response));
    }

    private void sendEmail() {
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        // Request 26 carries the transaction id, the stored verification email with an empty
        // default, and the mail address, which is null unless payment verification is checked; the
        // buttons calling this are only visible when that address is non-blank.
        RemoteCaller.getInstance().enqueue(26, new String[]{ResponseParser.getValue(response, "TransactionID"), AppDatabase.getInstance().getSettings().getPaymentVerificationEmail(""), getMailAddress()}, this);
    }

    /**
     * Handles remote replies by request id: 26 for the email request, 24 for the paid-status
     * request.
     */
    public void onResult(final int n, final Object o) {
        if (n == 26) { // email report
            // Returns from the spinner to this screen first; the confirmation dialog appears only
            // for a String[] reply and uses its second element as the text.
            ScreenManager.getInstance().show(this);
            if (o != null && o instanceof String[]) {
                final String[] array = (String[]) o;
                final String s = array[0];
                final String s2 = array[1];
                ScreenManager.getInstance().showDialog(218,
                        s2, Icons.buttonOkIcon, 1, null, -1, this);
            }
        } else if (n == 24) { // request paid status
            // A String reply is shown as a message; a parsed response is checked for success.
            if (o instanceof String) {
                this.showMessage((String) o);
            } else if (o instanceof ResponseParser) {
                final XmlElement element = ((ResponseParser) o).getRoot();
                final String value = XmlUtil.getInstance().getValue(element, "StatusCode");
                String statusMessage = XmlUtil.getInstance().getValue(element, "StatusMessage");
                // With a blank StatusMessage, the text shown lists the StatusCode and the blank
                // message on separate lines, which showMessage splits into dialog lines.
                if (StringUtils.isBlank(statusMessage)) {
                    statusMessage = "StatusCode: " + value + "\n" + "StatusMessage: " + statusMessage;
                }
                // Success needs the DC_TRANSACTIONREP root and StatusCode 0; the Transaction child
                // then replaces the shown invoice, with the main screen as the return target.
                if (element.getTagName().equals("DC_TRANSACTIONREP") && value != null && value.equals("0")) {
                    final XmlElement child = ResponseParser.findChild(element, "Transaction");
                    ScreenManager.getInstance().show(this.showInvoice(child, MainScreenController.getInstance().getScreen()));
                    // pendingMessage is cleared after one display so later replies do not repeat
                    // it.
                    if (!StringUtils.isBlank(this.pendingMessage)) {
                        this.showDialog(this.pendingMessage);
                        this.pendingMessage = null;
                    }
                } else {
                    this.showMessage(statusMessage);
                }
            }
        }
    }

    /**
     * Builds a plain dialog: a message label, a spacer and a centred OK button wired to
     * DismissListener.
     */
    private void showDialog(final String s) {
        final Context context = AppContext.getInstance().getContext();
        final Dialog dialog = new Dialog(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(ListScreen.PADDING, ListScreen.PADDING, ListScreen.PADDING, ListScreen.PADDING);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(-1);
        final LabelView labelView = new LabelView(Messages.registerDynamicString(s), true);
        labelView.setFixedWidth(ListScreen.getContentWidth() - ListScreen.PADDING * 4);
        labelView.setGravityH(0);
        linearLayout.addView(labelView);
        linearLayout.addView(new Spacer(0.0f, UiDrawing.dpToPx(33.0f)));
        final LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 17 is Gravity.CENTER.
        layoutParams.gravity = 17;
        linearLayout2.setLayoutParams(layoutParams);
        final Button button = new Button(AppContext.getInstance().getContext());
        // Spaces around the text widen the button.
        button.setText("      " + Messages.lookup(1) + "      ");
        button.setOnClickListener(new DismissListener(this, dialog));
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = 17;
        button.setLayoutParams(layoutParams2);
        linearLayout2.addView(button);
        linearLayout.addView(linearLayout2);
        // Feature id 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar; it must be
        // requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(linearLayout);
        dialog.show();
    }

    private void showMessage(final String s) {
        // Each line becomes a separate dialog line; dismissing returns to the main screen via
        // MenuReturnCallback.
        final String[] split = StringUtils.split(s, "\n", true);
        ScreenManager.getInstance().showDialog(43, split, new MenuReturnCallback(this));
    }

    private boolean isMailNotifyOff() {
        boolean b = false;
        if (this.hasMailAccount()) {
            final String notifyMailState = this.getNotifyMailState();
            // A null state, meaning no NotifyMailCtr element, shows neither button, while an empty
            // element counts as off.
            if (notifyMailState != null && (notifyMailState.equals("0") || notifyMailState.equals(""))) {
                b = true;
            }
        }
        return b;
    }

    private boolean isMailNotifyOn() {
        boolean b = false;
        if (this.hasMailAccount()) {
            final String notifyMailState = this.getNotifyMailState();
            if (notifyMailState != null && notifyMailState.equals("1")) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Returns null when NotifyMailCtr is absent, "" when it is empty or blank, and otherwise its
     * trimmed text, e.g. " 1 " gives "1".
     */
    private String getNotifyMailState() {
        String trim = null;
        final XmlElement child = XmlUtil.getInstance().findChild(response, "NotifyMailCtr");
        if (child == null) {
            trim = null;
        } else {
            final String text = child.getText();
            if (text == null) {
                trim = "";
            } else {
                trim = text.trim();
                if (StringUtils.isBlank(trim)) {
                    trim = "";
                }
            }
        }
        return trim;
    }

    private boolean hasMailAccount() {
        return !StringUtils.isBlank(this.getMailAddress());
    }

    private String getMailAddress() {
        String mailAddress = null;
        // The address counts only while payment verification is checked; otherwise null, which
        // hasMailAccount treats as no account.
        if (AppDatabase.getInstance().getSettings().isPaymentVerificationChecked()) {
            mailAddress = AppDatabase.getInstance().getSettings().getPaymentVerificationEmail(null);
        }
        return mailAddress;
    }

    public void run() {
        // The QR bitmap is square at two thirds of the screen width, e.g. 900 px wide gives 600 x
        // 600.
        int n = getWidth() * 2 / 3;
        Bitmap bitmap;
        try {
            bitmap = QrReader.getInstance().decodeBitmap(this.qrData, n, n);
        } catch (Exception e) {
            Log2.logError(log, "Unable to render QR code", e);
            bitmap = null;
        }
        // If decoding throws or yields null, this invoice screen is shown again in place of the
        // spinner.
        Object o = this;
        if (bitmap != null) {
            o = ImagePage.getInstance().show(bitmap);
        }
        ScreenManager.getInstance().show((Screen) o);
    }
}
