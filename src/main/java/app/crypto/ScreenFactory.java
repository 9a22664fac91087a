/*
 * Singleton screen where the user enters a payment verification email twice and ticks a check box.
 * onCreateContent builds the panels, the check box and both fields, and show needs those views to
 * exist. show loads the stored email and flag, hides the top panel when the box is ticked and
 * shows the bottom panel only when asked. The OK button, id 1, runs validateAndSave and keeps the
 * screen open on failure; otherwise the parent screen is shown and the callback notified.
 */
package app.crypto;

import android.view.View;
import android.widget.LinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScreenFactory extends ListScreen {

    private static final LogTag LOG5 = Log2.createTag(ScreenFactory.class, 1113882488);

    private static final ScreenFactory INSTANCE = new ScreenFactory();
    /**
     * Requires a local part of letters, digits, _, - or + in dot-separated parts, then @, then a
     * domain whose last dot-separated label has at least two letters. A domain with no dot fails.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    public static ScreenFactory getInstance() {
        return INSTANCE;
    }

    private InfoPanel topRow;
    private InfoPanel bottomRow;
    private InputField emailField;
    private InputField confirmField;
    private CheckRow acceptBox;
    private Screen parentScreen;
    private Callback callback12;

    private ScreenFactory() {
        super(189);
        setBottomBitmap(Icons.buttonOkIcon, 1);
        setBottomIcon(Icons.buttonBackIcon, 11);
    }

    @Override
    protected void onCreateContent(LinearLayout parent) {
        super.onCreateContent(parent);
        topRow = new InfoPanel(204);
        parent.addView(topRow.getView());
        acceptBox = new CheckRow(189, false);
        parent.addView(acceptBox);
        emailField = new InputField(190, "", 50, false, false, true, this);
        parent.addView(emailField);
        confirmField = new InputField(193, "", 50, false, false, true, this);
        parent.addView(confirmField);
        bottomRow = new InfoPanel(203);
        parent.addView(bottomRow.getView());
    }

    /**
     * Remembers where to return and whom to notify, then refreshes; the toggles flag controls only
     * the bottom panel.
     */
    public Screen show(Screen parent, Callback result12, boolean toggles) {
        this.parentScreen = parent;
        this.callback12 = result12;
        String email = AppDatabase.getInstance().getSettings()
                .getPaymentVerificationEmail("");
        emailField.setText(email);
        confirmField.setText(email);
        boolean checked = AppDatabase.getInstance().getSettings()
                .isPaymentVerificationChecked();
        acceptBox.setChecked(checked);
        topRow.getView().setVisibility(acceptBox.isChecked() ? View.GONE : View.VISIBLE);
        bottomRow.getView().setVisibility(toggles ? View.VISIBLE : View.GONE);
        return super.refresh();
    }

    /**
     * Id 1 is the OK button set in the constructor; a failed check returns early and leaves this
     * screen and its error dialog up. Any other id, and a successful OK, returns to the parent and
     * calls the callback with this screen as sender.
     */
    @Override
    protected void onSelected(int what) {
        super.onSelected(what);
        switch (what) {
        case 1:
            String email = emailField.getText().trim();
            String confirmation = confirmField.getText().trim();
            if (!validateAndSave(acceptBox.isChecked(), email, confirmation, this))
                return;
        }
        ScreenManager.getInstance().show(parentScreen);
        if (callback12 != null) {
            callback12.onResult(this, null);
        }
    }

    /**
     * Checks in order that both entries are equal, then whether both are blank with the box
     * unticked (saved as cleared), then the email format. Each failure shows a dialog whose
     * listener reopens parentScreen, and returns false. A blank email with the box ticked fails
     * the format check.
     */
    public static boolean validateAndSave(boolean checked, String email, String confirm,
            Screen parentScreen) {
        boolean valid = true;
        ScreenResultListener listener = new ScreenResultListener(parentScreen);
        if (!email.equals(confirm)) {
            String message = Messages.lookup(194);
            String[] lines = StringUtils.split(message, "\n", true);
            ScreenManager.getInstance().showDialog(189, lines, listener);
            valid = false;
        } else if (StringUtils.isBlank(email) && !checked) {
            // clear
            saveEmail(email, checked);
        } else if (!isValidEmail(email)) {
            String message = Messages.lookup(192);
            String[] lines = StringUtils.split(message, "\n", true);
            ScreenManager.getInstance().showDialog(189, lines, listener);
            valid = false;
        } else {
            saveEmail(email, checked);
        }
        return valid;
    }

    /**
     * Writes both settings and saves the whole database.
     */
    private static void saveEmail(String email, boolean checked) {
        AppDatabase.getInstance().getSettings().setPaymentVerificationEmail(email);
        AppDatabase.getInstance().getSettings().setPaymentVerificationChecked(checked);
        AppDatabase.getInstance().needsUpdate();
    }

    private static boolean isValidEmail(String email) {
        Matcher matcher = EMAIL_PATTERN.matcher(email);
        boolean valid = matcher.matches();
        return valid;
    }

    /**
     * Adding a nonempty email field ticks the check box if it is unticked.
     */
    @Override
    protected void onContentAdded(View child) {
        super.onContentAdded(child);
        if (child == emailField) {
            if (emailField.getText().length() > 0)
                if (acceptBox.isChecked() == false)
                    acceptBox.setChecked(true);
        }
    }

}
