package app.crypto;

import android.widget.LinearLayout;

public final class OptionSelectScreen extends BaseScreen implements ResultCallback, PageListener, ActionCallback {
    private static final LogTag tag = Log2.createTag(OptionSelectScreen.class, -393753799);

    private static final OptionSelectScreen instance = new OptionSelectScreen();
    /**
     * Parallel to the three radio buttons by position. An unknown value maps to index 0.
     */
    private final String[] values = {"0", "2", "NULL"};
    private RadioButton[] options;
    private String selectedValue;

    public static final OptionSelectScreen getInstance() {
        return instance;
    }

    private OptionSelectScreen() {
        super(149);
        setBottomBitmap(Constants.buttonOkIcon, 1);
        setBottomIcon(Constants.buttonBackIcon, 2);
    }

    @Override
    protected void onCreateContent(LinearLayout container) {
        super.onCreateContent(container);
        // Options are built once. Later content rebuilds leave the existing buttons in place.
        if (options == null) {
            options = createOptions();
            for (int i = 0; i < options.length; i++) {
                container.addView(options[i]);
                options[i].setListener(this);
            }
        }
    }

    private RadioButton[] createOptions() {
        return new RadioButton[] {
                new RadioButton(142, false),
                new RadioButton(143, false),
                new RadioButton(144, false)
        };
    }

    public void setValue(String value) {
        selectedValue = value;
        selectOption(indexOf(value));
    }

    private int indexOf(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        // Unknown or null values fall back to the first option, "0".
        return 0;
    }

    private void selectOption(int index) {
        for (int i = 0; i < options.length; i++) {
            options[i].setChecked(i == index);
        }
    }

    @Override
    public void onSelected(int button) {
        super.onSelected(button);
        if (button == 2) {
            DialogManager.getInstance().show(MainMenu.isVisible());
            // Back discards unsaved choices by re-checking the last confirmed value.
            setValue(selectedValue);
        } else {
            submitSelection();
        }
    }

    private void submitSelection() {
        DialogManager.getInstance().show(LoadingScreen.getInstance());
        int index = checkedIndex();
        // The chosen value is stored before the request, so Back later restores it even if the
        // call fails.
        selectedValue = values[index];
        RemoteCaller.getInstance().enqueue(18, selectedValue, this);
    }

    private int checkedIndex() {
        for (int i = 0; i < options.length; i++) {
            if (options[i].isChecked()) {
                return i;
            }
        }
        // With nothing checked, index 0 is used.
        return 0;
    }

    @Override
    public void onResult(int requestCode, Object data) {
        DialogManager.getInstance().show(MainMenu.isVisible());
    }

    @Override
    public void onComplete(Object context, Object answer) {
        DialogManager.getInstance().show(MainMenu.isVisible());
    }

    @Override
    public void onChanged(Object source) {
        RadioButton button = (RadioButton) source;
        // Unchecking is ignored. Checking one button unchecks the others, giving single selection.
        if (button.isChecked()) {
            for (int i = 0; i < options.length; i++) {
                if (options[i] == button) {
                    selectOption(i);
                    break;
                }
            }
        }
    }
}
