/*
 * Edits or deletes one saved card, which bind must supply before the screen is used. The save
 * option renames the card after the same alias check used for new cards. The confirm button asks
 * through a reusable confirm dialog and removes the record on approval. Both changes finish in
 * saveCard, which returns to the refreshed card list or shows a database error.
 */
package app.payment;

import android.widget.LinearLayout;

public final class CardEditScreen extends Screen implements Callback {

	private static final CardEditScreen INSTANCE = new CardEditScreen();

	private Record card;
	private TextField aliasField;
	private final CommandList confirmDialog;
	private ActionItem confirmButton;

	private CardEditScreen() {
		super(-1);
		confirmDialog = new CommandList(41, new String[0], 11, 33, this);
		setRightIndex(2);
		setLeftIndex(1);
	}

	protected static final CardEditScreen getInstance() {
		return INSTANCE;
	}

	/**
	 * isCreated decides the outcome: true reloads and opens the card list, and false shows a local
	 * database error with this screen as callback.
	 */
	private void saveCard() {
		final DatabaseHolder databaseHolder = DatabaseHolder.getInstance();
		if (databaseHolder.isCreated()) {
			final CardListScreen listScreen = CardListScreen.getInstance();
			listScreen.reloadCards();
			Navigator.getInstance().openPanel(listScreen);
		} else {
			// EXIT-POINT
			Navigator.getInstance().showOptionsQuick(43, new String[] { "Local DB error" }, this);
		}
	}

	@Override
	public void onSelectionChanged(final int code) {
		super.onSelectionChanged(code);
		if (code == 1) {
			/* save */
			final String cardAlias = (String)card.get("alias");
			final String value = aliasField.getText();
			// An unchanged alias skips validation, which would otherwise find this card's own
			// alias and report it as a duplicate.
			if (cardAlias.equals(value)) {
				/* not changed */
				Navigator.getInstance().openPanel(CardListScreen.getInstance());
			} else {
				/* check */
				final Object[] check = CardEntryScreen.validateAlias(aliasField);
				if (check == null) {
					/* success */
					card.set("alias", value);
					saveCard();
				} else {
					/* not unique */
					final int id = ((Integer)check[1]).intValue();
					final String text = Messages.lookup(id);
					final String[] lines = StringUtil.split(text, "\n", true);
					Navigator.getInstance().showOptionsQuick(getTitleHeight(), lines, this);
				}
			}
		} else {
			/* cancel */
			Navigator.getInstance().openPanel(CardListScreen.getInstance());
		}
	}

	@Override
	protected void buildLayout(final LinearLayout layout) {
		aliasField = new TextField(34, "", 32, false, false, true);
		confirmButton = new ActionItem(41, this, true);
		layout.addView(aliasField);
		layout.addView(confirmButton.getView());
	}

	protected void bind(final Record card) {
		this.card = card;
		final String value = (String)card.get("alias");
		setTitle(Messages.addDynamicString(value));
		aliasField.setText(value);
	}

	@Override
	public void onEvent(final Object source, final Object data) {
		if (source == confirmButton) {
			/* show confirm */
			final String template = Messages.lookup(44);
			/* replace alias */
			final String cardAlias = (String)card.get("alias");
			// The confirmation text gets the card's current alias in place of CARD_ALIAS.
			final String text = StringUtil.replaceAll(template, "CARD_ALIAS", cardAlias);
			final String[] lines = StringUtil.split(text, "\n", true);
			confirmDialog.setLines(lines);
			Navigator.getInstance().openPanel(confirmDialog);
		} else if (source == confirmDialog) {
			/* confirm done */
			if (data == Messages.lookup(33)) {
				/* delete card */
				DatabaseHolder.getInstance().getCards().getRecords().removeElement(card);
				saveCard();
			} else {
				/* cancel, go back */
				Navigator.getInstance().openPanel(this);
			}
		} else {
			Navigator.getInstance().openPanel(this);
		}

	}

}
