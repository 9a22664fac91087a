/*
 * Lists saved cards by alias and routes to the add, edit and payment screens. open stores the
 * parent page and callback for reopen and returns the next panel rather than showing the list.
 * That panel is the payment processor when cards exist and the device is not activated, and the
 * new-card screen otherwise.
 */
package app.payment;

import java.util.Vector;

public final class CardListScreen extends SelectionList implements Callback {

	private static final CardListScreen INSTANCE = new CardListScreen();

	private TitledPanel parentPage;
	private Callback callback;

	private CardListScreen() {
		super(29, true);
		setLeftIndex(40);
		setRightIndex(2);
	}

	public static CardListScreen getInstance() {
		return INSTANCE;
	}

	protected TitledPanel open(final TitledPanel parentPage, final Callback callback) {
		this.parentPage = parentPage;
		this.callback = callback;

		final CardsTable database = DatabaseHolder.getInstance().getCards();
		final Vector records = database.getRecords();
		final int size = records.size();
		TitledPanel nextPage;
		if (size > 0 && !DeviceInfo.isActivated()) {
			/* present list */
			PaymentProcessor.getInstance().init(parentPage, callback);
			nextPage = PaymentProcessor.getInstance();
		} else {
			/* go to add screen directly */
			NewCardScreen.getInstance().open(parentPage, callback);
			nextPage = NewCardScreen.getInstance();
		}
		return nextPage;
	}

	@Override
	public void onSelectionChanged(final int code) {
		super.onSelectionChanged(code);
		if (code == 40) {
			/* add new card */
			CardEntryScreen.getInstance().open(40, "", "", "", this,
				this);
			Navigator.getInstance().openPanel(CardEntryScreen.getInstance());
		}
	}

	@Override
	public void onSelect(final ListItem item) {
		super.onSelect(item);
		/* get selected item */
		final int pos = indexOfItem(item);
		final CardsTable database = DatabaseHolder.getInstance().getCards();
		final Vector records = database.getRecords();
		final Record card = (Record)records.elementAt(pos);
		CardEditScreen.getInstance().bind(card);
		Navigator.getInstance().openPanel(CardEditScreen.getInstance());
	}

	@Override
	public void onEvent(final Object source, final Object data) {
		// After a card is added, the list is rebuilt and a message dialog is shown. Any later
		// event reopens the list through the else branch.
		if (source == CardEntryScreen.getInstance()) {
			/* card added */
			reloadCards();
			final String text = Messages.lookup(42);
			final String[] list = StringUtil.split(text, "\n", true);
			Navigator.getInstance().showOptions(40, list, -1, 1, this);
		} else {
			/* message was shown, go back to list */
			Navigator.getInstance().openPanel(this);
		}
	}

	/**
	 * Rebuilds items from the card table and returns the record count.
	 */
	protected int reloadCards() {
		clearItems();
		final CardsTable cards = DatabaseHolder.getInstance().getCards();
		final Vector records = cards.getRecords();
		final int size = records.size();

		for (int i = 0; i < records.size(); i++) {
			final Record card = (Record)records.elementAt(i);
			final String value = (String)card.get("alias");
			addItem(new ListItem(Messages.addDynamicString(value)));
		}
		return size;
	}

	protected TitledPanel reopen() {
		return open(parentPage, callback);
	}

}
