/*
 * Builds a labelled text entry row for a ListScreen: a left label, a CompletionField inside a
 * wrapper layout, and a right label shown only when it has text. rebuildField recreates the
 * CompletionField on every onShow and setHighlighted. It saves the old text first, then re-applies
 * width, filter, hint, alignment, numeric and password settings. The row is its own InputFilter,
 * enforcing the maxChars limit, and its own Runnable: setText stores the value and run copies it
 * into the input on the UI thread. Suggestions reach the dropdown through AutoCompleteAdapter,
 * which reads the suggestions list back from this field.
 */
package app.crypto;

import android.util.TypedValue;
import android.view.View;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class InputField extends LinearLayout implements Lifecycle, InputFilter, Runnable {
    private static final LogTag TAG = Log2.createTag(InputField.class, 1106529664);
    private final LabelView leftSide;
    private final LabelView rightSide;
    private CompletionField input;
    private LinearLayout wrapper;
    private String text = "";
    private boolean dirty = false;
    /**
     * Insert limit checked by filter; setImeAction is the method that stores it.
     */
    private int maxChars;
    private boolean numericOnly;
    private int fixedWidth = -1;
    /**
     * Passed to input.setAlign on each rebuild; it stays -1 until commitImeAction sets it to 1.
     */
    private int imeAction = -1;
    private int hintRes = -1;
    boolean enabled = true;
    /**
     * Together with enabled, decides isFocusAllowed; markAsDirty clears it.
     */
    private boolean enabledFlag;
    /**
     * AutoCompleteAdapter.getView reads this list by index, so it must stay the list handed to the
     * adapter; setSuggestions rebuilds the adapter on each change.
     */
    ArrayList suggestions;
    Enabled listener;
    final ListScreen host;
    boolean focused = false;
    boolean dimmed = false;
    private TextFormatter itemListener;
    private boolean autoWidth;
    private final boolean fillWidth;
    private final boolean password;

    public InputField(int labelRes, String value, int maxLen, boolean isPassword, boolean numericFilter, boolean allowFocus, boolean fillAvailable, ListScreen screen, boolean autoSize) {
        this(labelRes, value, maxLen, isPassword, numericFilter, allowFocus, fillAvailable, screen, autoSize, -1);
    }

    public InputField(int labelRes, String value, int maxLen, boolean isPassword, boolean numericFilter, boolean allowFocus, boolean fillAvailable, ListScreen screen, boolean autoSize, int width) {
        super(AppContext.getInstance().getContext());
        this.host = screen;
        this.fillWidth = fillAvailable;
        // Horizontal when fillAvailable, putting label and input side by side; otherwise the label
        // sits above the input.
        setOrientation(fillAvailable ? 0 : 1);

        int padding = (int) UiDrawing.dpToPx(3.33f);
        setPadding(padding, padding, padding, padding);
        leftSide = new LabelView(labelRes, !fillAvailable);
        leftSide.setGravityV(0);
        addView(leftSide);
        // A labelRes of -1 hides the left label, which still stays the first child.
        if (labelRes == -1) {
            leftSide.setVisibility(View.GONE);
        }
        text = value;
        // Stores maxLen as the filter limit maxChars.
        setImeAction(maxLen);
        password = isPassword;
        numericOnly = numericFilter;
        enabledFlag = allowFocus;
        autoWidth = autoSize;
        fixedWidth = width;
        // Runs before rightSide is assigned, so rebuildField and layoutChildren see it as null and
        // skip the right label's width and placement.
        rebuildField(false);
        if (this.fillWidth) {
            leftSide.setMinWidth(input.getMeasuredHeight());
            float maxWidth = (float) (ListScreen.getContentWidth() / 2);
            // setFontSize gets the larger of the label's text width and half the content width;
            // with 720 px content and a 200 px label it gets 360.
            if (autoWidth) {
                float textWidth = (float) leftSide.measureTextWidth();
                if (textWidth < maxWidth) {
                    textWidth = maxWidth;
                }
                leftSide.setFontSize((int) textWidth);
            } else {
                leftSide.setFontSize((int) maxWidth);
            }
        }
        layoutChildren();
        // The right label is created after the first layout pass and appended last, hidden until
        // setRightText gives it text.
        rightSide = new LabelView(-1, true);
        rightSide.setGravityV(0);
        rightSide.setMinWidth(input.getMeasuredHeight());
        rightSide.setVisibility(View.GONE);
        addView(rightSide);
        if (Platform.isEmulator()) {
            setBackgroundColor(UiDrawing.getHeaderColor());
        }

        int layoutWidth = ListScreen.getContentWidth();
        // A positive width overrides the content width for the whole row; the height of -2 wraps
        // the content.
        if (width > 0) {
            layoutWidth = width;
        }

        setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, -2));
        requestLayout();
        setLeftLabel(labelRes);
    }

    public InputField(int labelRes, String value, int maxLen, boolean isPassword, boolean numericFilter, boolean allowFocus, ListScreen screen) {
        this(labelRes, value, maxLen, isPassword, numericFilter, allowFocus, false, screen);
    }

    public InputField(int labelRes, String value, int maxLen, boolean isPassword, boolean numericFilter, boolean allowFocus, boolean fillAvailable, ListScreen screen) {
        this(labelRes, value, maxLen, isPassword, numericFilter, allowFocus, fillAvailable, screen, false);
    }

    public InputField(int labelRes, ListScreen screen) {
        // Display-only variant: empty text, a 256-character limit and a side-by-side layout, then
        // disabled so the input takes no focus or clicks.
        this(labelRes, "", 256, false, false, false, true, screen);
        setEnabledState(false);
    }

    public void commitImeAction() {
        imeAction = 1;
        if (input != null) {
            input.setAlign(imeAction);
        }
    }

    /**
     * Only sets numericOnly; the digit key listener takes effect at the next rebuildField.
     */
    public void setHasFocus(boolean focus) {
        numericOnly = focus;
    }

    public void setRightText(String text) {
        if (rightSide != null) {
            // Blank text sets the id to -1 and hides the label; otherwise the string is registered
            // as a dynamic message to obtain an id.
            rightSide.setTextResId(StringUtils.isBlank(text) ? -1 : Messages.registerDynamicString(text));
            rightSide.setVisibility(StringUtils.isBlank(text) ? 8 : 0);
            rightSide.fitWidth();
        }

    }

    public void setLeftEnabled(boolean enabled) {
        leftSide.setSingleLine(enabled);
    }

    /**
     * Rebuilds the children after the left label. The old wrapper is emptied and removed, and a
     * new wrapper takes the current input. The right label, once created, is moved after it with
     * weight 1 and a 6 dp left margin.
     */
    private void layoutChildren() {
        if (wrapper != null) {
            wrapper.removeAllViews();
            removeView(wrapper);
        }

        if (rightSide != null) {
            removeView(rightSide);
        }

        wrapper = new LinearLayout(getContext());
        wrapper.addView(input);
        addView(wrapper);
        ((LinearLayout.LayoutParams) wrapper.getLayoutParams()).gravity = 19;
        if (rightSide != null) {
            addView(rightSide);
            ((LinearLayout.LayoutParams) rightSide.getLayoutParams()).gravity = 21;
            ((LinearLayout.LayoutParams) rightSide.getLayoutParams()).weight = 1.0F;
            ((LinearLayout.LayoutParams) rightSide.getLayoutParams()).leftMargin = (int) UiDrawing.dpToPx(6.0F);
        }

    }

    public void setImeAction(int maxCharacters) {
        maxChars = maxCharacters;
    }

    public void setHintRes(int hintResId) {
        hintRes = hintResId;
        // Only positive ids set a hint; rebuildField re-applies hintRes to each new input.
        if (hintRes > 0) {
            input.setHint(Messages.lookup(hintRes));
        }

    }

    public void setSuggestions(ArrayList items) {
        suggestions = items;
        rebuildAdapter();
    }

    final void rebuildAdapter() {
        // The adapter gets this field so that getView can read suggestions by index.
        input.setAdapter(new AutoCompleteAdapter(this, getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
        input.setThreshold(1);
    }

    public void setLeftLabel(int labelResId) {
        leftSide.setTextResId(labelResId);
        setContentDescription(Messages.lookup(labelResId));
    }

    public void setListener(Enabled listener) {
        this.listener = listener;
    }

    public void setItemListener(TextFormatter transform) {
        // Kept so that rebuildField can pass the same transform to each new input.
        itemListener = transform;
        input.setTransform(transform);
    }

    public boolean isEnabledState() {
        return enabled;
    }

    /**
     * All four flags follow enabled, so a disabled input neither takes focus nor clicks;
     * rebuildField re-applies them to each new input.
     */
    public void setEnabledState(boolean enabledState) {
        enabled = enabledState;
        input.setEnabled(enabled);
        input.setClickable(enabled);
        input.setFocusable(enabled);
        input.setFocusableInTouchMode(enabled);
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // While enabled, rejects any insertion or replacement once the existing text already holds
        // maxChars characters. Only the current length is checked: with maxChars 256 and 255
        // characters stored, a 10-character paste is accepted whole. A disabled field accepts
        // everything.
        return enabled && dest.length() >= maxChars ? source.subSequence(0, 0) : source;
    }

    public boolean isFocusAllowed() {
        // Focus needs both the focus-allowed flag and the enabled state.
        return enabledFlag && enabled;
    }

    public void setFocusAllowed(boolean enabled) {
        enabledFlag = enabled;
    }

    public void markAsDirty() {
        // Marking the field dirty also blocks focus until setFocusAllowed(true) is called.
        dirty = true;
        enabledFlag = false;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Replaces the input with a new CompletionField that carries the old text and all stored
     * settings. With layoutRebuild it is also re-wrapped and the labels are resized. Only the
     * constructor passes false, and it calls layoutChildren itself.
     */
    private void rebuildField(boolean layoutRebuild) {
        if (input != null) {
            text = input.getInputText();
            removeView(input);
        }

        input = new CompletionField(this);
        input.setTransform(itemListener);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextStyles.getSizeValue());
        input.setTypeface(Typeface.DEFAULT_BOLD);
        // Width priority: a positive fixedWidth wins. Otherwise autoWidth takes the smaller of the
        // room beside the label and half the content width (720 content, 200 label: min(520, 360)
        // = 360). Otherwise the input gets the full or half content width, minus the right label
        // and its 6 dp margin.
        if (fixedWidth > 0) {
            input.setWidth(fixedWidth);
        } else if (autoWidth) {
            int labelWidth = leftSide.measureTextWidth();
            int maxWidth = ListScreen.getContentWidth() - labelWidth;
            maxWidth = Math.min(maxWidth, ListScreen.getContentWidth() / 2);
            input.setWidth(maxWidth);
        } else {
            int rightWidth = 0;
            if (rightSide != null && rightSide.getTextResId() != -1) {
                rightWidth = rightSide.measureTextWidth() + (int) UiDrawing.dpToPx(6.0F);
            }

            int available = fillWidth ? ListScreen.getContentWidth() / 2 : ListScreen.getContentWidth();
            input.setWidth(available - rightWidth);
        }

        // Makes this row the input's only filter.
        input.setFilters(new InputFilter[]{this});
        input.setInputText(text);
        if (hintRes > 0) {
            input.setHint(Messages.lookup(hintRes));
        }

        input.setAlign(imeAction);
        // Digits only: the number input type replaces the signed, decimal key listener set first.
        if (numericOnly) {
            DigitsKeyListener listener = new DigitsKeyListener(true, true);
            input.setKeyListener(listener);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (password) {
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // A new input does not yet carry the enabled flags, so they are applied again here.
        setEnabledState(enabled);
        if (layoutRebuild) {
            layoutChildren();
            if (fillWidth) {
                // Measuring with an unspecified size of 0 gives the input a height, which becomes
                // the labels' minimum width.
                input.measure(0, 0);
                leftSide.setMinWidth(input.getMeasuredHeight());
                if (rightSide != null) {
                    rightSide.setMinWidth(input.getMeasuredHeight());
                }
            }

            requestLayout();
        }

    }

    public void setImeOptions(int options) {
        input.setImeOptions(options);
    }

    public int getLeftValue() {
        return leftSide.getTextResId();
    }

    public void setText(String value) {
        if (value == null) {
            value = "";
            // The log names the field by its label text.
            Log2.logInfo(TAG, "setText called with null (" + Messages.lookup(getLeftValue()) + ")");
        }

        text = value;
        // The value reaches the input only when run executes; getText reads the input, not the
        // stored text.
        AppContext.getInstance().runOnUiThread(this);
    }

    public String getText() {
        return input == null ? "" : input.getInputText();
    }

    /**
     * Copies the stored text into the input, if one exists.
     */
    public void run() {
        if (input != null) {
            input.setInputText(text);
        }

    }

    public void onShow() {
        // Each show recreates the input, so stored settings and current widths take effect.
        rebuildField(true);
    }

    public void requestInput() {
        // The input drops focus and then requests it both normally and in touch mode before the
        // soft keyboard is requested.
        input.clearFocus();
        input.requestFocus();
        input.requestFocusFromTouch();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    public void onRelease() {
    }

    public void onHide() {
        hideKeyboard();
    }

    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public final void setShown(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden row takes no space.
        setVisibility(visible ? 0 : 8);
    }

    public void setRequired(boolean required) {
        focused = required;
    }

    protected boolean isReadOnly() {
        return !enabled;
    }

    /**
     * A highlighted field shows its text as a grey italic placeholder.
     */
    public void setHighlighted(boolean highlighted) {
        dimmed = highlighted;
        rebuildField(true);
    }

    public boolean isEmpty() {
        return getText().length() == 0;
    }

    public void openSuggestions() {
        input.showDropDown();
    }

    public void reset() {
        // Clears through setText, so the empty text is also applied on the UI thread.
        setText("");
    }

    public void setInputType(int type) {
        input.setInputType(type);
    }
}
