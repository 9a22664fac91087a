/*
 * Shows one payment template as a form with date, end date, alias, amount and three note fields,
 * and drives paying, saving, copying and deleting it. show() must run after onCreateContent and
 * before anything else, since it loads the record and currency that every other method reads.
 * Bottom-bar ids reach onSelected. Server replies arrive in onResult(int, Object) by request id;
 * screen, dialog and event-bus answers arrive in onResult(Object, Object) by source. transactionId
 * links a top-up reply, the card entry result and submitPayment, and pendingTransaction carries a
 * picked list row into run().
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Vector;

// Screen for entering, saving, deleting and paying top-up templates.
public final class TopupScreen extends ListScreen implements ResultCallback, Callback, View.OnClickListener, Runnable {
    private static final LogTag screenId = Log2.createTag(TopupScreen.class, 1113700400);
    /**
     * Built once at class load; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final TopupScreen instance = new TopupScreen();

    private Record transaction;            // the template being entered / displayed
    private String currency;
    /**
     * In saveTransaction, true updates the shown record in place and false builds a new record
     * from it.
     */
    private boolean newMode;
    /**
     * When true, buildTransaction returns the shown record unchanged.
     */
    private boolean useStoredTransaction;

    private InputField aliasField;
    private InputField amountField;
    private InputField dateField;
    private InputField endDateField;
    private SuffixedText currencyFormat;   // shows the currency with the amount
    private InputField notesField;         // free-text notes fields
    private InputField notes2Field;
    private InputField notes3Field;
    private LinearLayout container4;       // the screen container (used to add/remove the alias row)
    /**
     * Read through isReady; show sets it true, except on the stored-template path.
     */
    private boolean ready;
    private String transactionId;          // non-null while a top-up is in progress

    private Dialog dialog;                 // action dialog of a picked template
    private LineItemView confirmDialog;    // delete confirmation of the template
    private Screen returnScreen;           // where to go back on cancel
    private Record pendingTransaction;     // set by showSummary(), shown by run()
    private String[] providerResult;       // card data from the card entry
    private String note;                   // extra text sent with the payment
    private String endDate;                // the end date as shown

    public static final TopupScreen getInstance() { return instance; }

    /**
     * The back icon is bound to id 2, which onSelected treats as going back.
     */
    private TopupScreen() { super(-1); setBottomIcon(Icons.buttonBackIcon, 2); }

    @Override
    protected void onCreateContent(LinearLayout container) {
        super.onCreateContent(container);
        // Kept so setInputVisible can detach and re-insert the alias row later.
        container4 = container;

        dateField = new InputField(150, this);
        endDateField = new InputField(25, this);
        aliasField = new InputField(34, "", 32, false, false, true, true, this);
        amountField = new InputField(21, "", 10, false, true, true, true, this);
        // A placeholder suffix until show sets the suffix from the record's currency.
        currencyFormat = new SuffixedText("HUF");
        amountField.setItemListener(currencyFormat);

        notesField = new InputField(145, this);
        notes2Field = new InputField(145, this);
        notes3Field = new InputField(145, this);

        // The order of these calls gives the order of the rows on screen.
        container.addView(dateField);
        container.addView(endDateField);
        container.addView(aliasField);
        container.addView(amountField);
        container.addView(notesField);
        container.addView(notes2Field);
        container.addView(notes3Field);
    }

    // Entry point. newMode = editable template being entered; useStored = stored template to be paid.
    public Screen show(Record t, boolean newMode_, boolean useStored, String note_, Screen back, Bitmap icon, int iconPos, boolean autoSelect) {
        // Header text: the supplier, or for an mtop record a non-blank TopupProvName;
        // buildTransaction and saveTransaction later read this header back as the supplier.
        String supplier = (String) t.getValue("supplier");
        if (AmountValidator.isMtopRequest(t)) {
            String prov = (String) t.getValue("TopupProvName");
            if (!StringUtils.isBlank(prov)) supplier = prov;
        }
        setHeaderText(Messages.registerDynamicString(supplier));

        transaction = t;
        newMode = newMode_;
        useStoredTransaction = useStored;
        note = note_;
        returnScreen = back;

        // The date always starts from today.
        String today = formatDate(DateUtils.formatCompactDate(Clock.currentTime()), ".");
        dateField.setText(today);
        setEndDate((String) t.getValue("end_date"));

        aliasField.setText((String) t.getValue("alias"));

        // The alias row is shown only when a new template is being entered.
        setInputVisible(newMode_);
        fillAmount(amountField, t, newMode_);

        currency = (String) t.getValue("currency");
        currencyFormat.setSuffix(currency);

        String l1 = (String) t.getValue("noteslabel");
        String l2 = (String) t.getValue("notes2label");
        String l3 = (String) t.getValue("notes3label");
        setNoteField(notesField,  (String) t.getValue("notes"),  l1);
        setNoteField(notes2Field, (String) t.getValue("notes2"), l2);
        setNoteField(notes3Field, (String) t.getValue("notes3"), l3);

        setBottomBitmap(icon, iconPos);
        ready = true;
        // Focus goes to the alias if it is both enabled and in its enabled state, otherwise to the
        // amount if the amount is editable, otherwise to neither.
        aliasField.setFocusAllowed(false);
        amountField.setFocusAllowed(false);
        if (!aliasField.isEnabled() || !aliasField.isEnabledState()) {
            if (amountField.isEnabledState()) amountField.setFocusAllowed(true);
        } else {
            aliasField.setFocusAllowed(true);
        }

        if (useStored) {
            // A stored template is paid with a new amount, dated today.
            aliasField.setFocusAllowed(false);
            amountField.setEnabledState(true);
            amountField.setFocusAllowed(true);
            amountField.setText("");
            String today2 = formatDate(DateUtils.formatCompactDate(Clock.currentTime()), ".");
            dateField.setText(today2);
            setEndDate(today2);
            // A stored template is not reported as ready.
            ready = false;
        }

        // Acts at once as if the given id were picked; e.g. the delete path passes 41 and so opens
        // the delete dialog immediately.
        if (autoSelect) onSelected(iconPos);

        // Cleared so a card result does not take the in-progress top-up path left over from an
        // earlier request.
        transactionId = null;
        return super.refresh();
    }

    // Shows the end date; a given one is replaced by today, an empty one shows a prompt instead.
    private void setEndDate(String ed) {
        // Null is handled like an empty end date.
        if (ed == null) ed = "";
        if (!StringUtils.isBlank(ed)) ed = DateUtils.formatDotted(DateUtils.formatCompactDate(Clock.currentTime()));
        endDateField.setText(ed);
        // endDate holds the real value; the prompt shown below is field text only, so endDate
        // stays "" in that case.
        endDate = ed;
        if (StringUtils.isBlank(ed)) {
            endDateField.setText(Messages.lookup(188));
            endDateField.setEnabledState(true);
        } else {
            endDateField.setEnabledState(false);
        }
    }

    // Loads the amount into the field; it is editable only where the amount is not fixed.
    private static void fillAmount(InputField field, Record t, boolean newMode_) {
        String amt = (String) t.getValue("amount");
        // "1500.-" becomes "1500", and "0" becomes empty so the field starts blank.
        if (amt.endsWith(".-")) amt = amt.substring(0, amt.length() - 2);
        if (amt.equals("0")) amt = "";
        // The record must hold a Boolean under fixed_value, otherwise the cast or unboxing throws.
        boolean fixed = ((Boolean) t.getValue("fixed_value")).booleanValue();
        boolean editable;
        if (newMode_) {
            // A record without null_value counts as false; with null_value the amount is forced to
            // "0" and locked.
            boolean nullValue = ((Boolean) t.getValueOrDefault("null_value", false)).booleanValue();
            if (nullValue) { amt = "0"; editable = false; }
            else editable = !fixed;
        } else {
            // Outside new mode a fixed amount stays editable when it is empty, e.g. a fixed
            // template stored with "0".
            editable = !fixed || amt.equals("0") || amt.equals("");
        }
        field.setEnabledState(editable);
        field.setText(amt);
    }

    // True when a stored template has the same supplier, amount, currency and dates.
    private boolean hasMatchingTransaction() {
        // Scans the templates in order and stops at the first match.
        boolean found = false;
        Vector all = AppDatabase.getInstance().getTemplates().getRecords();
        for (int j = 0; j < all.size(); j++) {
            if (matchesCurrent((Record) all.get(j))) { found = true; break; }
        }
        return found;
    }

    /**
     * Every key is compared by equals on the stored value, so a record lacking any of these keys
     * throws. The date is compared with the dotted text in the date field.
     */
    private boolean matchesCurrent(Record r) {
        if (!((String) r.getValue("supplier")).equals((String) transaction.getValue("supplier"))) return false;
        if (!((String) r.getValue("amount")).equals(amountField.getText())) return false;
        if (!((String) r.getValue("currency")).equals(currency)) return false;
        if (!((String) r.getValue("date")).equals(dateField.getText())) return false;
        return ((String) r.getValue("end_date")).equals(endDate);
    }

    /**
     * Also clears transactionId through clearSelection, so a pending top-up id does not outlive
     * the screen.
     */
    @Override
    public final void onRelease() { super.onRelease(); setAutoSelect(true); clearSelection(); }

    private void setInputVisible(boolean visible) {
        if (visible) {
            // The field is attached again only when detached, after onShow, as the second child of
            // the container.
            if (aliasField.getParent() == null) { aliasField.onShow(); container4.addView(aliasField, 1); }
        } else {
            if (aliasField.getParent() != null) container4.removeView(aliasField);
        }
        // 0 and 4 are View.VISIBLE and View.INVISIBLE; the enabled state set next is what show()
        // checks when placing focus.
        aliasField.setVisibility(visible ? 0 : 4);
        aliasField.setEnabledState(visible);
    }

    // Fills a note field; without a label the default label is used, and an empty note is hidden.
    private void setNoteField(InputField field, String value, String label) {
        field.setText(value);
        // 145 is the same default hint the note fields are created with.
        if (StringUtils.isBlank(label)) field.setHintRes(145);
        else field.setHintRes(Messages.registerDynamicString(label));
        field.setShown(!StringUtils.isBlank(value));
    }

    private String formatDate(String d, String sep) {
        // Nothing changes when the separator is already present. The second insert position counts
        // the first inserted separator, which gives a 4-2-rest split.
        if (d.indexOf(sep) < 0) {
            StringBuffer sb = new StringBuffer(d);
            sb.insert(4, sep);
            sb.insert(7, sep);
            d = sb.toString();
        }
        return d;
    }

    // Validates the amount, then starts the top-up request or the card entry.
    private void checkInput() {
        // A non-null result is the error text, which is shown line by line in a dialog. That
        // dialog's answer comes back to onResult(Object, Object) and re-shows this screen.
        String error = AmountValidator.validateAmount(amountField.getText(), amountField.isEnabledState(), transaction, currency, 27);
        if (error != null) {
            String[] lines = StringUtils.split(error, "\n", true);
            ScreenManager.getInstance().showDialog(155, lines, Icons.buttonBackIcon, 2, null, -1, this);
            return;
        }
        // An mtop template first asks the provider (request 22); others go straight to card entry,
        // whose result starts payment request 15.
        if (AmountValidator.isMtopRequest(transaction)) requestTopup();
        else ScreenManager.getInstance().show(AddCardScreen.getInstance().returnTo(this, this));
    }

    // Sends the top-up request to the provider.
    private void requestTopup() {
        // The spinner stays up until the request 22 reply reaches onProviderReply.
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        String[] params = new String[6];
        params[0] = (String) transaction.getValue("TopupProvId");
        params[1] = (String) transaction.getValue("TopupProvName");
        params[2] = (String) transaction.getValue("TopupProdId");
        params[3] = (String) transaction.getValue("TopupProdName");
        params[4] = amountField.getText();
        params[5] = (String) transaction.getValue("TopupPhoneNo");
        RemoteCaller.getInstance().enqueue(22, params, this);
    }

    // Clears the form to enter a new template from this one.
    private void resetForm() {
        // Re-enables and clears the alias and reloads the amount as in new mode. The save icon
        // gets id 30, so the next bottom-bar pick runs submit.
        aliasField.setEnabledState(true);
        setInputVisible(true);
        aliasField.setText("");
        aliasField.reset();
        fillAmount(amountField, transaction, true);
        setBottomBitmap(Icons.buttonSaveIcon, 30);
    }

    // Opens the shared CardDetailScreen bound to the top-up list (mode 0x94).
    private void showPayment() {
        // getColumnCount of the model returns this mode. Row picks come back to onResult(Object,
        // Object) with the model as source and the row as an Integer.
        TemplateListModel.getInstance().setMode(148);
        CardDetailScreen.getInstance().bind(TemplateListModel.getInstance(), MainScreenController.getInstance().getScreen(), this, 0, 1, -1, 2, -1);
        ScreenManager.getInstance().show(CardDetailScreen.getInstance());
    }

    // Turns on the DIGIBILL service and asks the server to activate it.
    private void activateDigibill() {
        // The reply to request 14 falls into the last branch of onResult(int, Object), which opens
        // the template list.
        MainScreenController.getInstance().addService("DIGIBILL");
        ServiceToggleMenu.getInstance().setServiceEnabled("DIGIBILL", true);
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        String[] params = new String[2];
        params[0] = "DIGIBILL";
        params[1] = "ACTIVATE";
        RemoteCaller.getInstance().enqueue(14, params, this);
    }

    // Rebuilds the template from the current fields, or returns the stored one.
    protected Record buildTransaction() {
        // The casts need exact wrapper types: Integer for value_min and value_div, Long for
        // value_max, Boolean for the two flags.
        Record t;
        if (useStoredTransaction) {
            t = transaction;
        } else {
            String issuerid = (String) transaction.getValue("issuerid");
            String trid = (String) transaction.getValue("trid");
            String mrid = (String) transaction.getValue("mrid");
            String mmid = (String) transaction.getValue("mmid");
            String supplier = Messages.lookup(getHeaderId());
            String date = (String) transaction.getValue("date");
            String end_date = (String) transaction.getValue("end_date");
            String bankid = (String) transaction.getValue("bankid");
            boolean fixed_value = ((Boolean) transaction.getValue("fixed_value")).booleanValue();
            boolean null_value = ((Boolean) transaction.getValue("null_value")).booleanValue();
            int value_min = ((Integer) transaction.getValue("value_min")).intValue();
            long value_max = ((Long) transaction.getValue("value_max")).longValue();
            int value_div = ((Integer) transaction.getValue("value_div")).intValue();
            String expiration_date = (String) transaction.getValue("expiration_date");
            String trantype = (String) transaction.getValue("trantype");
            String noteslabel = (String) transaction.getValue("noteslabel");
            String notes2label = (String) transaction.getValue("notes2label");
            String notes3label = (String) transaction.getValue("notes3label");

            String TopupProvId = (String) transaction.getValue("TopupProvId");
            String TopupProvName = (String) transaction.getValue("TopupProvName");
            String TopupProdId = (String) transaction.getValue("TopupProdId");
            String TopupProdName = (String) transaction.getValue("TopupProdName");
            String TopupPhoneNo = (String) transaction.getValue("TopupPhoneNo");

            String payerid = (String) transaction.getValue("payerid");

            // The new record gets an empty alias, the header text as supplier, the amount and
            // notes from the fields, and every other value copied from the shown record.
            t = AppDatabase.getInstance().getTemplates().createTransaction(trantype, "", supplier, amountField.getText(), currency,
                    notesField.getText(), notes2Field.getText(), notes3Field.getText(), noteslabel, notes2label, notes3label,
                    issuerid, trid, mrid, mmid, date, end_date, bankid, fixed_value, null_value, value_min, value_max, value_div,
                    expiration_date,
                    TopupProvId, TopupProvName, TopupProdId, TopupProdName, TopupPhoneNo, //put the mtop specific params what we have got previously in record type
                    payerid );
        }
        return t;
    }

    @Override
    protected void onSelected(int id) {
        super.onSelected(id);
        // Ids: 27 pay, 30 save, 41 delete, 152 start a new template from this one, 2 back; any
        // other id does nothing here.
        if (id == 27) {
            checkInput();
        } else if (id == 30) {
            submit();
        } else if (id == 41) {
            showTemplateDialog();
        } else if (id == 152) {
            resetForm();
        } else if (id == 2) {
            // In test mode, back ends the controller with a false result instead of returning to
            // the previous screen.
            if (AppConfigHolder.getInstance().isTestMode()) {
                MainController.getInstance().finishWithResult(false);
            } else {
                ScreenManager.getInstance().show(returnScreen);
            }
        }
    }

    // Asks for confirmation before deleting the template.
    final void showTemplateDialog() {
        // ${template} in message 147 is replaced by the template's alias.
        String msg = StringUtils.replaceAll(Messages.lookup(147), "${template}", (String) transaction.getValue("alias"));
        String[] lines = StringUtils.split(msg, "\n", true);
        // The delete dialog is kept in a field, so onResult() can recognise it by reference.
        confirmDialog = new LineItemView(41, lines, Icons.buttonKoIcon, 32, Icons.buttonOkIcon, 33, this);
        ScreenManager.getInstance().show(confirmDialog);
    }

    // Validates the amount, the alias and its uniqueness, then saves the template.
    private void submit() {
        // Checks run in order, and each failure shows a dialog, focuses the offending field and
        // stops: amount, non-blank alias, unused alias, then identical stored content.
        String amountError = AmountValidator.validateAmount(amountField.getText(), amountField.isEnabledState(), transaction, currency, 30);
        if (amountError != null) {
            String[] lines = StringUtils.split(amountError, "\n", true);
            ScreenManager.getInstance().showDialog(155, lines, Icons.buttonBackIcon, 2, null, -1, this);
            selectItem(amountField);
            return;
        }
        // Trimmed, so an alias of only spaces counts as empty and gets message 146.
        String alias = aliasField.getText().trim();
        if (alias.length() == 0) {
            String[] lines = StringUtils.split(Messages.lookup(146), "\n", true);
            ScreenManager.getInstance().showDialog(getHeaderId(), lines, null, -1, Icons.buttonBackIcon, 2, this);
            selectItem(aliasField);
            return;
        }
        // An exact, case-sensitive match against every stored alias.
        if (hasAlias(alias)) {
            String[] lines = StringUtils.split(Messages.lookup(177), "\n", true);
            ScreenManager.getInstance().showDialog(Messages.registerDynamicString(alias), lines, null, -1, Icons.buttonBackIcon, 2, this);
            selectItem(aliasField);
            return;
        }
        if (hasMatchingTransaction()) {
            // OK (33) or KO (32); ConfirmCallback saves only on OK.
            ScreenManager.getInstance().showDialog(151, StringUtils.split(Messages.lookup(176), "\n", true), Icons.buttonOkIcon, 33, Icons.buttonKoIcon, 32, new ConfirmCallback(this, alias));
            return;
        }
        saveTransaction(alias);
    }

    void saveTransaction(String alias) {
        // In new mode the shown record is changed in place; onButtonClick passes a copy for that
        // path, so the stored template it came from is not changed.
        if (newMode) {
            String amount = amountField.getText();
            // A null_value template is always saved with amount "0", whatever the field holds.
            if (((Boolean) transaction.getValue("null_value")).booleanValue()) amount = "0";
            transaction.setValue("alias", alias);
            transaction.setValue("amount", amount);
            transaction.setValue("notes",  notesField.getText());
            transaction.setValue("notes2", notes2Field.getText());
            transaction.setValue("notes3", notes3Field.getText());
            transaction.setValue("date", dateField.getText());
            transaction.setValue("end_date", endDate);
        } else {
            String issuerid = (String) transaction.getValue("issuerid");
            String trid = (String) transaction.getValue("trid");
            String mrid = (String) transaction.getValue("mrid");
            String mmid = (String) transaction.getValue("mmid");
            String date = (String) transaction.getValue("date");
            String end_date = (String) transaction.getValue("end_date");
            String bankid = (String) transaction.getValue("bankid");
            boolean fixed_value = ((Boolean) transaction.getValue("fixed_value")).booleanValue();
            boolean null_value = ((Boolean) transaction.getValue("null_value")).booleanValue();
            int value_min = ((Integer) transaction.getValue("value_min")).intValue();
            long value_max = ((Long) transaction.getValue("value_max")).longValue();
            int value_div = ((Integer) transaction.getValue("value_div")).intValue();
            String expiration_date = (String) transaction.getValue("expiration_date");
            String trantype = (String) transaction.getValue("trantype");
            String noteslabel = (String) transaction.getValue("noteslabel");
            String notes2label = (String) transaction.getValue("notes2label");
            String notes3label = (String) transaction.getValue("notes3label");

            String TopupProvId = (String) transaction.getValue("TopupProvId");
            String TopupProvName = (String) transaction.getValue("TopupProvName");
            String TopupProdId = (String) transaction.getValue("TopupProdId");
            String TopupProdName = (String) transaction.getValue("TopupProdName");
            String TopupPhoneNo = (String) transaction.getValue("TopupPhoneNo");

            String supplier = Messages.lookup(getHeaderId());
            String payerid = (String) transaction.getValue("payerid");
            // The new record replaces the transaction field, so later deletes and payments act on
            // it.
            transaction = AppDatabase.getInstance().getTemplates().createTransaction(trantype, alias, supplier, amountField.getText(), currency,
                    notesField.getText(), notes2Field.getText(), notes3Field.getText(), noteslabel, notes2label, notes3label,
                    issuerid, trid, mrid, mmid, date, end_date, bankid, fixed_value, null_value, value_min, value_max, value_div,
                    expiration_date,
                    TopupProvId, TopupProvName, TopupProdId, TopupProdName, TopupPhoneNo, //put the mtop specific params what we have got previously in record type
                    payerid );
        }
        // The record is saved first, then the list is shown, or the DIGIBILL service is activated
        // and the list follows its reply.
        AppDatabase.getInstance().getTemplates().saveFirst(transaction);
        if (MainScreenController.getInstance().isServiceEnabled("DIGIBILL")) {
            showPayment();
        } else {
            activateDigibill();
        }
        AppDatabase.getInstance().needsUpdate();
        MainScreenController.getInstance().refreshMenu();
    }

    private boolean hasAlias(String alias) {
        boolean found = false;
        Vector all = AppDatabase.getInstance().getTemplates().getRecords();
        for (int j = 0; j < all.size(); j++) {
            // Each record must have an alias, since equals is called on the stored value.
            if (((Record) all.get(j)).getValue("alias").equals(alias)) { found = true; break; }
        }
        return found;
    }

    // Answers of the service requests: 15 = payment, 22 = top-up request, others = service activation.
    @Override
    public void onResult(int reqId, Object v) {
        // Request 15 answers: null gives a generic error, a String is an error text, and a
        // String[] whose first item is "0" is success and goes to the event bus; any other
        // String[] shows its second item.
        if (reqId == 15) {
            if (v == null) {
                String[] lines = StringUtils.split(Messages.lookup(195), "\n", true);
                ScreenManager.getInstance().showDialog(getHeaderId(), lines, null, -1, Icons.buttonBackIcon, 2, this);
            } else if (v instanceof String) {
                String[] lines = StringUtils.split((String) v, "\n", true);
                ScreenManager.getInstance().showDialog(getHeaderId(), lines, null, -1, Icons.buttonBackIcon, 2, this);
            } else {
                String[] r = (String[]) v;
                if (r[0].equals("0")) {
                    // The bus later calls onResult(Object, Object) with itself as source, and that
                    // branch reads the payment id from index 2.
                    EventBus.getInstance().enqueue(this, v);
                } else {
                    String[] lines = StringUtils.split(r[1], "\n", true);
                    ScreenManager.getInstance().showDialog(140, lines, null, -1, Icons.buttonBackIcon, 2, this);
                }
            }
        } else if (reqId == 22) {
            onProviderReply(v);
        } else if (reqId == 7) {
            // A reply that carries a bill (Csekk) opens it for payment; any other shows its text.
            String[] r = v instanceof String[] ? (String[]) v : new String[] {String.valueOf(v)};
            ResponseParser reply = new ResponseParser();
            if (r.length > 3 && reply.parse(r[2])) {
                XmlElement bill = ResponseParser.findChild(reply.getRoot(), "Csekk");
                ScreenManager.getInstance().show(CardSelectScreen.getInstance().show(null, bill,
                        MainScreenController.getInstance().getScreen(), false, false, false, false));
            } else {
                String[] lines = StringUtils.split(r[0], "\n", true);
                ScreenManager.getInstance().showDialog(getHeaderId(), lines, null, -1, Icons.buttonBackIcon, 2, this);
            }
        } else {
            // Any other request id, including activation request 14, opens the template list.
            showPayment();
        }
    }

    /**
     * Looks up the bill of a bill code (QR bill) with request 7: QR code data, no SMS notice.
     */
    void requestPayment(String billCode) {
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        RemoteCaller.getInstance().enqueue(7, new String[] {"", billCode, "false"}, this);
    }

    private void onProviderReply(Object v) {
        // A String is an error; its dialog's answer goes to HelpCallback, which opens the delete
        // confirmation.
        if (v instanceof String) {
            String[] lines = StringUtils.split((String) v, "\n", true);
            ScreenManager.getInstance().showDialog(140, lines, null, -1, Icons.buttonKoIcon, 2, new HelpCallback(this));
        } else {
            // The saved TransactionID makes the card entry result take the event-bus path instead
            // of request 15.
            transactionId = ResponseParser.getValue((XmlElement) v, "TransactionID");
            ScreenManager.getInstance().show(AddCardScreen.getInstance().returnTo(this, this));
        }
    }

    // Results of the card entry, the template list, the delete dialog, the event bus and the message dialog.
    @Override
    public void onResult(Object source, Object payload) {
        if (source == CardFormScreen.getInstance() || source == AddCardScreen.getInstance()) {
            // Card data: index 0 is used as issuer id and index 1 as trid in submitPayment.
            providerResult = (String[]) payload;
            if (transactionId != null) {
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                String[] params = new String[3];
                // Only index 2 is set; the event-bus branch below reads it back as the payment id.
                params[2] = transactionId;
                EventBus.getInstance().enqueue(this, params);
            } else {
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                // The phone number comes from the settings, keyed by the configured number; null
                // is sent as "".
                String Mobilszam = AppDatabase.getInstance().getSettings().getPhoneNo(AppConfigHolder.getInstance().getPhoneNumber());
                if (Mobilszam == null) Mobilszam = "";
                String today = DateUtils.formatCompactDate(Clock.currentTime());
                // A given end date is sent as today.
                String effectiveEndDate = endDate;
                if (!StringUtils.isBlank(effectiveEndDate)) effectiveEndDate = today;
                // Payload of request 15: 0 timestamp, 3 and 5 today, 4 end date, 6 amount, 7
                // currency, 8 phone, 9–11 notes, 14 fixed flag as "true" or "false", 15 extra note
                // or "".
                String[] params = new String[17];
                params[0] = DateUtils.formatCompactDateTime(Clock.currentTime(), false);
                params[1] = "";
                params[2] = (String) transaction.getValue("issuerid");
                params[3] = today;
                params[4] = effectiveEndDate;
                params[5] = today;
                params[6] = amountField.getText();
                params[7] = currency;
                params[8] = Mobilszam;
                params[9] = notesField.getText();
                params[10] = notes2Field.getText();
                params[11] = notes3Field.getText();
                params[12] = (String) transaction.getValue("mrid");
                params[13] = (String) transaction.getValue("mmid");
                params[14] = ((Boolean) transaction.getValue("fixed_value")).toString();
                params[15] = note == null ? "" : note;
                params[16] = (String) transaction.getValue("payerid");
                RemoteCaller.getInstance().enqueue(15, params, this);
            }
        } else if (source == TemplateListModel.getInstance()) {
            if (payload instanceof Integer) {
                int row = ((Integer) payload).intValue();
                // The row indexes the records in the order getRecords() returns them.
                Record picked = (Record) AppDatabase.getInstance().getTemplates().getRecords().elementAt(row);
                showSummary(picked);
            }
        } else if (source == confirmDialog) {
            if (payload == Messages.lookup(33)) {
                AppDatabase.getInstance().getTemplates().removeRecord(this.transaction);
                Screen home = MainScreenController.getInstance().refreshMenu();
                // bind returns the number of list rows; with no templates left, the home screen is
                // shown instead of an empty list.
                int rows = CardDetailScreen.getInstance().bind(TemplateListModel.getInstance(), home, this, 0, 1, -1, 2, -1);
                Screen destination = rows > 0 ? CardDetailScreen.getInstance() : home;
                ScreenManager.getInstance().show(destination);
                AppDatabase.getInstance().needsUpdate();
            } else {
                // Any answer other than OK returns to the screen given to show().
                ScreenManager.getInstance().show(this.returnScreen);
            }
        } else if (source == EventBus.getInstance()) {
            // Waits a fixed time, then pays with the id the bus passed at index 2.
            Clock.sleep(0x14d);
            String accountInformation = ((String[]) payload)[2];
            submitPayment(accountInformation);
        } else if (source == ScreenManager.getInstance().getDialog()) {
            ScreenManager.getInstance().show(this);
        }
    }

    /**
     * True while a top-up is in progress.
     */
    protected boolean getBottomBarId() { return transactionId != null; }

    protected void clearSelection() { transactionId = null; }

    /**
     * Request 4 carries the transaction id, a fixed text and the bank id; CancelCallback shows
     * this screen again when the reply arrives. The id is cleared before returning the spinner for
     * the caller to show.
     */
    protected Screen sendCancel() {
        String bankId = (String) transaction.getValue("bankid");
        String[] params = new String[3];
        params[0] = transactionId;
        params[1] = "XXXX";
        params[2] = bankId;
        RemoteCaller.getInstance().enqueue(4, params, new CancelCallback(this));
        clearSelection();
        return SpinnerPage.getInstance();
    }

    // Sends the payment with the card data and the given transaction id.
    private void submitPayment(String kivalasztottFizetesID) {
        // Stored as the current transaction id before the payment is routed.
        transactionId = kivalasztottFizetesID;

        String issuerid = providerResult[0];
        String trid = providerResult[1];

        String mrid = (String) transaction.getValue("mrid");
        String mmid = (String) transaction.getValue("mmid");
        String bankid = (String) transaction.getValue("bankid");

        // Amount and notes come from the fields; the rest of the arguments are fixed empty or
        // "false" values.
        AddCardScreen.getInstance().routeCall(issuerid, trid, kivalasztottFizetesID, amountField.getText(),
                currency, mrid, mmid, bankid, notesField.getText(), notes2Field.getText(), notes3Field.getText(),
                "",
                "false", "", "", "", "",
                this, MainScreenController.getInstance().getScreen());
    }

    protected boolean isReady() { return ready; }

    /**
     * run() takes no arguments, so the picked record waits in a field until run() builds its
     * dialog on the UI thread.
     */
    private void showSummary(Record t) {
        pendingTransaction = t;
        AppContext.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        String alias = (String) pendingTransaction.getValue("alias");
        String supplier = (String) pendingTransaction.getValue("supplier");
        boolean isMtop = AmountValidator.isMtopRequest(pendingTransaction);
        if (isMtop) {
            String provName = (String) pendingTransaction.getValue("TopupProvName");
            if (!StringUtils.isBlank(provName)) supplier = provName;
        }

        // Header shape: "alias (supplier): amount currency", e.g. "Home (Provider): <formatted
        // amount> HUF", with the same provider-name rule as the screen header.
        String title = new StringBuilder().append(alias).append(" (").append(supplier).append(")").toString();
        String header = new StringBuilder().append(title).append(": ").append(StringUtils.formatMoney((String) pendingTransaction.getValue("amount"))).toString();
        header = new StringBuilder().append(header).append(" ").append((String) pendingTransaction.getValue("currency")).toString();

        Context ctx = AppContext.getInstance().getContext();
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new TextLabel(ctx, header));
        boolean expired = isExpired(pendingTransaction);
        // Pay (27) and copy (152) are offered only on templates that have not expired, and copy
        // only for non-mtop ones; delete (41) and back (2) are always shown.
        if (!expired) layout.addView(createButton(27));
        if (!isMtop && !expired) layout.addView(createButton(152));
        layout.addView(createButton(41));
        layout.addView(createButton(2));

        dialog = new Dialog(ctx);
        // 1 is Window.FEATURE_NO_TITLE, and gravity 17 is Gravity.CENTER.
        dialog.requestWindowFeature(1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = 17;
        dialog.setContentView(layout, lp);
        dialog.show();
    }

    // An expired template is neither paid nor used for a new one.
    private boolean isExpired(Record t) {
        String expiration = (String) pendingTransaction.getValue("expiration_date");
        if (StringUtils.isBlank(expiration)) return false;
        // Compact date strings of equal width compare in date order, so an expiry before today
        // counts as expired; a blank expiry never expires.
        return expiration.compareTo(DateUtils.formatCompactDate(Clock.currentTime())) < 0;
    }

    private Button createButton(int resId) {
        Button btn = new Button(AppContext.getInstance().getContext());
        btn.setText(Messages.lookup(resId));
        // onClick tells the buttons apart only by their text.
        btn.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = 17;
        btn.setLayoutParams(lp);
        return btn;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed and cleared first, so a second click on the same dialog is
        // ignored.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            String text = ((Button) v).getText().toString().trim();
            // Back (2) only closes the dialog.
            if (!text.equals(Messages.lookup(2))) {
                if (text.equals(Messages.lookup(41))) {
                    // Opens the picked template straight on its delete dialog.
                    show(pendingTransaction, false, false, note, CardDetailScreen.getInstance(), Icons.buttonKoIcon, 41, true);
                } else {
                    ScreenManager.getInstance().show(SpinnerPage.getInstance());
                    // Pay and copy go through the event bus: ProviderCallback waits, then
                    // RetryTask calls onButtonClick on the UI thread.
                    EventBus.getInstance().enqueue(new ProviderCallback(this, text), null);
                }
            }
        }
    }

    void onButtonClick(String text) {
        // Pay opens the stored template as read-only. Copy opens a copy in new mode and
        // auto-selects 152, which runs resetForm. Any other text only re-shows the screen.
        if (text.equals(Messages.lookup(27))) {
            show(pendingTransaction, false, false, note, CardDetailScreen.getInstance(), Icons.buttonOkIcon, 27, false);
        } else if (text.equals(Messages.lookup(152))) {
            show(pendingTransaction.copy(), true, false, note, CardDetailScreen.getInstance(), Icons.buttonSaveIcon, 152, true);
        }
        ScreenManager.getInstance().show(this);
    }

    // Does the parsed response match any top-up template (provider+number+amount)?
    public static boolean isTopupResponse(XmlElement xml) {
        // Needs TopupProvId, TopupPhoneNo and Osszeg all present; the search covers only MTOP
        // templates and compares each value as an exact string.
        boolean found = false;
        String provider = ResponseParser.getValue(xml, "TopupProvId");
        if (provider != null) {
            String number = ResponseParser.getValue(xml, "TopupPhoneNo");
            if (number != null) {
                String amount = ResponseParser.getValue(xml, "Osszeg");
                if (amount != null) {
                    Vector topups = AppDatabase.getInstance().getTemplates().findRecords("trantype", "MTOP");
                    for (int i = 0; i < topups.size(); i++) {
                        Record template = (Record) topups.get(i);
                        if (provider.equals(template.getValue("TopupProvId"))
                                && number.equals(template.getValue("TopupPhoneNo"))
                                && amount.equals(template.getValue("amount"))) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }
}
