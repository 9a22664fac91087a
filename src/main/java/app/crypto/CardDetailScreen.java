/*
 * Shows each row of a RecordListModel as an InfoRow. An optional SegmentBar on top picks the sort
 * column, and extra buttons appear for the topup and invoice models when PFM support and settings
 * allow. bind stores the model, caller, listener and the column indexes to read, sorts when the
 * model is sortable, and builds the items. A segment tap sorts again and rebuilds. A row tap
 * passes the row index to the listener, or shows an info dialog when the model marks that row as
 * not selectable.
 */
package app.crypto;

public final class CardDetailScreen extends ThrottledSelector implements SegmentListener, Callback {


	private static final LogTag logTag = Log2.createTag(CardDetailScreen.class, -454747158);
	private static final CardDetailScreen instance = new CardDetailScreen();


	private RecordListModel cardSource;
	private Screen callback2;
	private Callback listener2;

	/**
	 * Column indexes into the model. The subtitle, code and note columns are skipped when -1; the
	 * alias and value columns are always read.
	 */
	private int aliasIndex, subtitleIndex, codeIndex, valueIndex, noteIndex;

	/**
	 * Created once in the constructor and re-added on every rebuild; onResult recognises them by
	 * identity.
	 */
	private final ButtonItem deleteButton, editButton;



	public static final CardDetailScreen getInstance() {
		return instance;
	}



	private CardDetailScreen() {
		super(-1, true);

		setBottomIcon(Icons.buttonBackIcon, 2);


		deleteButton = new ButtonItem(254, 0xFFFE9204, this);
		deleteButton.setIcon(Icons.incomeExpenseIcon);
		deleteButton.setFontSize(0);
		deleteButton.setWidthFromTheme();


		editButton = new ButtonItem(255, 0xFFFE9204, this);
		editButton.setIcon(Icons.budgetIcon);
		editButton.setFontSize(0);
		editButton.setWidthFromTheme();

	}



	@Override
	public void onSelected(int selected) {
		super.onSelected(selected);
		// Any bottom selection returns to the caller screen given to bind.
		ScreenManager.getInstance().show(callback2);
	}



	/**
	 * Returns the model's row count. The header and footer come from the model's column count and
	 * default sort order as passed.
	 */
	public int bind(RecordListModel source, Screen callback, Callback listener, int aliasIndex, int subtitleIndex, int codeIndex, int valueIndex, int noteIndex) {

		setHeaderText(source.getColumnCount());
		setFooterText(source.getDefaultSortOrder());
		this.cardSource = source;
		this.callback2 = callback;
		this.listener2 = listener;

		this.aliasIndex = aliasIndex;
		this.subtitleIndex = subtitleIndex;
		this.codeIndex = codeIndex;
		this.valueIndex = valueIndex;
		this.noteIndex = noteIndex;

		// Sorting first makes the row order match the segment that rebuildRows marks as selected.
		if (source.isSortable()) {
			// init segment default
			source.sortRows(source.getSortColumn());
		}
		int selected = source.getSortColumn();

		rebuildRows(selected);


		return source.getRowCount();
	}



	private void rebuildRows(int selected) {

		// Items are cleared because this runs again on every segment change.
		clearItems();


		// The bar is added first, so when it is present each row's item index is its row index
		// plus one.
		if (cardSource.isSortable()) {
			SegmentBar bar = new SegmentBar(cardSource.getSortColumns(), selected, this);
			addItem(bar);
		}

		for (int n = 0; n < cardSource.getRowCount(); n++) {
			String value2 = cardSource.getValueAt(aliasIndex, n);

			String value3 = null;
			if (subtitleIndex > -1) {
				value3 = cardSource.getValueAt(subtitleIndex, n);
			}

			String value4 = null;
			if (codeIndex > -1) {
				value4 = cardSource.getValueAt(codeIndex, n);
			}

			String value5 = cardSource.getValueAt(valueIndex, n);

			String noteValue = null;
			if (noteIndex > -1) {
				noteValue = cardSource.getValueAt(noteIndex, n);
			}

			float gap = cardSource.getRowSpacing();
			InfoRow row = new InfoRow(value2, value3, value4, value5, noteValue, gap);
			addItem(row);
		}

		if (PfmSupport.getInstance().isAvailable()) {
			UserSettings settings = AppDatabase.getInstance().getSettings();
			if (settings.isPfmEnabled()) {

				// The model's identity decides which extra buttons are offered; topup gets one
				// button and invoice can get two.
				if (cardSource == TopupListModel.getInstance()) {

					if (settings.isPfmConstsIncomes()) {
						addItem(new Spacer(0, (int) UiDrawing.dpToPx(9.0f)));
						addItem(deleteButton);
					}

				} else if (cardSource == InvoiceListModel.getInstance()) {

					if (settings.isPfmConstsIncomes()) {
						addItem(new Spacer(0, (int) UiDrawing.dpToPx(9.0f)));
						addItem(deleteButton);
					}

					if (settings.isPfmAppropriation()) {
						addItem(new Spacer(0, (int) UiDrawing.dpToPx(9.0f)));
						addItem(editButton);
					}
				}
			}
		}

		addItem(new Spacer(0, (int) UiDrawing.dpToPx(9.0f)));

	}






	@Override
	public void notifyListener(BaseItem item) {

		// Undoes the bar's offset. With a bar, the first row at item index 1 becomes row 0, and a
		// tap on the bar itself becomes -1 and is ignored below.
		int selected = indexOfItem(item);
		if (cardSource.isSortable()) {
			selected--;
		}
		super.notifyListener(item);

		// Non-sortable models have no bar, so every item index is already a row index.
		if (!cardSource.isSortable() || selected >= 0) {
			if (cardSource.isRowSelectable(selected)) {
				if (listener2 != null) {
					listener2.onResult(cardSource, new Integer(selected));
				}

			} else {
				String info = cardSource.getValueAt(0, selected);
				String msg = Messages.lookup(166);
				String[] arr = StringUtils.split(msg, "\n", true);
				// The dialog title is the row's column 0 value.
				ScreenManager.getInstance().showDialog(Messages.registerDynamicString(info), arr, null, -1, Icons.buttonBackIcon, 2, this);
			}
		}
	}


	/**
	 * The two buttons open PFM activities; any other result is forwarded to the listener with the
	 * model as source.
	 */
	@Override
	public void onResult(Object source, Object param) {

		if (source == deleteButton) {
			activities.PfmActivities.showIncomes();
		} else if (source == editButton) {
			activities.PfmActivities.showAppropriation();
		} else if (listener2 != null) {
			listener2.onResult(cardSource, param);
		}
	}




	@Override
	public void onSegmentSelected(int segment) {


		// Sort before rebuilding so the new bar is created with this segment selected.
		cardSource.sortRows(segment);


		rebuildRows(segment);

	}

}
