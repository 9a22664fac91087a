package app.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public abstract class ListPanel extends TitledPanel implements AdapterView.OnItemClickListener {

	/**
	 * Created lazily in createContentView, which the TitledPanel constructor calls before this
	 * class's field initializers run, so it must not be given an initializer here.
	 */
	private ListView listView;

	private ItemAdapter adapter;

	/**
	 * Create a panel with an item list and optional selector footer. If
	 * {@code hasFooter} is true, creates a two-sided selector button at the
	 * bottom of the screen.
	 */
	public ListPanel(int pnlTitleIndex, boolean hasFooter) {
		super(pnlTitleIndex, hasFooter);
	}

	/**
	 * Add an item to the list.
	 */
	protected final void addItem(Item item) {
		// Only valid after createContentView has run; the adapter is null before that.
		adapter.add(item);
	}

	/**
	 * Get the index of a list item.
	 */
	protected final int indexOfItem(Item item) {
		return adapter.indexOf(item);
	}

	/**
	 * Override to handle the selection of a list item. This is called from
	 * {@code onItemClick}.
	 */
	public void onItemSelected(Item item) {
	}

	/**
	 * The content view is a list view for items added with {@code addItem}.
	 * It's called from the {@code TitledPanel} constructor.
	 */
	@Override
	protected final View createContentView() {
		// The null check keeps a second call from replacing the list and adapter that items were
		// already added to.
		if (listView == null) {
			listView = new ItemListView(this, getContext());
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; ItemListView overrides the
			// measured size anyway.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(lp);
			adapter = new ItemAdapter();
			listView.setItemsCanFocus(true);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setDividerHeight(0);
			listView.setOnItemClickListener(this);
			listView.setBackgroundColor(BorderPainter.getBackgroundColor());
		}
		return listView;
	}

	/**
	 * All previously added list items will be removed, but the list view will
	 * remain, and new items can be added by derived classes.
	 */
	protected final void clearItems() {
		adapter.clear();
	}

	/**
	 * Calls {@code refresh} on the components that make up
	 * {@code TitledPanel} first, then on the item list, and scrolls back to
	 * the top.
	 */
	@Override
	public void refresh() {
		super.refresh();
		for (int i = 0; i < adapter.getCount(); ++i) {
			Item item = (Item) adapter.getItem(i);
			item.refresh();
		}
		listView.setBackgroundColor(BorderPainter.getBackgroundColor());
		// Scrolls back to the first item so a refreshed panel always opens at the top.
		listView.setSelection(0);
	}
	
	@Override
	public final void show() {
		super.show();
		for (int i = 0; i < adapter.getCount(); ++i) {
			Item item = (Item) adapter.getItem(i);
			item.show();
		}
	}	

	/**
	 * When a list item is clicked, it is activated and then passed to the
	 * subclass's {@code onItemSelected}.
	 */
	@Override
	public final void onItemClick(AdapterView av, View view, int position,
			long id) {
		// The item is activated before the subclass hook runs, so onItemSelected sees it already
		// activated.
		Item item = (Item) adapter.getItem(position);
		
		item.onClick();

		// handle the click
		onItemSelected(item);
	}
}
