package app.payment;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A labelled form row: an editable field, or with the label-only constructor a read-only
 * "label: value" line whose value passes through an optional formatter.
 */
public class TextField extends LinearLayout {
	private final int labelId;
	private final TextView label;
	private final EditText input;
	private String text = "";
	private TextFormatter formatter;
	private Validator validator;

	/**
	 * Read-only row.
	 */
	public TextField(int labelId) {
		// Read-only: the value is shown inside the label text, so there is no editor.
		super(App.getInstance().getContext());
		this.labelId = labelId;
		setOrientation(HORIZONTAL);
		label = new TextView(getContext());
		label.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
		input = null;
		addView(label);
		showText();
	}

	public TextField(int labelId, String text, int maxLength, boolean password, boolean numeric,
			boolean allowFocus) {
		super(App.getInstance().getContext());
		this.labelId = labelId;
		setOrientation(VERTICAL);
		label = new TextView(getContext());
		label.setText(Messages.lookup(labelId));
		input = new EditText(getContext());
		input.setSingleLine(true);
		// The filter also cuts text set through setText to maxLength.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		int type = numeric ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
		if (password) {
			type |= numeric ? InputType.TYPE_NUMBER_VARIATION_PASSWORD
					: InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		input.setInputType(type);
		addView(label);
		addView(input);
		setText(text);
		if (allowFocus) {
			input.requestFocus();
		}
	}

	private void showText() {
		String shown = formatter == null ? text : formatter.format(text);
		label.setText(Messages.lookup(labelId) + ": " + shown);
	}

	/**
	 * An editable row returns what the user typed, not the last value set.
	 */
	public String getText() {
		return input == null ? text : input.getText().toString();
	}

	public void setText(String value) {
		// null is stored as an empty string, so the formatter never receives null.
		text = value == null ? "" : value;
		if (input == null) {
			showText();
		} else {
			input.setText(text);
		}
	}

	/**
	 * Has no effect on an editable row.
	 */
	public void setFormatter(TextFormatter formatter) {
		this.formatter = formatter;
		if (input == null) {
			showText();
		}
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public void setVisible(boolean visible) {
		// GONE also frees the row's space in the layout.
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
