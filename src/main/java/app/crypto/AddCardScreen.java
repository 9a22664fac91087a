/*
 * Lists saved cards as selectable rows and drives what follows a choice: a card row asks for a
 * PIN, then hands the card's stored data and the PIN to the result listener. The add row opens the
 * card form, and the scan row starts a QR scan whose result is parsed on the UI thread. Callers
 * start a payment through routeCall, which shows a spinner, encrypts card data and queues a server
 * request with this object as callback. The reply reaches handleResult, which shows a result
 * dialog whose answer comes back through onResult(Object, Object) and routes to instalments, a
 * save notice, the PIN screen or the main screen. The singleton keeps the listener, return and
 * cancel screens and the last reply fields between calls, so returnTo or routeCall must set
 * resultListener before the branches that read it run.
 */
package app.crypto;

import android.text.InputType;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

import java.util.Vector;

public final class AddCardScreen extends ThrottledSelector implements ResultCallback, BitmapClickListener, Callback, Runnable {
    private static final LogTag screenId = Log2.createTag(AddCardScreen.class, 1819678511);
    private static final AddCardScreen instance = new AddCardScreen();
    private Screen returnScreen;
    /**
     * Receives the chosen card's data and PIN; package-private so the rename and delete listeners
     * can rebuild the list with it.
     */
    Callback resultListener;
    /**
     * Hold fields[0], [1], [3] and [4] of the last reply as handleResult stores them;
     * resolveTarget reads the second and third for rejection codes.
     */
    private String cardAlias;
    private String cardNumber;
    private String cardExpiry;
    private String cardCvv;
    /**
     * QR payload handed from the event bus callback to run() on the UI thread, cleared once
     * parsed.
     */
    private Object pendingData;
    /**
     * Built by showNotice; onResult recognises its answers by identity with this object.
     */
    private LineItemView noticeScreen;
    /**
     * Where goBack leads after a payment; set by each request, and null means the main screen.
     */
    private Screen cancelScreen;
    private final TextCell addCardField = new TextCell(63);
    private final TextCell addButton = new TextCell(64);
    /**
     * Reused to show the message for an unreadable scan.
     */
    private LineItemView loadingScreen = new LineItemView();
    /**
     * -1 after open, 0 once a request is queued, 1 after a successful reply; read through isState.
     */
    private int state = -1;

    /**
     * Dispatches on which object is calling back, tested by identity; the last two branches handle
     * the result dialog, where a reply identical to the string Messages.lookup(1) goes to payment
     * completion and anything else to resolveTarget.
     */
    @Override
    public void onResult(Object sender, Object result) {
        if (sender == QrReader.getInstance()) {
            // Defers the scan result through the event bus, which calls back into the next branch;
            // that branch then switches to the UI thread.
            EventBus.getInstance().enqueue(this, result);
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
        } else if (sender == EventBus.getInstance()) {
            Clock.sleep(333L);
            this.pendingData = result;
            AppContext.getInstance().runOnUiThread(this);
        } else if (sender == this.loadingScreen) {
            ScreenManager.getInstance().show(this);
        } else if (sender == PinScreen.getInstance()) {
            String pin = (String) result;
            // The selected row index doubles as the record index, which holds because open adds
            // one row per record, in record order, before the add and scan rows.
            int index = getIndex();
            String data = (String) ((Record) AppDatabase.getInstance().getCards().getRecords().elementAt(index)).getValue("data");
            // Delivered to the listener as {stored data, PIN}.
            String[] cardData = new String[]{data, pin};
            this.resultListener.onResult(this, cardData);
        } else if (sender == this.noticeScreen) {
            // The notice's second button carries the string for id 33; pressing it builds a
            // transaction from whichever screen is the listener and opens the top-up screen with
            // it.
            if (result == Messages.lookup(33)) {
                Record transaction = this.resultListener == CardSelectScreen.getInstance() ? CardSelectScreen.getInstance().createTemplate() : TopupScreen.getInstance().buildTransaction();
                TopupScreen.getInstance().show(transaction, true, false, null, this.noticeScreen, Icons.buttonSaveIcon, 152, true);
                ScreenManager.getInstance().show(TopupScreen.getInstance());
            } else {
                goBack(true);
            }
        } else if (result == Messages.lookup(1)) {
            TopupScreen.getInstance().clearSelection();
            if (InstalmentPayment.getInstance().isInstalmentAvailable()) {
                InstalmentPayment.getInstance().showOptionsDialog();
            } else {
                completePayment();
            }
        } else {
            Screen target = resolveTarget();
            // In test mode, going back to the main screen ends the flow with a failure result
            // instead.
            if (target == MainScreenController.getInstance().getScreen() && AppConfigHolder.getInstance().isTestMode()) {
                MainController.getInstance().finishWithResult(false);
            } else {
                ScreenManager.getInstance().show(target);
            }
        }
    }

