/*
 * Takes a card number, expiry and security code and, after a device PIN, hands the caller a card
 * hash and that PIN. On an activated device a valid form goes straight to the PIN screen.
 * Otherwise a dialog offers to add details; accepting opens CardEntryScreen prefilled, and its
 * save returns the values here before the PIN is asked. open resets the fields and stores the page
 * to return to on cancel and the callback to notify.
 */
package app.payment;

import android.widget.LinearLayout;

public final class NewCardScreen extends Screen implements Callback {

	private static final NewCardScreen INSTANCE = new NewCardScreen();
	private TextField codeField;
	private TextField cardNumberField;
	private TextField expiryField;
	private TextLabel saveButton;
	private TitledPanel nextPage;
	private Callback callback;

	private NewCardScreen() {
		super(27);
		setLeftIndex(1);
		setRightIndex(2);
	}

	public static final NewCardScreen getInstance() {
		return INSTANCE;
	}

	@Override
	public void onSelectionChanged(final int code) {
		super.onSelectionChanged(code);
		if (code == 1) {
			/* first validate */
			final Object[] check = CardEntryScreen.validate(null, cardNumberField, codeField, expiryField);
			if (check == null) {
				/* ask for pin */
				if (DeviceInfo.isActivated()) {
					PinScreen.getInstance().start(27, this, this);
					Navigator.getInstance().openPanel(PinScreen.getInstance());
				} else {
					/* device not activated */
					final String text = Messages.lookup(31);
					final String[] list = StringUtil.split(text, "\n", true);
					final CommandList dialog = new CommandList(30,
						list, 32,
						33, this);
					Navigator.getInstance().openPanel(dialog);
				}
			} else {
				/* validation error */
				final int messageRef = ((Integer)check[1]).intValue();
				final String text = Messages.lookup(messageRef);
				final String[] list = StringUtil.split(text, "\n", true);
				Navigator.getInstance().showOptionsQuick(getTitleHeight(), list, this);
				((TextField)check[0]).requestFocus();
			}
		} else {
			/* cancel */
			Navigator.getInstance().openPanel(nextPage);
		}

	}

	@Override
	protected void buildLayout(final LinearLayout layout) {
		cardNumberField = new TextField(28, "", 19, false, true, true);
		expiryField = new TextField(35, "", 4, false, true, false);
		codeField = new TextField(36, "", 3, false, true, false);
		saveButton = new TextLabel(165, true);
		saveButton.setPadding(5, 0, 5, 0);
		layout.addView(cardNumberField);
		layout.addView(expiryField);
		layout.addView(codeField);
		layout.addView(saveButton);
	}

	protected void open(final TitledPanel nextPage, final Callback callback) {
		this.nextPage = nextPage;
		this.callback = callback;
		cardNumberField.setText("");
		expiryField.setText("");
		codeField.setText("");
		cardNumberField.requestFocus();
	}

	@Override
	public void onEvent(final Object source, final Object data) {
		if (source == CardEntryScreen.getInstance()) {
			/* copy values */
			final String[] list = (String[])data;
			final String cardNumber = list[0];
			final String expiry = list[1];
			final String securityCode = list[2];
			cardNumberField.setText(cardNumber);
			expiryField.setText(expiry);
			codeField.setText(securityCode);
			/* ask for pin */
			PinScreen.getInstance().start(27, this, this);
			Navigator.getInstance().openPanel(PinScreen.getInstance());
		} else if (source == PinScreen.getInstance()) {
			/* pin entered, build result */
			/* first obscure values */
			String cardNumber = cardNumberField.getText().trim();
			String expiry = expiryField.getText().trim();
			String securityCode = codeField.getText().trim();
			String cardHash;
			final Preferences preferences = DatabaseHolder.getInstance().getSettings();
			final String pin = preferences.getPassword(null);
			if (DeviceInfo.isFake()) {
				/* fake build: empty card hash */
				cardHash = "";
			} else {
				final CardsTable cards = DatabaseHolder.getInstance().getCards();
				cardHash = cards.buildData(cardNumber, expiry, securityCode, pin);
			}

			/* fire callback */
			final String devicePin = (String)data;
			callback.onEvent(this, new String[] { cardHash, devicePin });
		} else if (source == Navigator.getInstance().getRequest()) {
			Navigator.getInstance().openPanel(this);
		} else {
			// The not-activated dialog's answer lands here. The option matching message 33 by
			// reference opens the detailed entry form with this screen as next page and callback,
			// and any other option asks for the PIN directly.
			if (data == Messages.lookup(33)) {
				/* do additional info */
				CardEntryScreen.getInstance().open(40,
					cardNumberField.getText(),
					expiryField.getText(),
					codeField.getText(), this, this);
				Navigator.getInstance().openPanel(CardEntryScreen.getInstance());
			} else {
				/* ask for pin */
				PinScreen.getInstance().start(27, this, this);
				Navigator.getInstance().openPanel(PinScreen.getInstance());
			}
		}
	}

}
