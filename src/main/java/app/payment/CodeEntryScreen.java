/*
 * Singleton screen where the user types a code twice and, on a device that is not activated, a
 * phoneField value; it RSA-encrypts the code and sends it to RequestWorker as request 9.
 * onSelectionChanged checks the input and then shows an error, submits at once, or first shows a
 * generated three-digit number and submits after that dialog closes. onEvent handles the worker's
 * reply, the dialog choices and the Scheduler callback; a status of 0 or -1 marks the settings
 * registered and saves the database. setUseDeviceId needs buildLayout to have run first, because
 * it uses the fields and container that buildLayout creates.
 */
package app.payment;

import android.view.View;
import android.widget.LinearLayout;

public final class CodeEntryScreen extends Screen implements Callback {
	/**
	 * Sent as the third request parameter: the phoneField text, a generated three-digit number, or
	 * "NULL" once the device is activated.
	 */
	private String verificationCode;
	private LinearLayout container;
	private TextField phoneField;
	private TextField codeField;
	private TextField confirmCodeField;
	private static final CodeEntryScreen INSTANCE = new CodeEntryScreen();
	/**
	 * When true, submit sends a compact timestamp as the second parameter instead of "NULL".
	 */
	private boolean useDeviceId;

	private CodeEntryScreen() {
		super(74);
		this.setLeftIndex(1);
	}

	public static final CodeEntryScreen getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows the wait screen before starting request 9, and the reply reaches onEvent because this
	 * screen is the callback. The parameters go in this order: encrypted code, timestamp or
	 * "NULL", then verificationCode.
	 */
	private void submit(String code) {
		Navigator.getInstance().openPanel(WaitScreen.getInstance());
		String encrypted = CryptoHelper.getInstance().rsaEncryptToString(code.getBytes(), CryptoHelper.keyModulusB);
		String[] params = new String[3];

		params[0] = encrypted;
		params[2] = this.verificationCode;
		if(this.useDeviceId) {
			params[1] = Clock.formatCompactTimestamp(Haptics.getCurrentTimeMillis(), false);
		} else {
			params[1] = "NULL";
		}
		RequestWorker.getInstance().start(9, params, this);
	}

	/**
	 * Builds count characters, each picked by StringUtil.randomBelow over the pool length, so a
	 * character can repeat.
	 */
	private String generateRandomDigits(int count) {
		// Each character is drawn at random from this pool.
		String digits = "01234657890";
		StringBuffer buffer = new StringBuffer(count);

		for(int index = 0; index < count; ++index) {
			int position = StringUtil.randomBelow(digits.length());
			buffer.append(digits.charAt(position));
		}

		return buffer.toString();
	}

	@Override
	public void onSelectionChanged(int option) {
		super.onSelectionChanged(option);
		// -1 carries no choice, so no input is checked.
		if(option != -1) {
			this.verificationCode = this.phoneField.getText().trim();
			String code = this.codeField.getText().trim();
			// Codes shorter than four characters are rejected with message 78 as a quick dialog.
			if(code.length() < 4) {
				String[] lines = StringUtil.split(Messages.lookup(78), "\n", true);
				Navigator.getInstance().showOptionsQuick(this.getTitleHeight(), lines, this);
			} else if(!code.equals(this.confirmCodeField.getText())) {
				String[] lines = StringUtil.split(Messages.lookup(55), "\n", true);
				Navigator.getInstance().showOptionsQuick(this.getTitleHeight(), lines, this);
			} else if(DeviceInfo.isActivated() || this.verificationCode.length() != 0) {
				if(DeviceInfo.isActivated()) {
					this.verificationCode = "NULL";
				}

				this.submit(code);
			} else {
				// The device is not activated and no phone value was given, so a three-digit
				// number goes into message 164's ${number} placeholder. The code is submitted only
				// after that dialog returns.
				this.verificationCode = this.generateRandomDigits(3);
				String text = Messages.lookup(164);
				text = StringUtil.replaceAll(text, "${number}", this.verificationCode);
				// Made final so the anonymous callback can still use it after this method returns.
				final String pendingCode = code;
				String[] lines = StringUtil.split(text, "\n", true);
				Navigator.getInstance().showOptions(-1, lines, 1, -1, new Callback() {
					@Override
					public void onEvent(Object source, Object result) {
						submit(pendingCode);
					}
				});
			}
		}

	}

