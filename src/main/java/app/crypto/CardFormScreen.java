/*
 * Collects a card's name, number and expiry in three input fields, then turns them into a card
 * record after a PIN is entered. bind clears the fields and stores the caller screen and listener.
 * The OK icon appears only while isComplete holds; selecting it validates the fields and then
 * either opens PIN entry for subscribed users or shows a confirmation dialog. onResult dispatches
 * on its source. Values from CardEntryScreen refill the fields and lead to the PIN screen, and a
 * PIN from PinScreen produces the record JSON, which goes to the listener together with the PIN.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

public final class CardFormScreen extends ListScreen implements Callback {


	private static final LogTag logTag = Log2.createTag(CardFormScreen.class, 55990292);
	private static final CardFormScreen instance = new CardFormScreen();

	/**
	 * Created in onCreateContent; isComplete checks them for null because it can run before that.
	 */
	private InputField nameField, numberField, expiryField;
	private InfoPanel scanButton;
	private Screen callback4;
	private Callback listener3;



	public static final CardFormScreen getInstance() {
		return instance;
	}



	private CardFormScreen() {
		super(140);

		setBottomIcon(Icons.buttonBackIcon, 2);

	}



	@Override
	protected void onCreateContent(LinearLayout layout) {

		String labelText = "";
		nameField = new InputField(28, labelText, 19, false, true, true, this);

		numberField = new InputField(35, labelText, 4, false, true, false, this);
		expiryField = new InputField(36, labelText, 4, false, true, false, this);

		scanButton = new InfoPanel(165);

		layout.addView(nameField);
		layout.addView(numberField);
		layout.addView(expiryField);
		layout.addView(scanButton.getView());

	}




	/**
	 * Writes to the fields, so onCreateContent must already have run. Clearing the bottom bitmap
	 * hides OK until the fields are complete again.
	 */
	protected Screen bind(int titleResId, Screen callback, Callback listener) {

		setHeaderText(titleResId);

		this.callback4 = callback;
		this.listener3 = listener;

		nameField.setText("");
		numberField.setText("");
		expiryField.setText("");

		selectItem(nameField);

		setBottomBitmap(null, -1);

		return this;
	}



	/**
	 * Reads indexes 1 to 3 only, so vals needs at least four elements; element 0 is ignored.
	 */
	protected void fillFields(String[] vals) {
		nameField.setText(vals[1]);
		numberField.setText(vals[2]);
		expiryField.setText(vals[3]);
	}

	

	@Override
	public void onSelected(int des) {
		super.onSelected(des);


		// 1 is the option id that onContentAdded gives the OK icon.
		if (des == 1) {

			// A non-null result means validation failed: element 0 is the failing InputField and
			// element 1 a boxed message id.
			Object vals[] = CardEntryScreen.validateFields(null, nameField, expiryField, numberField);


			if (vals != null) {
				String errorMessage = Messages.lookup(((Integer) vals[1]).intValue());
				String arr[] = StringUtils.split(errorMessage, "\n", true);
				ScreenManager.getInstance().showDialog(getHeaderId(), arr, this);

				InputField field = (InputField) vals[0];
				// Focus moves to the failing field so the user can correct it.
				selectItem(field);

			} else {

				boolean isSubscribed = AppConfigHolder.getInstance().isSubscribed();

				if (isSubscribed) {
					PinScreen tmpScreen = PinScreen.getInstance();
					ScreenManager.getInstance().show(tmpScreen.showPinEntry(140, this, this));

				} else {
					String actionMsg = Messages.lookup(31);
					String msgArr[] = StringUtils.split(actionMsg, "\n", true);
					// The answer from this dialog arrives in the last branch of onResult.
					LineItemView diag = new LineItemView(30, msgArr,
						Icons.buttonKoIcon, 32, Icons.buttonOkIcon, 33, this);
					ScreenManager.getInstance().show(diag);
				}
			}
		} else {
			// Any other id, such as 2 from the back icon, returns to the caller screen.
			ScreenManager.getInstance().show(callback4);
		}
	}




	/**
	 * @param source always CardEntryScreen, SettingsScreen.getInstance().showPinEntry or message dialog
	 */
	@Override
	public void onResult(Object source, Object param) {

		if (source == CardEntryScreen.getInstance()) {
			// Expected to be a String array of name, number and expiry, in that order.
			String payload[] = (String[]) param;
			String name = payload[0];
			String number = payload[1];
			String expiry = payload[2];
			nameField.setText(name);
			numberField.setText(number);
			expiryField.setText(expiry);

			PinScreen settings = PinScreen.getInstance();

			// PIN entry is set up with AddCardScreen, opened with the same listener, as its next
			// screen.
			settings.showPinEntry(140, AddCardScreen.getInstance().open(listener3), this);

			ScreenManager.getInstance().show(settings);

		} else if (source == PinScreen.getInstance()) {

			String name = nameField.getText().trim();
			String number = numberField.getText().trim();
			String expiry = expiryField.getText().trim();
			// The stored password and the RSA card key name are both passed into the record
			// builder.
			String password = AppDatabase.getInstance().getSettings().getPassword((String) null);

			RsaKeyStore keyStore = RsaKeyStore.getInstance();
			String keyName = keyStore.getCardKeyName();

			AppDatabase.getInstance().getCards();


			String json = CardsTable.buildCardRecord(name, number, expiry, password, keyName);


			String pin = (String) param;
			// The listener receives a two-element array: the record JSON, then the PIN.
			listener3.onResult(this, new String[]{json, pin});


		} else if (source == ScreenManager.getInstance().getDialog()) {
			ScreenManager.getInstance().show(this);

		} else {
			String message = Messages.lookup(33);
			// An identity check against the looked-up string. The OK answer opens CardEntryScreen
			// showing the typed values; any other answer goes to PIN entry.
			if (param == message) {
				String number = numberField.getText();
				String expiry = expiryField.getText();
				Screen callback = CardEntryScreen.getInstance()
					.showCard(40, nameField.getText(), number, expiry,
						this, this);
				ScreenManager.getInstance().show(callback);

			} else {
				Screen callback = PinScreen.getInstance().showPinEntry(140, this, this);
				ScreenManager.getInstance().show(callback);
			}
		}
	}




	@Override
	protected void onContentAdded(View view) {
		super.onContentAdded(view);

		// Runs after each content change, so the OK icon is shown or removed again every time.
		Bitmap img = null;
		int option = -1;
		if (isComplete() == true) {
			img = Icons.buttonOkIcon;
			option = 1;
		}
		setBottomBitmap(img, option);

		// Once the number field holds four or more characters, focus moves on to expiry.
		if (view == numberField && numberField.getText().length() > 3) {
			expiryField.requestFocus();
		}
	}









	private boolean isComplete() {
		String value1, value2, value3;
		if (nameField != null) {
			value1 = nameField.getText().trim();
		} else {
			value1 = "";
		}
		if (numberField != null) {
			value2 = numberField.getText().trim();
		} else {
			value2 = "";
		}

		if (expiryField != null) {
			value3 = expiryField.getText().trim();
		} else {
			value3 = "";
		}

		// Lengths after trimming: the name needs at least 10 characters, the number at least 4 and
		// the expiry at least 3. A 9-character name keeps OK hidden.
		boolean enabled =
			value1.length() > 9
			&& value2.length() > 3
			&& value3.length() > 2;

		return enabled;
	}


}
