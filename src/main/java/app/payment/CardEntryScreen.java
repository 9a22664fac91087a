/*
 * Collects a card's alias, number, expiry and security code and saves them as a new record.
 * validate checks the fields in order and returns the first failing field with its message id, or
 * null; NewCardScreen and CardEditScreen reuse it and validateAlias. open fills the form and
 * remembers where to return and whom to notify, and buildLayout must have created the fields
 * first. A valid save shows the wait screen and queues this screen on the Scheduler, whose
 * callback inserts the record and passes the card values on.
 */
package app.payment;

import android.widget.LinearLayout;

import java.util.Vector;

public final class CardEntryScreen extends Screen implements Validator, Callback {

	private static final CardEntryScreen INSTANCE = new CardEntryScreen();
	private TextField numberField;
	private TextField expiryField;
	private TextField codeField;
	private TextLabel saveButton;
	private TextField aliasField;
	private TitledPanel nextPage;
	private Callback callback;

	private CardEntryScreen() {
		super(30);
		setLeftIndex(1);
		setRightIndex(2);
	}

	public static final CardEntryScreen getInstance() {
		return INSTANCE;
	}

	/** Check using Luhn algorithm. */
	private static boolean isLuhnValid(String cardNumber) {
		// Validates the number...
		boolean isValid = true;
		boolean isSecond = false;
		int sum = 0;
		// Digits are walked from the right, doubling every second one and reducing doubles above 9
		// to their digit sum, e.g. 7 doubles to 14 and counts as 5. The number passes when the
		// total is a multiple of 10, and a non-digit makes parseInt throw.
		for (int i = (cardNumber.length() - 1); i >= 0; i--) {
			final String s = cardNumber.substring(i, i + 1);
			int checkDigit = Integer.parseInt(s);
			if (isSecond) {
				checkDigit = checkDigit * 2;
				/*
				 * If the check digit's value is greater than 9, add its
				 * constituent parts together
				 */
				if (checkDigit > 9) {
					checkDigit = (checkDigit % 10) + 1;
				}
			}
			sum = checkDigit + sum;
			isSecond = !isSecond;
		}
		if ((sum % 10) != 0) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Returns {field, 62} for an empty alias, {field, 61} when any stored card already uses it,
	 * else null.
	 */
	protected static Object[] validateAlias(final TextField aliasField) {
		/* check alias */
		final String alias = aliasField.getText();
		if (alias.length() >= 1) {
			/* check unique */
			final CardsTable databsae = DatabaseHolder.getInstance().getCards();
			final Vector records = databsae.getRecords();
			boolean found = false;
			for (int i = 0; i < records.size(); i++) {
				final Record card = (Record)records.elementAt(i);
				final String cardName = (String)card.get("alias");
				if (cardName.equals(alias)) {
					found = true;
					break;
				}
			}
			if (found) {
				return new Object[] { aliasField, new Integer(61) };
			} else {
				return null;
			}
		} else {
			return new Object[] { aliasField, new Integer(62) };
		}
	}

	protected static Object[] validate(
			final TextField aliasField,
			final TextField numberField,
			final TextField codeField,
			final TextField expiryField) {
		Object[] check;

		if (aliasField != null) {
			check = validateAlias(aliasField);
			if (check != null) {
				return check;
			}
		}

		/* check card number */
		final String cardNumber = numberField.getText();
		final int cardLength = cardNumber.length();
		if (cardLength < 11 || cardLength > 19) {
			check = new Object[] { numberField, new Integer(47) };
		} else {
			/* check card number */
			if (!isLuhnValid(cardNumber)) {
				check = new Object[] { numberField, new Integer(59) };
			} else {
				/* check proper year */
				final String yearField = expiryField.getText();
				// Expiry is four characters read as MMYY. Month and year ranges are checked only
				// on live builds; other builds go straight to the code check.
				if (yearField.length() != 4) {
					check = new Object[] { expiryField, new Integer(49) };
				} else {
					/* check month */
					doMonth: {
						if (DeviceInfo.isLive()) {
							String month = yearField.substring(0, 2);
							if (month.startsWith("0")) {
								month = month.substring(1, 2);
							}
							int monthValue = StringUtil.parseIntOr(month, -1);
							if (monthValue < 1 || monthValue > 12) {
								check = new Object[] { expiryField, new Integer(56) };
							} else {
								/* check year */
								String year = yearField.substring(2, 4);
								if (year.startsWith("0")) {
									year = year.substring(1, 2);
								}
								int yearValue = StringUtil.parseIntOr(year, -1);
								// Years are two digits relative to 2000 and must lie between the
								// current two-digit year and five years later.
								int currYear = Clock.currentYear() - 2000;
								if (yearValue < currYear || yearValue > (currYear + 5)) {
									check = new Object[] { expiryField, new Integer(57) };
								} else {
									break doMonth;
								}
							}

							return check;
						}
					}

					/* check code */
					final String code = codeField.getText();
					// An empty code is accepted, but one or two characters fail.
					if (code.length() > 0 && code.length() < 3) {
						check = new Object[] { codeField, new Integer(48) };
					} else {
						/* complete */
						check = null;
					}

				}
			}
		}
		return check;
	}

	protected TitledPanel open(final int titleId,
			final String cardNumber,
			final String expiry,
			final String securityCode,
			final TitledPanel nextPage,
			final Callback callback) {
		setTitle(titleId);
		aliasField.setText("");
		numberField.setText(cardNumber);
		expiryField.setText(expiry);
		codeField.setText(securityCode);
		this.nextPage = nextPage;
		this.callback = callback;
		aliasField.requestFocus();
		return this;
	}

	@Override
	public void onSelectionChanged(final int code) {
		super.onSelectionChanged(code);
		if (code == 1) {
			/* first validate */
			final Object[] check = validate(aliasField, numberField, codeField, expiryField);
			if (check == null) {
				/* show wait screen and save card in the background */
				Navigator.getInstance().openPanel(WaitScreen.getInstance());
				// Saving runs from the Scheduler callback after the wait screen is open.
				Scheduler.getInstance().enqueue(this, null);
			} else {
				// EXIT-POINT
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
		aliasField = new TextField(34, "", 32, false, false, true);
		aliasField.setValidator(this);
		numberField = new TextField(28, "", 19, false, true, false);
		expiryField = new TextField(35, "", 4, false, true, false);
		codeField = new TextField(36, "", 3, false, true, false);
		saveButton = new TextLabel(165, true);
		saveButton.setPadding(5, 0, 5, 0);
		layout.addView(aliasField);
		layout.addView(numberField);
		layout.addView(expiryField);
		layout.addView(codeField);
		layout.addView(saveButton);
	}

	@Override
	public void onEvent(final Object source, final Object data) {
		// Reached once per valid save. The record is inserted and the card list and the
		// processor's alias list are refreshed. The callback gets the trimmed number, expiry and
		// code only if isCreated reports success.
		if (source == Scheduler.getInstance()) {
			/* all done, save card */
			final String alias = aliasField.getText();
			/* first obscure values */
			String cardNumber = numberField.getText().trim();
			String expiry = expiryField.getText().trim();
			String securityCode = codeField.getText().trim();

			Preferences preferences = DatabaseHolder.getInstance().getSettings();
			// The stored password is passed to insert, and a fixed pin is used when none is
			// stored.
			String pin = preferences.getPassword(null);
			if (pin == null) {
				if (pin == null) {
					/* fake pin */
					pin = "0000";
				}
			}

			DatabaseHolder.getInstance().getCards().insert(alias, cardNumber, expiry, securityCode, pin);
			CardListScreen.getInstance().reloadCards();
			PaymentProcessor.getInstance().loadAliases();
			/* return to list */
			if (DatabaseHolder.getInstance().isCreated()) {
				callback.onEvent(this, new String[] { cardNumber, expiry, securityCode });
			} else {
				// EXIT-POINT
				Navigator.getInstance().showOptionsQuick(43, new String[] { "Local DB error" }, this);
			}
		} else {
			Navigator.getInstance().openPanel(this);
		}
	}

	@Override
	public boolean isComplete() {
		// Counts as complete only while serving NewCardScreen, with a non-blank alias and valid
		// other fields. Uniqueness is not checked here because validate gets no alias field.
		return (callback == NewCardScreen.getInstance()
			&& aliasField.getText().trim().length() > 0
			&& validate(null, numberField, codeField, expiryField) == null);
	}

}
