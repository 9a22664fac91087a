/*
 * Three PIN fields of four characters: OK checks that the first two have length 4 and that the
 * second matches the third, then encrypts the first two with the pmpw key and queues request 1
 * with this as callback. The reply is shown in a dialog whose answer, again delivered here, leads
 * to the payment-method screen or main menu, or back to this form. Opening or refreshing always
 * clears the fields; refresh also sets the return screen to null, so back then goes to the main
 * menu.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

public final class SettingsPinScreen extends ListScreen implements ResultCallback, Callback {
    private static final LogTag screenId = Log2.createTag(SettingsPinScreen.class, 1899794927);
    private static final SettingsPinScreen instance = new SettingsPinScreen();
    private InputField pinField;
    private InputField confirmField;
    private InputField repeatField;
    private Screen returnScreen;

    public static SettingsPinScreen getInstance() {
        return instance;
    }

    private SettingsPinScreen() {
        super(9);
        setBottomIcon(Icons.buttonBackIcon, 2);
        setBottomBitmap(Icons.buttonOkIcon, 1);
    }

    @Override
    protected void onCreateContent(LinearLayout linearLayout) {
        super.onCreateContent(linearLayout);
        this.pinField = new InputField(16, "", 4, true, true, true, this);
        this.confirmField = new InputField(17, "", 4, true, true, false, this);
        this.repeatField = new InputField(18, "", 4, true, true, false, this);
        linearLayout.addView(this.pinField);
        linearLayout.addView(this.confirmField);
        linearLayout.addView(this.repeatField);
    }

    /**
     * Stores where back leads, then clears the fields and refreshes.
     */
    public Screen open(Screen screen) {
        this.returnScreen = screen;
        return isVisible();
    }

    /**
     * Clears the return screen as well as the fields; onResult(int, Object) calls this after every
     * reply.
     */
    @Override
    public Screen refresh() {
        return open((Screen) null);
    }

    private Screen isVisible() {
        this.pinField.setText("");
        this.confirmField.setText("");
        this.repeatField.setText("");
        return super.refresh();
    }

    @Override
    public void onSelected(int index) {
        super.onSelected(index);
        // Index 1 is the OK position; any other selection goes back.
        if (index == 1) {
            String pin = this.pinField.getText().trim();
            if (pin.length() != 4) {
                showError(53);
                return;
            }
            String confirm = this.confirmField.getText().trim();
            if (confirm.length() != 4) {
                showError(53);
            } else if (!confirm.equals(this.repeatField.getText().trim())) {
                // Only the second and third must match; the third is not sent.
                showError(55);
            } else {
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                String keyName = RsaKeyStore.getInstance().getPmpwKeyName();
                String encPin = Crypto.getInstance().encrypt(pin.getBytes(), keyName);
                String encConfirm = Crypto.getInstance().encrypt(confirm.getBytes(), keyName);
                String[] params = new String[]{encPin, encConfirm, keyName};
                // Carries both encrypted values and the key name; the reply arrives in
                // onResult(int, Object).
                RemoteCaller.getInstance().enqueue(1, params, this);
            }
        } else if (this.returnScreen == null) {
            ScreenManager.getInstance().show(MainMenu.isVisible());
        } else {
            ScreenManager.getInstance().show(this.returnScreen);
        }
    }

    /**
     * Reopens with the same return screen, emptying all fields, before showing the message;
     * dismissing it reshows this screen.
     */
    private void showError(int messageId) {
        open(this.returnScreen);
        String message = Messages.lookup(messageId);
        String[] lines = StringUtils.split(message, "\n", true);
        ScreenManager.getInstance().showDialog(getHeaderId(), lines, new PinErrorListener(this));
    }

    /**
     * A string reply is an error with only a back button; an array holds a status code, where 0
     * means success and gets an OK button, and the message in parts[1].
     */
    @Override
    public void onResult(int code, Object payload) {
        boolean isSuccess = false;
        Bitmap positiveIcon = null;
        int positivePos = -1;
        Bitmap negativeIcon = null;
        int negativePos = -1;
        String message;
        if (payload instanceof String) {
            message = (String) payload;
            negativeIcon = Icons.buttonBackIcon;
            negativePos = 2;
        } else {
            Object[] parts = (Object[]) payload;
            isSuccess = ((Integer) parts[0]).intValue() == 0;
            if (isSuccess) {
                positiveIcon = Icons.buttonOkIcon;
                positivePos = 1;
            } else {
                negativeIcon = Icons.buttonBackIcon;
                negativePos = 2;
            }
            message = (String) parts[1];
        }
        refresh();
        String[] lines = StringUtils.split(message, "\n", true);
        ScreenManager.getInstance().showDialog(getHeaderId(), lines, positiveIcon, positivePos, negativeIcon, negativePos, this);
    }

    @Override
    public void onResult(Object sender, Object selected) {
        // The answer is compared by identity with the string for id 1; a match moves on, any other
        // answer redisplays the form.
        if (selected == Messages.lookup(1)) {
            if (AppConfigHolder.getInstance().isTestMode()) {
                ScreenManager.getInstance().show(PaymentMethodScreen.isVisible().refresh());
            } else {
                ScreenManager.getInstance().show(MainMenu.isVisible().refresh());
            }
        } else {
            ScreenManager.getInstance().show(this);
        }
    }

    /**
     * Assumes every reported view is an InputField; four or more characters in the first or second
     * field moves focus to the next.
     */
    @Override
    protected void onContentAdded(View view) {
        super.onContentAdded(view);
        InputField field = (InputField) view;
        if (field.getText().length() > 3) {
            if (field == this.pinField) {
                this.confirmField.requestFocus();
            } else if (field == this.confirmField) {
                this.repeatField.requestFocus();
            }
        }
    }
}
