package app.crypto;

import android.view.View;
import android.widget.LinearLayout;

public final class ActivationScreen extends ListScreen implements ResultCallback, Callback {
    private static final LogTag tag = Log2.createTag(ActivationScreen.class, -297678683);
    private static final ActivationScreen instance = new ActivationScreen();

    private LabelView pickerView;
    private InputField firstField;
    private InputField secondField;
    private String mode;

    public static final ActivationScreen getInstance() {
        return instance;
    }

    private ActivationScreen() {
        super(172);
        setBottomIcon(Icons.buttonKoIcon, 11);
    }

    @Override
    protected void onCreateContent(LinearLayout container) {
        super.onCreateContent(container);
        pickerView = new LabelView(175, true);
        firstField = new InputField(173, "", 99, false, false, true, this);
        secondField = new InputField(174, "", 99, true, false, false, this);
        pickerView.setSizeIndex(0);
        container.addView(pickerView);
        container.addView(new Spacer(0.0f, 10.0f));
        container.addView(firstField);
        container.addView(secondField);
    }

    public Screen open(String mode) {
        this.mode = mode;
        // Selects the last entry, or index 0 when the size is 0 or less.
        pickerView.setSizeIndex(Math.max(TextStyles.getSize() - 1, 0));
        firstField.setText("");
        secondField.setText("");
        // The OK button stays hidden until both fields hold non-blank text.
        setBottomBitmap(null, -1);
        return super.refresh();
    }

    @Override
    protected void onContentAdded(View view) {
        super.onContentAdded(view);
        // The fields are null before the content is created. Text is trimmed, so whitespace-only
        // input keeps OK disabled.
        boolean enabled = firstField != null && firstField.getText().trim().length() > 0 &&
                secondField != null && secondField.getText().trim().length() > 0;
        setBottomBitmap(enabled ? Icons.buttonOkIcon : null, enabled ? 1 : -1);
    }

    @Override
    protected void onSelected(int button) {
        super.onSelected(button);
        if (button == 11) {
            ScreenManager.getInstance().show(MainMenu.isVisible());
        } else {
            submitActivation("");
        }
    }

    void submitActivation(String option) {
        // The field order is fixed: service, mode, the two trimmed inputs, then the option. An
        // empty option means a plain request.
        String[] values = {"BRADERIO", mode,
                firstField.getText().trim(), secondField.getText().trim(), option};
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        RemoteCaller.getInstance().enqueue(14, values, this);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        String message = null;
        boolean success = false;

        if (data != null) {
            if (data instanceof ResponseParser) {
                ResponseParser response = (ResponseParser) data;
                // A missing StatusCode is read as "-1" and therefore handled as a failure.
                String statusCode = ResponseParser.getValueOr(response.getRoot(), "StatusCode", "-1");
                message = ResponseParser.getValue(response.getRoot(), "StatusMessage");

                // Status "2" asks the user to confirm. Answering yes resubmits with the
                // ALL_INVOICES option, so the result dialog below is skipped.
                if (statusCode.equals("2")) {
                    ScreenManager.getInstance().showDialog(172, message,
                            Icons.buttonOkIcon, 33,
                            Icons.buttonKoIcon, 32, new ActivationConfirmCallback(this));
                    return;
                }

                if (statusCode.equals("0")) {
                    success = true;
                }
                // When StatusMessage is missing, the description under TransactionError is tried
                // as a fallback.
                if (message == null) {
                    message = ResponseParser.getValueByPath(response.getRoot(), new String[]{"TransactionError", "Description"});
                }
            } else if (data instanceof String) {
                message = (String) data;
                success = false;
            }
        }

        if (message == null) {
            message = Messages.lookup(51);
        }

        ScreenManager.getInstance().showDialog(172, message,
                Icons.buttonOkIcon, 1, null, -1, this);

        // Any mode other than "ACTIVATE" is treated as deactivation.
        boolean active = mode.equals("ACTIVATE");

        if (success) {
            if (active) {
                MainScreenController.getInstance().addService("BRADERIO");
                MainScreenController.getInstance().addService("DIGIBILL");
            } else {
                MainScreenController.getInstance().removeService("BRADERIO");
                MainScreenController.getInstance().removeService("DIGIBILL");
            }
            ServiceToggleMenu.getInstance().setServiceEnabled("BRADERIO", active);
            ServiceToggleMenu.getInstance().setServiceEnabled("DIGIBILL", active);
        } else if (!mode.equals("ACTIVATE")) {
            ServiceToggleMenu.getInstance().setServiceEnabled("BRADERIO", true);
        } else {
            ServiceToggleMenu.getInstance().setServiceEnabled("BRADERIO", false);
        }
    }

    @Override
    public void onResult(Object context, Object answer) {
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }
}
