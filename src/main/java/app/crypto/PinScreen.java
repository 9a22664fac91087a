/*
 * Singleton PIN entry screen that hands a four-character PIN to a callback supplied by the caller.
 * showPinEntry sets the header, clears the field and records the callback and return screen. It
 * must follow onCreateContent, which creates the field it clears. Confirming reaches the callback
 * only with a valid length; otherwise an error dialog appears, and its callback brings this screen
 * back.
 */
package app.crypto;

import android.widget.LinearLayout;

public final class PinScreen extends ListScreen implements Callback {

    private static final LogTag log;
    private static final PinScreen INSTANCE;
    private Callback callback;
    private InputField pinField;
    private Screen returnScreen;

    static {
        log = Log2.createTag(PinScreen.class, 730974751);
        INSTANCE = new PinScreen();
    }

    public static final PinScreen getInstance() {
        return INSTANCE;
    }

    private PinScreen() {
        super(182);
        setBottomBitmap(Icons.buttonOkIcon, 1);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }

    protected void onCreateContent(final LinearLayout linearLayout) {
        super.onCreateContent(linearLayout);
        this.pinField = new InputField(37, "", 4, true, true, true, this);
        linearLayout.addView(this.pinField);
    }

    protected Screen showPinEntry(final int headerId, final Screen returnScreen, final Callback callback) {
        this.setHeaderText(headerId);
        this.pinField.setText("");
        this.returnScreen = returnScreen;
        this.callback = callback;
        return super.refresh();
    }

    @Override
    public void onSelected(final int n) {
        super.onSelected(n);
        if (n == 1) {
            // The field is cleared before the check so the PIN never stays on screen; exactly four
            // characters after trimming are required, e.g. " 1234 " passes as 1234.
            final String trim = this.pinField.getText().trim();
            this.pinField.setText("");
            if (trim.length() == 4) {
                this.callback.onResult(this, trim);
            } else {
                final String[] split = StringUtils.split(Messages.lookup(53), "\n", true);
                ScreenManager.getInstance().showDialog(this.getHeaderId(), split, this);
            }
        } else {
            // Any selection other than 1 returns to the screen given to showPinEntry.
            ScreenManager.getInstance().show(this.returnScreen);
        }
    }

    public void onResult(final Object o, final Object o2) {
        ScreenManager.getInstance().show((Screen) this);
    }
}
