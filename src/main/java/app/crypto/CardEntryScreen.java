/*
 * Form for entering a card's alias, number, expiry and CVV and saving it locally. showCard
 * prefills the fields and hides OK; onContentAdded shows OK again once the lengths look complete.
 * Pressing OK runs validateFields, which returns the first failing field with a message id, or
 * null. Valid input shows a spinner and goes through the event bus, whose callback saves the card,
 * refreshes the main menu and card list, and passes number, expiry and CVV to the result listener.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

public final class CardEntryScreen extends ListScreen implements Enabled, Callback {
    private static final LogTag screenId = Log2.createTag(CardEntryScreen.class, -1444913359);
    private static final CardEntryScreen instance = new CardEntryScreen();
    private InputField aliasField;
    private InputField numberField;
    private InputField expiryField;
    private InputField cvvField;
    private InfoPanel helpButton;
    private Screen returnScreen;
    private Callback resultListener;

    public static final CardEntryScreen getInstance() {
        return instance;
    }

    private CardEntryScreen() {
        super(30);
        setBottomBitmap(Icons.buttonOkIcon, 1);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }

    /**
     * Fields are added in on-screen order; expiry passes focus to CVV once it holds four
     * characters.
     */
    @Override
    protected void onCreateContent(LinearLayout linearLayout) {
        this.aliasField = new InputField(34, "", 32, false, false, true, this);
        this.aliasField.setListener(this);
        this.numberField = new InputField(28, "", 19, false, true, false, this);
        this.expiryField = new InputField(35, "", 4, false, true, false, this);
        this.cvvField = new InputField(36, "", 4, false, true, false, this);
        this.helpButton = new InfoPanel(165);
        linearLayout.addView(this.aliasField);
        linearLayout.addView(this.numberField);
        linearLayout.addView(this.expiryField);
        linearLayout.addView(this.cvvField);
        linearLayout.addView(this.helpButton.getView());
    }

    /**
     * The alias always starts empty while the other three are prefilled, and focus starts on the
     * alias.
     */
    public Screen showCard(int headerId, String number, String expiry, String cvv, Screen returnScreen, Callback resultListener) {
        setHeaderText(headerId);
        this.aliasField.setText("");
        this.numberField.setText(number);
        this.expiryField.setText(expiry);
        this.cvvField.setText(cvv);
        this.returnScreen = returnScreen;
        this.resultListener = resultListener;
        selectItem(this.aliasField);
        // Hides OK until onContentAdded finds that number, expiry and CVV are long enough.
        setBottomBitmap(null, -1);
        return this;
    }

    @Override
    public void onSelected(int index) {
        super.onSelected(index);
        // Index 1 is the OK position; any other selection returns to returnScreen.
        if (index == 1) {
            // A failure comes back as {field, message id}; the message is shown and that field
            // selected.
            Object[] os = validateFields(this.aliasField, this.numberField, this.cvvField, this.expiryField);
            if (os != null) {
                String[] lines = StringUtils.split(Messages.lookup(((Integer) os[1]).intValue()), "\n", true);
                ScreenManager.getInstance().showDialog(getHeaderId(), lines, this);
                selectItem((InputField) os[0]);
            } else {
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                EventBus.getInstance().enqueue(this, null);
            }
        } else {
            ScreenManager.getInstance().show(this.returnScreen);
        }
    }

    @Override
    public void onResult(Object sender, Object result) {
        // Only the event bus path saves; any other caller, such as the error dialog, just reshows
        // the form.
        if (sender == EventBus.getInstance()) {
            Clock.sleep(666L);
            String alias = this.aliasField.getText();
            String number = this.numberField.getText().trim();
            String expiry = this.expiryField.getText().trim();
            String cvv = this.cvvField.getText().trim();
            // The alias is saved as typed while the other three are trimmed.
            AppDatabase.getInstance().getCards().saveCard(alias, number, expiry, cvv);
            MainMenu.isVisible().refresh();
            AddCardScreen.getInstance().refresh();
            // A true result from needsUpdate is taken as a successful save, and only then does the
            // listener get {number, expiry, cvv}.
            if (AppDatabase.getInstance().needsUpdate()) {
                this.resultListener.onResult(this, new String[]{number, expiry, cvv});
            } else {
                ScreenManager.getInstance().showDialog(43, new String[]{"Local DB error"}, this);
            }
        } else {
            ScreenManager.getInstance().show(this);
        }
    }

    /**
     * Checks run in order and stop at the first failure: alias (skipped when null), number length
     * 11 to 19, Luhn, expiry of four characters, month and year in live mode only, then CVV of 3
     * or 4 characters.
     */
    protected static Object[] validateFields(InputField aliasInput, InputField numberInput, InputField cvvInput, InputField expiryInput) {
        Object[] os = null;
        if (aliasInput != null) {
            os = checkAliasUnique(aliasInput);
            if (os != null) {
                return os;
            }
        }
        String number = numberInput.getText();
        int length = number.length();
        if (length < 11 || length > 19) {
            return new Object[]{numberInput, 47};
        }
        if (!isLuhnValid(number)) {
            return new Object[]{numberInput, 59};
        }
        String expiry = expiryInput.getText();
        if (expiry.length() != 4) {
            return new Object[]{expiryInput, 49};
        }
        // Expiry is MMYY; a leading zero is dropped before parsing, so "05" gives 5. The month
        // must be 1 to 12 and the year within Y to Y+5, where Y is the current year minus 2000.
        if (AppConfigHolder.getInstance().isLive()) {
            String monthText = expiry.substring(0, 2);
            String s = monthText.startsWith("0") ? monthText.substring(1, 2) : monthText;
            int month = StringUtils.parseIntOr(s, -1);
            if (month < 1 || month > 12) {
                return new Object[]{expiryInput, 56};
            }
            String yearText = expiry.substring(2, 4);
            String s2 = yearText.startsWith("0") ? yearText.substring(1, 2) : yearText;
            int expiryYear = StringUtils.parseIntOr(s2, -1);
            int year = DateUtils.currentYear() - 2000;
            if (expiryYear < year || expiryYear > year + 5) {
                return new Object[]{expiryInput, 57};
            }
        }
        String cvv = cvvInput.getText();
        if (cvv.length() != 3 && cvv.length() != 4) {
            os = new Object[]{cvvInput, 48};
        }
        return os;
    }

    /**
     * An empty alias gives message 62 and an exact, case-sensitive match with a stored alias gives
     * 61; otherwise null.
     */
    protected static Object[] checkAliasUnique(InputField field) {
        String alias = field.getText();
        if (alias.length() < 1) {
            return new Object[]{field, 62};
        }
        Vector v = AppDatabase.getInstance().getCards().getRecords();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= v.size()) {
                break;
            } else if (((String) ((Record) v.elementAt(i)).getValue("alias")).equals(alias)) {
                found = true;
                break;
            } else {
                i++;
            }
        }
        if (found) {
            return new Object[]{field, 61};
        }
        return null;
    }

    /**
     * Walks the digits from the right, doubling every second one, and is valid when the sum ends
     * in 0; e.g. "18" sums 8 plus 1 doubled to 2, giving 10, valid. parseInt throws on a
     * non-digit.
     */
    private static boolean isLuhnValid(String digits) {
        int length = digits.length() - 1;
        int sum = 0;
        boolean isOdd = false;
        while (length >= 0) {
            int digit = Integer.parseInt(digits.substring(length, length + 1));
            // A doubled digit above 9 is reduced to its digit sum, e.g. 7 doubles to 14, then 14 %
            // 10 + 1 = 5.
            if (isOdd && (digit = digit * 2) > 9) {
                digit = (digit % 10) + 1;
            }
            boolean next = isOdd;
            sum += digit;
            isOdd = next ? false : true;
            length--;
        }
        return sum % 10 == 0;
    }

    /**
     * True only when the form reports to CardFormScreen, the alias is not blank and the other
     * fields pass validateFields with the alias check skipped.
     */
    @Override
    public boolean isEnabled() {
        return this.resultListener == CardFormScreen.getInstance() && this.aliasField.getText().trim().length() > 0 && validateFields(null, this.numberField, this.cvvField, this.expiryField) == null;
    }

    @Override
    protected void onContentAdded(View view) {
        super.onContentAdded(view);
        Bitmap bitmap = null;
        int position = -1;
        if (isVisible()) {
            bitmap = Icons.buttonOkIcon;
            position = 1;
        }
        setBottomBitmap(bitmap, position);
        if (view == this.expiryField && this.expiryField.getText().length() > 3) {
            this.cvvField.requestFocus();
        }
    }

    /**
     * A looser length check than validateFields: more than 9 number characters, 4 expiry and 3
     * CVV, with null fields treated as empty before onCreateContent runs.
     */
    private boolean isVisible() {
        String number = this.numberField != null ? this.numberField.getText().trim() : "";
        String expiry = this.expiryField != null ? this.expiryField.getText().trim() : "";
        String cvv = this.cvvField != null ? this.cvvField.getText().trim() : "";
        return number.length() > 9 && expiry.length() > 3 && cvv.length() > 2;
    }
}