    public static AddCardScreen getInstance() {
        return instance;
    }

    private AddCardScreen() {
        super(29, true);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }

    /**
     * Rebuilds the rows from the database; it resets state and rows but not the listener, which
     * returnTo sets afterwards.
     */
    public Screen open(Callback callback) {
        this.state = -1;
        clearItems();
        // In demo mode an empty card store gets one fixed demo card, so the list is not empty.
        if (MainController.getInstance().isDemoMode() && AppDatabase.getInstance().getCards().getRecords().isEmpty()) {
            String alias = "Demo card";
            String number = "4908366099900425";
            String expiry = "1014";
            String cvv = "823";
            AppDatabase.getInstance().getCards().saveCard(alias, number, expiry, cvv);
            AppDatabase.getInstance().needsUpdate();
        }
        Vector cardVector = AppDatabase.getInstance().getCards().getRecords();
        Bitmap[] buttons = null;
        // Edit and delete icons appear only in test mode, and only then does a row report icon
        // clicks to onBitmapClick.
        if (AppConfigHolder.getInstance().isTestMode()) {
            buttons = new Bitmap[]{Icons.editIcon, Icons.deleteIcon};
        }
        for (int i = 0; i < cardVector.size(); i++) {
            Record card = (Record) cardVector.elementAt(i);
            String alias2 = (String) card.getValue("alias");
            TextCell item = new TextCell(Messages.registerDynamicString(alias2), buttons);
            if (buttons != null) {
                item.setListener(this);
            }
            // The tag carries the record so icon clicks and the dialogs act on it directly.
            item.setTag(card);
            addItem(item);
        }
        addItem(this.addCardField);
        // The scan row is offered only when the QR reader reports it has a code.
        if (QrReader.getInstance().hasQrCode()) {
            addItem(this.addButton);
        }
        // With no cards in test mode the form opens at once instead of the list, and the callback
        // passed in goes straight to it.
        if (AppConfigHolder.getInstance().isTestMode() && cardVector.size() == 0) {
            return CardFormScreen.getInstance().bind(63, this, callback);
        }
        return super.refresh();
    }

    @Override
    public void onBitmapClick(TextCell item, Bitmap icon) {
        Record card = (Record) item.getTag();
        if (icon == Icons.editIcon) {
            showRenameDialog(card);
        } else if (icon == Icons.deleteIcon) {
            showDeleteDialog(card);
        }
    }

    /**
     * The field starts with the current alias; the confirm listener writes the new one and
     * rebuilds the list.
     */
    private void showRenameDialog(Record card) {
        Context ctx = AppContext.getInstance().getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(Messages.lookup(34));
        EditText input = new EditText(ctx);
        String currentAlias = (String) card.getValue("alias");
        input.setText(currentAlias);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setPositiveButton(Messages.lookup(1), new ConfirmRenameListener(this, card, input));
        builder.setNegativeButton(Messages.lookup(11), new CancelListener(this));
        UiDrawing.showDialog(builder, ctx);
    }

    private void showDeleteDialog(Record card) {
        Context ctx = AppContext.getInstance().getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(Messages.lookup(41));
        String template = Messages.lookup(44);
        String alias = (String) card.getValue("alias");
        // CARD_ALIAS in the template is replaced by the alias in single quotes, e.g. alias Work
        // gives 'Work'.
        String message = StringUtils.replaceAll(template, "CARD_ALIAS", "'" + alias + "'");
        builder.setMessage(message);
        builder.setPositiveButton(Messages.lookup(33), new ConfirmDeleteListener(this, card));
        builder.setNegativeButton(Messages.lookup(32), new CancelDeleteListener(this));
        UiDrawing.showDialog(builder, ctx);
    }

