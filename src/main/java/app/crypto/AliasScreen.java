/*
 * Lets the user view and edit the alias of one card record, or remove that record after a
 * confirmation dialog. bind stores the record and the caller screen, and fills the header and
 * input with the current alias. onSelected handles the bottom icons and writes a changed alias
 * only when CardEntryScreen.checkAliasUnique accepts it. onResult handles the button item and its
 * confirmation dialog. A successful write or removal ends in saveAndReturn, which shows the
 * refreshed card list.
 */
package app.crypto;

import android.widget.LinearLayout;

public final class AliasScreen extends ListScreen implements Callback {


	private static final LogTag logTag = Log2.createTag(AliasScreen.class, -403982876);
	/**
	 * Single shared instance, so the record and caller stored by bind stay until the next bind.
	 */
	private static final AliasScreen instance = new AliasScreen();



	private InputField aliasField;
	private ButtonItem saveButton;
	private Record cardSource;
	private Screen callback3;
	/**
	 * Built once and compared by identity in onResult; its lines are replaced just before each
	 * show.
	 */
	private final LineItemView confirmDialog = new LineItemView(
		41, new String[0], Icons.buttonKoIcon, 32, Icons.buttonOkIcon, 33, this);





	public static final AliasScreen getInstance() {

		return instance;
	}



	private AliasScreen() {
		super(-1);


		setBottomIcon(Icons.buttonBackIcon, 2);
		// Icon id 1 reaches the save branch of onSelected; id 2 falls through to the
		// return-to-caller branch.
		setBottomBitmap(Icons.buttonOkIcon, 1);
	}





	@Override
	protected void onCreateContent(LinearLayout layout) {


		String labelText = "";

		aliasField = new InputField(34, labelText, 32, false, false, true, this);


		int actionCode = 41;
		saveButton = new ButtonItem(null, actionCode, this, true);


		layout.addView(aliasField);
		layout.addView(saveButton.getView());
	}





	/**
	 * Writes to aliasField, so onCreateContent must already have run; returns this so the caller
	 * can hand it straight to ScreenManager.show.
	 */
	public Screen bind(Record source, Screen callback) {

		this.cardSource = source;
		this.callback3 = callback;

		String data = (String) source.getValue("alias");
		setHeaderText(Messages.registerDynamicString(data));

		aliasField.setText(data);


		return this;
	}






	@Override
	public void onSelected(int itemId) {

		super.onSelected(itemId);

		if (itemId == 1) {
			String value2 = (String) cardSource.getValue("alias");
			String s2 = aliasField.getText();


			// The stored alias must be non-null here; an unchanged alias writes nothing and goes
			// back to the main menu.
			if (value2.equals(s2)) {
				ScreenManager.getInstance().show(MainMenu.isVisible().refresh());

			} else {
				// A null result means the new alias passed the check; otherwise element 1 is a
				// boxed message id.
				Object tmpObj[] = CardEntryScreen.checkAliasUnique(aliasField);
				if (tmpObj == null) {
					cardSource.setValue("alias", s2);
					saveAndReturn();

				} else {
					String errorMsg = Messages.lookup(((Integer) tmpObj[1]).intValue());
					String[] arr = StringUtils.split(errorMsg, "\n", true);
					ScreenManager.getInstance().showDialog(getHeaderId(), arr, this);
				}
			}
		} else {
			// Any other id, such as 2 from the back icon, returns to the screen given to bind.
			ScreenManager.getInstance().show(callback3);
		}
	}






	@Override
	public void onResult(Object source, Object param) {

		if (source == saveButton) {
			String value2 = (String) cardSource.getValue("alias");
			String text3 = Messages.lookup(44);
			text3 = StringUtils.replaceAll(text3, "CARD_ALIAS", value2);


			String[] arr = StringUtils.split(text3, "\n", true);
			confirmDialog.setLines(arr);
			ScreenManager.getInstance().show(confirmDialog);

		} else if (source == confirmDialog) {
			String text3 = Messages.lookup(33);
			// An identity comparison, so it holds only when the dialog hands back the same String
			// instance that lookup returns.
			if (param == text3) {
				AppDatabase.getInstance().getCards().getRecords().removeElement(cardSource);
				saveAndReturn();

			} else {
				ScreenManager.getInstance().show(this);
			}
		} else {
			ScreenManager.getInstance().show(this);
		}
	}






	private void saveAndReturn() {

		// A true result from needsUpdate is taken as success; false shows the error dialog
		// instead.
		if (AppDatabase.getInstance().needsUpdate()) {
			ScreenManager.getInstance().show(CardListScreen.getInstance().refresh());

		} else {
			String message = "Local DB error";
			ScreenManager.getInstance().showDialog(43, new String[]{message}, this);
		}
	}



}
