package app.crypto;

import android.widget.LinearLayout;

public final class OptionSelectScreen extends ListScreen implements ResultCallback, ChangeListener, Callback {
    private static final LogTag tag = Log2.createTag(OptionSelectScreen.class, -393753799);

    private static final OptionSelectScreen instance = new OptionSelectScreen();
    /**
     * Parallel to the three radio buttons by position. An unknown value maps to index 0.
     */
    private final String[] values = {"0", "2", "NULL"};
    private CheckRow[] options;
    private String selectedValue;

    public static final OptionSelectScreen getInstance() {
        return instance;
    }

    private OptionSelectScreen() {
        super(149);
        setBottomBitmap(Icons.buttonOkIcon, 1);
        setBottomIcon(Icons.buttonBackIcon, 2);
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

    private CheckRow[] createOptions() {
        return new CheckRow[] {
                new CheckRow(142, false),
                new CheckRow(143, false),
                new CheckRow(144, false)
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
            ScreenManager.getInstance().show(MainMenu.isVisible());
            // Back discards unsaved choices by re-checking the last confirmed value.
            setValue(selectedValue);
        } else {
            submitSelection();
        }
    }

    private void submitSelection() {
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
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
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }

    @Override
    public void onResult(Object context, Object answer) {
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }

    @Override
    public void onChanged(Object source) {
        CheckRow button = (CheckRow) source;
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
