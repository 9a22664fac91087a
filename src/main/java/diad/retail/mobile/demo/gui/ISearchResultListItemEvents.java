package diad.retail.mobile.demo.gui;

/**********************************************************************************
 * This interface unifies event handling for the search result list item and its
 * containing list. You will implement these methods in these listeners
 **********************************************************************************/
public interface ISearchResultListItemEvents
	{
	/**********************************************************************************
	 * Called when a list item gets touched or untouched
	 * @param - selectedItemIndex (row number in the list where the item appears)
	 * @param - touched (true if list item has been touched, otherwise false)
	 **********************************************************************************/
	public void
		searchResultListItemTouchEvent(
			int selectedItemIndex,
			boolean touched
			);
	/**********************************************************************************
	 * Called when user clicked to open details screen
	 * @param - selectedItemIndex (row number in the list)
	 **********************************************************************************/
	public void
		searchResultListItemOpenedDetailsEvent(
			int selectedItemIndex
			);
	}
