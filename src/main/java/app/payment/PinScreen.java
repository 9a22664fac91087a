/*
 * Singleton screen that collects a four-character PIN and hands it to the Callback stored by
 * start. start must follow buildLayout, because it clears pinField. Option 1 checks the length and
 * either forwards the PIN or shows message 53; any other option opens the panel given to start.
 */
package app.payment;

import android.widget.LinearLayout;

public final class PinScreen extends Screen implements Callback{
	private Callback callback;
	private TextField pinField;
	private static final PinScreen INSTANCE = new PinScreen();
	private TitledPanel nextScreen;

	private PinScreen() {
		super(26);
		this.setLeftIndex(1);
		this.setRightIndex(2);
	}

	public static final PinScreen getInstance() {
		return INSTANCE;
	}

	@Override
	public void onSelectionChanged(int option) {
		super.onSelectionChanged(option);
		if(option == 1) {
			String pin = this.pinField.getText().trim();
			// Cleared before the check, so neither a rejected nor an accepted PIN stays on screen.
			this.pinField.setText("");
			if(pin.length() == 4) {
				this.callback.onEvent(this, pin);
			} else {
				String[] lines = StringUtil.split(Messages.lookup(53), "\n", true);
				Navigator.getInstance().showOptionsQuick(this.getTitleHeight(), lines, this);
			}
		} else {
			Navigator.getInstance().openPanel(this.nextScreen);
		}

	}

	protected void start(int title, TitledPanel next, Callback callback) {
		this.setTitle(title);
		this.pinField.setText("");
		this.nextScreen = next;
		this.callback = callback;
	}

	@Override
	protected void buildLayout(LinearLayout layout) {
		super.buildLayout(layout);
		this.pinField = new TextField(37, "", 4, true, true, true);
		layout.addView(this.pinField);
	}

	@Override
	public void onEvent(Object source, Object result) {
		// Any event, such as the error dialog closing, reopens this screen.
		Navigator.getInstance().openPanel(this);
	}
}
