package app.crypto;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class DateEntryScreen extends ListScreen implements Callback, View.OnClickListener {
    private static final LogTag tag = Log2.createTag(DateEntryScreen.class, 1114399176);
    private static final DateEntryScreen instance = new DateEntryScreen();

    private CheckRow activateField;
    private LinearLayout contentLayout;
    private InputField emailField;
    private InputField confirmField;
    private boolean loading;
    private Screen parent;
    private Screen callbackTarget;
    private int hintResId;
    private int confirmHintResId;

    public static final DateEntryScreen getInstance() {
        return instance;
    }

    private DateEntryScreen() {
        super(217);
        hintResId = 209;
        confirmHintResId = 212;
        setBottomBitmap(Icons.buttonOkIcon, 1);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }

    @Override
    public Screen refresh() {
        // The panel is rebuilt from scratch on every refresh, so the current hints and stored
        // value are picked up.
        contentLayout.removeAllViews();
        onCreateContent(contentLayout);
        return super.refresh();
    }

    @Override
    protected void onCreateContent(LinearLayout container) {
        contentLayout = container;
        super.onCreateContent(container);
        View view = buildView(this, false);
        container.addView(view);
    }

    public void setHintFromText(String text) {
        // Blank text keeps the default hint 209.
        int resId = 209;
        if (!StringUtils.isBlank(text)) {
            // Break long texts at the first space after the 20th character
            if (text.length() > 20) {
                // The search starts at index 20, so a space exactly at 20 is skipped (space > 20).
                // For example, a 30-character text with its first space at 24 breaks there.
                int space = text.indexOf(' ', 20);
                if (space > 20) {
                    StringBuffer sb = new StringBuffer(text);
                    sb.setCharAt(space, '\n');
                    text = sb.toString();
                }
            }
            resId = Messages.registerDynamicString(text);
        }
        hintResId = resId;
    }

    /**
     * Sets the message id of the confirmation hint.
     */
    public void setHintResId(int resId) {
        confirmHintResId = resId;
    }

    public void setHints(String defaultText, String confirmText) {
        String defaultUnescaped = StringUtils.unescapeXml(defaultText);
        String confirmUnescaped = StringUtils.unescapeXml(confirmText);
        setHintFromText(defaultUnescaped);
        confirmHintResId = StringUtils.isBlank(confirmUnescaped) ? 212 :
                Messages.registerDynamicString(confirmUnescaped);
    }

    public View buildView(Screen parent, boolean addInfoPanel) {
        this.parent = parent;
        // The loading flag suppresses onContentAdded auto-checking while the fields are filled with
        // defaults.
        loading = true;
        Context context = AppContext.getInstance().getContext();

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);

        String defaultValue = AppDatabase.getInstance().getSettings().getLuaId(null);
        // A stored value shorter than 8 characters is discarded, so the fields start empty and
        // unchecked.
        if (defaultValue == null || defaultValue.length() < 8) {
            defaultValue = "";
        }

        boolean hasValue = !StringUtils.isBlank(defaultValue);
        activateField = new CheckRow(hintResId, hasValue);
        panel.addView(activateField);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout fieldWrapper = new LinearLayout(context);
        fieldWrapper.setOrientation(LinearLayout.VERTICAL);

        int width = getContentWidth() - (int) UiDrawing.dpToPx(33.0f);
        // Both inputs are limited to 8 characters, which matches the exact-length check in
        // validate.
        emailField = new InputField(210, defaultValue, 8,
                false, true, true, false, this, true, width);
        fieldWrapper.addView(emailField);
        row.addView(fieldWrapper);

        ImageView cameraView = new ImageView(context);
        cameraView.setImageBitmap(Icons.cameraIcon);
        cameraView.setScaleType(ImageView.ScaleType.FIT_END);
        row.addView(cameraView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cameraView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        float padding = UiDrawing.dpToPx(6.0f);
        cameraView.setPadding((int) padding, 0, 0, (int) padding);

        // The camera icon appears only when QR scanning is available. Otherwise it takes no space.
        if (QrReader.getInstance().hasQrCode()) {
            cameraView.setOnClickListener(this);
        } else {
            cameraView.setVisibility(View.GONE);
        }

        panel.addView(row);

        confirmField = new InputField(211, defaultValue, 8,
                false, true, false, false, this, true, width);
        panel.addView(confirmField);

        if (addInfoPanel) {
            InfoPanel info = new InfoPanel(confirmHintResId);
            panel.addView(info.getView());
        }

        activateField.setChecked(hasValue);
        loading = false;
        return panel;
    }

    @Override
    public void onClick(View v) {
        MainController.getInstance().scanQrCode(this, parent);
    }

    @Override
    protected void onSelected(int button) {
        super.onSelected(button);
        // Only OK validates. Any other button closes without saving.
        if (button == 1 && !validate(this)) {
            return;
        }
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }

    protected boolean validate(Screen source) {
        callbackTarget = source;
        String email = emailField.getText();
        String confirm = confirmField.getText();

        // The checks run in order: length, confirmation length, equality, first digit '2'. Each
        // failure shows its own message and returns false.
        if (activateField.isChecked()) {
            if (email.length() != 8) {
                return showError(213);
            }
            if (confirm.length() != 8) {
                return showError(214);
            }
            if (!email.equals(confirm)) {
                return showError(215);
            }
            if (email.charAt(0) != '2') {
                return showError(216);
            }
            AppDatabase.getInstance().getSettings().setLuaId(email);
            AppDatabase.getInstance().needsUpdate();
        } else {
            // When unchecked, any stored value is cleared rather than kept.
            AppDatabase.getInstance().getSettings().setLuaId("");
            AppDatabase.getInstance().needsUpdate();
        }
        return true;
    }

    @Override
    protected void onContentAdded(View view) {
        // Typing matching 8-character values auto-checks the option. It is never auto-unchecked.
        if (!loading && (view == emailField || view == confirmField) && !activateField.isChecked()) {
            String email = emailField.getText();
            String confirm = confirmField.getText();
            boolean match = email.length() == 8 && email.equals(confirm);
            activateField.setChecked(match);
        }
    }

    private boolean showError(int resId) {
        String text = Messages.lookup(resId);
        String[] lines = StringUtils.split(text, "\n", true);
        ScreenManager.getInstance().showDialog(210, lines, this);
        return false;
    }

    @Override
    public void onResult(Object context, Object answer) {
        if (context == QrReader.getInstance()) {
            String qrText = QrReader.getInstance().getRawText(answer);
            // A QR payload is accepted only as "LUA" plus exactly 8 characters. Anything else is
            // ignored, but the page is still restored.
            if (!StringUtils.isBlank(qrText) && qrText.length() == "LUA".length() + 8 && qrText.startsWith("LUA")) {
                String code = qrText.substring("LUA".length());
                emailField.setText(code);
                confirmField.setText(code);
                activateField.setChecked(true);
            }
            ScreenManager.getInstance().show(parent);
            emailField.requestFocus();
        } else {
            ScreenManager.getInstance().show(callbackTarget);
        }
    }
}
