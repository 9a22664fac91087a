package app.crypto;

import android.view.View;
import android.widget.LinearLayout;

public final class ActivationScreen extends BaseScreen implements ResultCallback, ActionCallback {
    private static final LogTag tag = Log2.createTag(ActivationScreen.class, -297678683);
    private static final ActivationScreen instance = new ActivationScreen();

    private Label pickerView;
    private InputField firstField;
    private InputField secondField;
    private String mode;

    public static final ActivationScreen getInstance() {
        return instance;
    }

    private ActivationScreen() {
        super(172);
        setBottomIcon(Constants.buttonKoIcon, 11);
    }

    @Override
    protected void onCreateContent(LinearLayout container) {
        super.onCreateContent(container);
        pickerView = new Label(175, true);
        firstField = new InputField(173, "", 99, false, false, true, this);
        secondField = new InputField(174, "", 99, true, false, false, this);
        pickerView.setSelectedIndex(0);
        container.addView(pickerView);
        container.addView(new Spacer(0.0f, 10.0f));
        container.addView(firstField);
        container.addView(secondField);
    }

    public Page open(String mode) {
        this.mode = mode;
        // Selects the last entry, or index 0 when the size is 0 or less.
        pickerView.setSelectedIndex(Math.max(Metrics.getSize() - 1, 0));
        firstField.setText("");
        secondField.setText("");
        // The OK button stays hidden until both fields hold non-blank text.
        setBottomBitmap(null, -1);
        return super.refresh();
    }

    @Override
    protected void onViewAdded(View view) {
        super.onViewAdded(view);
        // The fields are null before the content is created. Text is trimmed, so whitespace-only
        // input keeps OK disabled.
        boolean enabled = firstField != null && firstField.getText().trim().length() > 0 &&
                secondField != null && secondField.getText().trim().length() > 0;
        setBottomBitmap(enabled ? Constants.buttonOkIcon : null, enabled ? 1 : -1);
    }

    @Override
    protected void onSelected(int button) {
        super.onSelected(button);
        if (button == 11) {
            DialogManager.getInstance().show(MainMenu.isVisible());
        } else {
            submitActivation("");
        }
    }

    void submitActivation(String option) {
        // The field order is fixed: service, mode, the two trimmed inputs, then the option. An
        // empty option means a plain request.
        String[] values = {"BRADERIO", mode,
                firstField.getText().trim(), secondField.getText().trim(), option};
        DialogManager.getInstance().show(LoadingScreen.getInstance());
        RemoteCaller.getInstance().enqueue(14, values, this);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        String message = null;
        boolean success = false;

        if (data != null) {
            if (data instanceof ResponseMessage) {
                ResponseMessage response = (ResponseMessage) data;
                // A missing StatusCode is read as "-1" and therefore handled as a failure.
                String statusCode = ResponseMessage.getValueOr(response.getRoot(), "StatusCode", "-1");
                message = ResponseMessage.getValue(response.getRoot(), "StatusMessage");

                // Status "2" asks the user to confirm. Answering yes resubmits with the
                // ALL_INVOICES option, so the result dialog below is skipped.
                if (statusCode.equals("2")) {
                    DialogManager.getInstance().show(172, message,
                            Constants.buttonOkIcon, 33,
                            Constants.buttonKoIcon, 32, new ActivationCallback2(this));
                    return;
                }

                if (statusCode.equals("0")) {
                    success = true;
                }
                // When StatusMessage is missing, the description under TransactionError is tried
                // as a fallback.
                if (message == null) {
                    message = ResponseMessage.getValueByPath(response.getRoot(), new String[]{"TransactionError", "Description"});
                }
            } else if (data instanceof String) {
                message = (String) data;
                success = false;
            }
        }

        if (message == null) {
            message = Localizer.lookup(51);
        }

        DialogManager.getInstance().show(172, message,
                Constants.buttonOkIcon, 1, null, -1, this);

        // Any mode other than "ACTIVATE" is treated as deactivation.
        boolean active = mode.equals("ACTIVATE");

        if (success) {
            if (active) {
                HomeScreen.getInstance().addService("BRADERIO");
                HomeScreen.getInstance().addService("DIGIBILL");
            } else {
                HomeScreen.getInstance().removeService("BRADERIO");
                HomeScreen.getInstance().removeService("DIGIBILL");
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
    public void onComplete(Object context, Object answer) {
        DialogManager.getInstance().show(MainMenu.isVisible());
    }
}