    /**
     * open runs first and the fields are set after it, so open never sees the new listener; header
     * id -1 is used when subscribed, 29 otherwise.
     */
    protected Screen returnTo(Screen returnScreen, Callback callback) {
        Screen screen = open(callback);
        this.returnScreen = returnScreen;
        this.resultListener = callback;
        setHeaderText(AppConfigHolder.getInstance().isSubscribed() ? -1 : 29);
        return screen;
    }

    /**
     * Any row other than the add and scan rows is a card row and leads to PIN entry; the scan row
     * returns without showing a screen because the QR reader later calls onResult.
     */
    @Override
    public void notifyListener(BaseItem itemEvent) {
        super.notifyListener(itemEvent);
        Screen screen;
        if (itemEvent == this.addCardField) {
            screen = CardFormScreen.getInstance().bind(63, this, this.resultListener);
        } else if (itemEvent == this.addButton) {
            MainController.getInstance().scanQrCode(this, this);
            return;
        } else {
            screen = PinScreen.getInstance().showPinEntry(140, this, this);
        }
        ScreenManager.getInstance().show(screen);
    }

    /**
     * Leaves the list for returnScreen, or for the screen sendCancel returns when that is the
     * top-up screen and its getBottomBarId() is true.
     */
    @Override
    public void onSelected(int i) {
        super.onSelected(i);
        if (this.returnScreen == TopupScreen.getInstance() && TopupScreen.getInstance().getBottomBarId()) {
            ScreenManager.getInstance().show(TopupScreen.getInstance().sendCancel());
        } else {
            ScreenManager.getInstance().show(this.returnScreen);
        }
    }

    /**
     * Replies to both request kinds arrive here, whatever their code.
     */
    @Override
    public void onResult(int index, Object result) {
        handleResult(result);
    }

    /**
     * Test mode finishes with success; otherwise the save notice is offered when the card-select
     * listener can save a template or the top-up listener is not ready, else goBack.
     */
    private void completePayment() {
        InstalmentPayment.getInstance().clear();
        if (AppConfigHolder.getInstance().isTestMode()) {
            MainController.getInstance().finishWithResult(true);
        } else if (this.resultListener == CardSelectScreen.getInstance() && CardSelectScreen.getInstance().canSaveTemplate()) {
            showNotice();
        } else if (this.resultListener == TopupScreen.getInstance() && !TopupScreen.getInstance().isReady()) {
            showNotice();
        } else {
            goBack(false);
        }
    }

    /**
     * Runs on the UI thread after the event bus branch; pendingData is cleared before the screen
     * is built, so a later scan starts empty.
     */
    @Override
    public void run() {
        String[] cardData = QrReader.getInstance().parseFields(this.pendingData);
        this.pendingData = null;
        Screen screen = buildResultScreen(cardData);
        ScreenManager.getInstance().show(screen);
    }

    private Screen buildResultScreen(String[] cardData) {
        Screen screen;
        if (cardData != null) {
            screen = CardFormScreen.getInstance().bind(64, this, this.resultListener);
            // A first field of "N" puts PIN entry in front, with the form as its callback; the
            // form is filled either way.
            if (cardData[0].equals("N")) {
                screen = PinScreen.getInstance().showPinEntry(140, this, CardFormScreen.getInstance());
            }
            CardFormScreen.getInstance().fillFields(cardData);
        } else {
            String msg = Messages.lookup(65);
            String[] lines = StringUtils.split(msg, "\n", true);
            screen = this.loadingScreen.bind(64, lines, Icons.buttonBackIcon, 2, null, -1, this);
        }
        return screen;
    }

    private Screen resolveTarget() {
        MainScreenController.getInstance().saveItem();
        Screen target = MainScreenController.getInstance().getScreen();
        // Only "REJECTD" in fields[1] with one of four codes in fields[3] changes the target: two
        // lead to PIN entry, two reopen the card list with the same return screen and listener.
        if (this.cardNumber != null && this.cardNumber.equals("REJECTD") && this.cardExpiry != null) {
            if (this.cardExpiry.equals("TAUTHERR") || this.cardExpiry.equals("EBADPW")) {
                target = PinScreen.getInstance();
            } else if (this.cardExpiry.equals("EXPCRD") || this.cardExpiry.equals("ECDVC")) {
                target = returnTo(this.returnScreen, this.resultListener);
            }
        }
        return target;
    }