	@Override
	protected void buildLayout(LinearLayout layout) {
		this.container = layout;
		View spacer = new FixedSizeView(0, 10);
		layout.addView(spacer);
		layout.addView(new TextLabel(101, true));
		spacer = new FixedSizeView(0, 5);
		layout.addView(spacer);
		// codeField and confirmCodeField take the same arguments except the last flag.
		this.codeField = new TextField(37, "", 4, true, true, true);
		layout.addView(this.codeField);
		spacer = new FixedSizeView(0, 5);
		layout.addView(spacer);
		this.confirmCodeField = new TextField(106, "", 4, true, true, false);
		layout.addView(this.confirmCodeField);
		layout.addView(new TextLabel(102, true));

		spacer = new FixedSizeView(0, (int)TextStyle.getTextSize2());
		layout.addView(spacer);

		// attached or removed later by setUseDeviceId
		this.phoneField = new TextField(163, "", 10, false, false, false);
		spacer = new FixedSizeView(0, 5);
		layout.addView(spacer);

	}

	@Override
	public void onEvent(Object source, Object result) {
		// Default buttons for the reply dialog; status "0" swaps them for the left button 1 alone.
		int leftButton = -1;
		int rightButton = 3;
		// This callback comes from the Scheduler entry queued below for a successful empty reply.
		// It waits 666 ms on the calling thread, then opens the summary on the UI thread.
		if(source == Scheduler.getInstance()) {
			Haptics.sleep(666L);
			App.getInstance().runOnUi(new Runnable() {
				@Override
				public void run() {
					PaymentController.getInstance().showSummary();
				}
			});
		} else if(source == Navigator.getInstance().getRequest()) {
			// Dialog choices are matched by reference against Messages.lookup results. Choice 2
			// reopens this screen with its fields cleared, 3 reports a cancelled payment, and any
			// other choice opens the summary.
			if(result == Messages.lookup(2)) {
				this.setUseDeviceId(this.useDeviceId);
				Navigator.getInstance().openPanel(this);
			} else if(result == Messages.lookup(3)) {
				PaymentController.getInstance().notifyResult(0);
			} else {
				PaymentController.getInstance().showSummary();
			}
		} else if(result instanceof String) {
			String[] lines = StringUtil.split(Messages.lookup(99), "\n", true);
			Navigator.getInstance().showOptions(43, lines, -1, 3, this);
		} else if(result instanceof String[]) {
			// Indexes up to 5 are read, so a reply with fewer than six entries throws
			// ArrayIndexOutOfBoundsException. Status comes first and message second.
			String[] fields = (String[])result;
			String status = fields[0];
			String message = fields[1];
			String extra2 = fields[2];
			String extra3 = fields[3];
			String extra4 = fields[4];
			String extra5 = fields[5];
			int titleId;
			// Status "0" is a success with only the left button. "-1" keeps both default buttons
			// under title 74, and any other status is an error under title 43.
			if(status.equals("0")) {
				rightButton = -1;
				titleId = 74;
				leftButton = 1;
			} else if(status.equals("-1")) {
				titleId = 74;
			} else {
				titleId = 43;
			}

			// Statuses 0 and -1 both mark the device registered, and isCreated saves the database.
			if(titleId != 43) {
				DatabaseHolder.getInstance().getSettings().setRegistered(true);
				DatabaseHolder.getInstance().isCreated();

				// A success with no message skips the dialog and reaches the summary through the
				// Scheduler branch above.
				if(leftButton == 1 && message.length() == 0) {
					Scheduler.getInstance().enqueue(this, (Object)null);
					return;
				}
			}

			String[] lines = StringUtil.split(message, "\n", true);
			Navigator.getInstance().showOptions(titleId, lines, leftButton, rightButton, this);
		} else {
			// Any other result reopens this screen.
			Navigator.getInstance().openPanel(this);
		}

	}

	/**
	 * Clears the tables and then saves that cleared state before showing the error. Button 3
	 * cancels the payment; the other choice asks ActivationManager to resend.
	 */
	public void showErrorMessage(String message) {
		DatabaseHolder.getInstance().closeDatabase();
		DatabaseHolder.getInstance().isCreated();
		String[] lines = StringUtil.split(message, "\n", true);
		Navigator.getInstance().showOptions(43, lines, 1, 3, new Callback() {
			@Override
			public void onEvent(Object source, Object result) {
				if(result == Messages.lookup(3)) {
					PaymentController.getInstance().notifyResult(0);
				} else {
					ActivationManager.getInstance().resend();
				}

			}
		});
	}

	/**
	 * Empties both code fields. It attaches phoneField only while the device is not activated and
	 * removes it otherwise; the getParent checks stop the view being added twice, which Android
	 * rejects with an exception.
	 */
	public void setUseDeviceId(boolean useDeviceId) {
		this.useDeviceId = useDeviceId;
		this.codeField.setText("");
		this.confirmCodeField.setText("");
		if(DeviceInfo.isActivated()) {
			if(this.phoneField.getParent() != null) {
				this.container.removeView(this.phoneField);
			}
		} else if(this.phoneField.getParent() == null) {
			this.container.addView(this.phoneField);
		}

	}

}
