package app.payment;

/**
 * Handles list selection for ListPanel
 */
public class SelectionList extends ListPanel {

	/**
	 * Reset to null by refresh; ListItem also clears it when another row is highlighted.
	 */
	private Item selected;

	private int selectedIndex;

	/**
	 * Create the underlying ListPanel for this object
	 */
	public SelectionList(int pnlTitleIndex, boolean hasFooter) {
		super(pnlTitleIndex, hasFooter);
	}

	/**
	 * Derived classes override this to handle the selection of a ListItem.
	 */
	public void onSelect(ListItem item) {
	}

	/**
	 * Handle item selection
	 */
	@Override
	public final void onItemSelected(Item item) {
		// Every item added to this list must be a ListItem or this cast fails.
		ListItem li = (ListItem) item;

		// Don't process disabled items
		if (li.isActive()) {
			setSelected(item);
			onSelect(li);
		}
	}

	/**
	 * Setter; also stores the item's index, or -1 for null
	 */
	public final void setSelected(Item item) {
		this.selected = item;
		if (selected == null) {
			// indexOfItem would search for null; -1 is stored instead to mean no selection.
			selectedIndex = -1;
		} else {
			selectedIndex = indexOfItem(item);
		}
	}

	/**
	 * This list is not wrapped in a scroll view
	 */
	@Override
	public final boolean isScrollable() {
		return false;
	}

	/**
	 * Getter for the index of the selected item
	 */
	public final int selectedRight() {
		return selectedIndex;
	}

	/**
	 * Getter for selected
	 */
	public final Item getSelectedItem() {
		return selected;
	}

	/**
	 * Clears the selection after refreshing
	 */
	@Override
	public void refresh() {
		// Selection is cleared after the items refresh, so an item drawn afterwards is no longer
		// shown as selected.
		super.refresh();
		setSelected(null);
	}
}