    private void handleResult(Object result) {
        Object data;
        // A plain string reply becomes five copies of message 50 so the code below can index
        // fields 0 to 4; an array reply needs at least five entries.
        if (result instanceof String) {
            String unknown = Messages.lookup(50);
            data = new String[]{unknown, unknown, unknown, unknown, unknown};
        } else {
            data = result;
        }
        String[] fields = (String[]) data;
        this.cardAlias = fields[0];
        this.cardNumber = fields[1];
        String note = fields[2];
        this.cardExpiry = fields[3];
        this.cardCvv = fields[4];
        // In demo mode every reply except one with "EBADPW" in fields[3] is forced into the
        // success branch by storing the success string itself.
        if (MainController.getInstance().isDemoMode() && !StringUtils.equalsOrBothNull(this.cardExpiry, "EBADPW")) {
            this.cardAlias = this.cardCvv = Messages.lookup(45);
        }
        int header = 43;
        int textColor = -65536;
        Bitmap bitmap = null;
        int bitmapPos = -1;
        Bitmap bitmap2 = Icons.buttonBackIcon;
        int bitmap2Pos = 2;
        Bitmap icon = Icons.errorIcon;
        // Reference comparison: a success result carries the message string itself
        if (this.cardAlias == Messages.lookup(45)) {
            this.state = 1;
            header = 45;
            textColor = -16777216;
            bitmap = Icons.buttonOkIcon;
            bitmapPos = 1;
            bitmap2 = null;
            bitmap2Pos = -1;
            icon = Icons.okIcon;
        } else if (StringUtils.equalsOrBothNull(this.cardNumber, "QUESTIONABLE")) {
            icon = Icons.questionIcon;
            CardSelectScreen.getInstance().reset();
        } else {
            ErrorReportSender.getInstance().report(new StringBuilder(String.valueOf(this.cardNumber)).append(" \t").append(this.cardExpiry).append(" \n").append(this.cardCvv).toString());
            CardSelectScreen.getInstance().reset();
        }
        // The dialog text falls back from fields[2] to fields[4] to message 50, each used only
        // when the earlier one is blank.
        String detail = this.cardCvv;
        if (detail == null || detail.trim().length() < 1) {
            detail = Messages.lookup(50);
        }
        if (note == null || note.trim().length() <= 0) {
            note = detail;
        }
        // fields[4] also goes to the instalment loader when it is not blank.
        String instalmentData = fields[4];
        if (!StringUtils.isBlank(instalmentData)) {
            InstalmentPayment.getInstance().load(instalmentData);
        }
        String[] lines = StringUtils.split(note, "\n", true);
        // The dialog answers through onResult(Object, Object), reaching its last two branches.
        ScreenManager.getInstance().showDialog(header, lines, textColor, icon, bitmap, bitmapPos, bitmap2, bitmap2Pos, this);
    }

    /**
     * A null cancel screen, or the card-select screen after saving the main item, leads to the
     * main screen; any other cancel screen is shown as is.
     */
    private void goBack(boolean localBack) {
        if (this.cancelScreen == null) {
            ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
        } else if (this.cancelScreen == CardSelectScreen.getInstance()) {
            MainScreenController.getInstance().saveItem();
            ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
        } else {
            ScreenManager.getInstance().show(this.cancelScreen);
        }
    }

    private void showNotice() {
        String instalmentText = Messages.lookup(141);
        String[] lines = StringUtils.split(instalmentText, "\n", true);
        // The buttons carry the strings for ids 32 and 33 so onResult can tell them apart by
        // identity.
        this.noticeScreen = new LineItemView(30, lines, Icons.buttonKoIcon, 32, Icons.buttonOkIcon, 33, this);
        ScreenManager.getInstance().show(this.noticeScreen);
    }

    public boolean isState(int expectedState) {
        return this.state == expectedState;
    }

    /**
     * Arguments pass on by position: field1 arrives as acctId and each later fieldN as fieldN+1;
     * test mode uses request 1003, otherwise the legacy request 3.
     */
    protected void routeCall(String cardAlias, String cardData, String primaryToken, String amountData, String field1, String field2, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10, String field11, String field12, String field13, Callback callback, Screen cancelScreen) {
        if (AppConfigHolder.getInstance().isTestMode()) {
            sendRequest(cardAlias, cardData, primaryToken, amountData, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, callback, cancelScreen);
        } else {
            sendLegacyRequest(cardAlias, cardData, primaryToken, amountData, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, callback, cancelScreen);
        }
    }

