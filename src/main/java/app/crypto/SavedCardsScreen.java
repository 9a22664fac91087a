package app.crypto;

import android.graphics.Bitmap;

/**
 * Displays the list of saved entries and handles selection and deletion.
 * Entries are stored comma-separated in the account settings.
 */
public final class SavedCardsScreen extends ThrottledSelector implements BitmapClickListener
{
	// Logger for debugging and traceability
	private static final LogTag log6 = Log2.createTag(SavedCardsScreen.class, 47638258);

	/**
	 * Singleton instance — shared across the application.
	 */
	private static final SavedCardsScreen instance = new SavedCardsScreen();

	/*
	 * Returns singleton instance
	 */
	protected static final SavedCardsScreen isVisible()
	{
		return instance;
	}

	// first entry in stored list
	private String firstCard;

	/**
	 * private constructor — singleton pattern
	 */
	private SavedCardsScreen()
	{
		super(187, true);
		setBottomIcon(Icons.buttonBackIcon, 2);
	}

	/**
	 * Returns the first stored entry.
	 * @return first entry or null
	 */
	protected String getSelected()
	{
		return firstCard;
	}

	/**
	 * Adds an entry to the stored list.
	 * Removes duplicates and puts the new entry first.
	 * @param pan entry to add
	 */
	protected void addCard(String pan)
	{
		// A stored value of "a,b" with the argument "b" becomes "b,a". Duplicates of the new entry
		// are dropped.
		String[] existingCards = StringUtils.split(AppDatabase.getInstance().getSettings().getParkingUserAccountNumber(""), ",", true);
		if (existingCards.length == 0)
			AppDatabase.getInstance().getSettings().setParkingUserAccountNumber(pan);
		else
		{
			// add new entry at the beginning of the list, remove duplicates
			StringBuffer sb = new StringBuffer(pan);
			for (int i = 0; i < existingCards.length; i++)
			{
				if (!existingCards[i].equals(pan))
				{
					sb.append(",");
					sb.append(existingCards[i]);
				}
			}
			AppDatabase.getInstance().getSettings().setParkingUserAccountNumber(sb.toString());
		}
		// The account is marked as changed so the new list gets saved.
		AppDatabase.getInstance().needsUpdate();
	}

	/**
	 * Refreshes the saved list from the account settings and updates UI.
	 * @return Page with updated items
	 */
	public Screen refresh()
	{
		clearItems();
		String[] storedCards = StringUtils.split(AppDatabase.getInstance().getSettings().getParkingUserAccountNumber(""), ",", true);
		if (storedCards.length == 0)
		{
			firstCard = null;
		} else
		{
			// The first entry is the most recently added one, and AmountSelectionScreen uses it as
			// its default.
			firstCard = storedCards[0];
		}
		Bitmap[] deleteIcon = new Bitmap[] {Icons.deleteIcon};
		for (int i = 0; i < storedCards.length; i++)
		{
			TextCell item = new TextCell(Messages.registerDynamicString(storedCards[i]), deleteIcon);
			item.setListener(this);
			// Each item's tag holds its position, and onBitmapClick reads that position to find
			// the entry to delete.
			item.setTag(Integer.valueOf(i));
			addItem(item);
		}
		return super.refresh();
	}

	/**
	 * Handles entry selection — puts the entry into the amount selection screen and shows it.
	 * @param e the item event containing selected entry
	 */
	public void notifyListener(BaseItem e)
	{
		super.notifyListener(e);
		String[] storedCards = StringUtils.split(AppDatabase.getInstance().getSettings().getParkingUserAccountNumber(""), ",", true);

		// pick the entry based on selected item position
		int index = indexOfItem(e);
		// The list is re-split here, so the index refers to the stored value as it is now.
		AmountSelectionScreen.isVisible().setAmount(storedCards[index]);
		ScreenManager.getInstance().show(AmountSelectionScreen.isVisible());
	}

	/**
	 * Handles back navigation from saved entries screen.
	 * @param indexId the index ID of the selected item
	 */
	protected void onSelected(int indexId)
	{
		super.onSelected(indexId);
		ScreenManager.getInstance().show(AmountSelectionScreen.isVisible());
	}

	/**
	 * Handles entry deletion.
	 * @param item clicked item
	 * @param bitmap delete icon bitmap
	 */
	public void onBitmapClick(TextCell item, Bitmap bitmap)
	{
		// The index comes from the tag set in refresh. An index outside the current list deletes
		// nothing.
		int index = (Integer)item.getTag();
		String[] storedCards = StringUtils.split(AppDatabase.getInstance().getSettings().getParkingUserAccountNumber(""), ",", true);
		if (index < 0 || index >= storedCards.length) 
		{
		} 
		else
		{
			// remove selected entry from list
			StringBuffer result = new StringBuffer("");
			for (int i = 0; i < storedCards.length; i++)
			{
				if (i != index)
				{
					// A comma is added before every kept entry, so the rebuilt string starts with
					// a leading comma.
					result.append(",");
					result.append(storedCards[i]);
				}
			}
			AppDatabase.getInstance().getSettings().setParkingUserAccountNumber(result.toString());
			AppDatabase.getInstance().needsUpdate();
		}
		// The list is rebuilt, so item positions and tags match the stored value again.
		refresh();
	}
}