    /**
     * Stores the listener and cancel screen for the reply, shows the spinner and queues request
     * 1003 with 23 positional parameters; the reply comes back to onResult(int, Object).
     */
    private void sendRequest(String cardAlias, String data1, String token, String data2, String acctId, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10, String field11, String field12, String field13, String field14, Callback callback, Screen cancelScreen) {
        this.resultListener = callback;
        this.cancelScreen = cancelScreen;
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        // The token is zero-padded to ten characters and put before data1, and the pair is
        // encrypted with the pmpw key.
        String paddedToken = padLeft(token, true);
        String combinedData = paddedToken + data1;
        String pmpwKeyId = RsaKeyStore.getInstance().getPmpwKeyName();
        String encPm = Crypto.getInstance().encrypt(combinedData.getBytes(), pmpwKeyId);
        // parseScaled yields two longs, sent as separate parameters.
        long[] amounts = StringUtils.parseScaled(data2);
        String scaledAmount = Long.toString(amounts[0]);
        String unscaledAmount = Long.toString(amounts[1]);
        String clientSalt = RemoteCaller.getInstance().randomDigits();
        String encryptedAmount = RsaKeyStore.getInstance().getCardKeyName();
        String verificationEmail = "";
        // The verification address is sent only when the setting is on and the stored value is not
        // blank; otherwise an empty string goes out.
        if (AppDatabase.getInstance().getSettings().isPaymentVerificationChecked()) {
            String storedEmail = AppDatabase.getInstance().getSettings().getPaymentVerificationEmail("");
            if (!StringUtils.isBlank(storedEmail)) {
                verificationEmail = storedEmail;
            }
        }
        String luaId = AppDatabase.getInstance().getSettings().getLuaId("");
        // With false, padLeft returns the token unchanged.
        String paddedField = padLeft(token, false);
        String[] params = new String[]{paddedField, clientSalt, scaledAmount, cardAlias, encPm, unscaledAmount, acctId, field3, field4, field5, field6, field7, field8, pmpwKeyId, encryptedAmount, field9, verificationEmail, luaId, field10, field11, field12, field13, field14};
        RemoteCaller.getInstance().enqueue(1003, params, this);
        this.state = 0;
    }

    /**
     * Request 3 with 14 parameters: only data1 is encrypted, the token goes unpadded, the user id
     * and current time are added, and routeCall's field9 to field13 arrive here as field10 to
     * field14.
     */
    private void sendLegacyRequest(String cardAlias, String data1, String token, String data2, String acctId, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10, String field11, String field12, String field13, String field14, Callback callback, Screen cancelScreen) {
        this.resultListener = callback;
        this.cancelScreen = cancelScreen;
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        UserSettings settings = AppDatabase.getInstance().getSettings();
        String paddedToken = padLeft(token, false);
        String userId = settings.getUserId((String) null);
        String pmpwKeyId = RsaKeyStore.getInstance().getPmpwKeyName();
        String encData = Crypto.getInstance().encrypt(data1.getBytes(), pmpwKeyId);
        String encSessionKey = RsaKeyStore.getInstance().getCardKeyName();
        String verificationEmail = "";
        if (AppDatabase.getInstance().getSettings().isPaymentVerificationChecked()) {
            String storedEmail = AppDatabase.getInstance().getSettings().getPaymentVerificationEmail("");
            if (!StringUtils.isBlank(storedEmail)) {
                verificationEmail = storedEmail;
            }
        }
        String luaId = settings.getLuaId("");
        String timestamp = DateUtils.formatDateTime(System.currentTimeMillis());
        String[] params = new String[]{paddedToken, userId, encData, pmpwKeyId, cardAlias, encSessionKey, verificationEmail, luaId, timestamp, field10, field11, field12, field13, field14};
        RemoteCaller.getInstance().enqueue(3, params, this);
        this.state = 0;
    }

    /**
     * Left-pads with '0' to ten characters when pad is true, so "12345" becomes "0000012345"; a
     * token of ten or more characters, or pad false, comes back unchanged.
     */
    private static String padLeft(String token, boolean pad) {
        if (pad && token.length() < 10) {
            byte[] padded = "0000000000".getBytes();
            System.arraycopy(token.getBytes(), 0, padded, padded.length - token.length(), token.length());
            token = new String(padded);
        }
        return token;
    }
}
