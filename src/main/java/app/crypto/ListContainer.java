package app.crypto;

import android.view.View;
import android.widget.LinearLayout;
import java.util.Vector;

/**
 * Screen that lists items one under the other; a tap on an item calls onItemHighlighted.
 */
public abstract class ListContainer extends Screen {

  // Both are set in createContent, which Screen's constructor calls before this class's field
  // initialisers would run, so they have none.
  private LinearLayout list;
  /**
   * Holds only BaseItems; views added with addItem(View) are in list but not here. After a spacer
   * and one item, indexOfView gives 1 for the item and indexOfItem gives 0.
   */
  private Vector<BaseItem> items;

  public ListContainer(int headerId, boolean showBottomBar) {
    super(headerId, showBottomBar);
  }

  @Override
  protected View createContent() {
    list = new LinearLayout(AppContext.getInstance().getContext());
    list.setOrientation(LinearLayout.VERTICAL);
    // Vertical padding is half the horizontal padding.
    list.setPadding(ListScreen.PADDING, ListScreen.PADDING / 2, ListScreen.PADDING, ListScreen.PADDING / 2);
    items = new Vector<BaseItem>();
    return list;
  }

  /**
   * Called when the user taps one of the listed items.
   */
  public void onItemHighlighted(BaseItem item) {
  }

  public void addItem(BaseItem item) {
    items.addElement(item);
    // items and list must stay in step; clearItems empties both.
    list.addView(item.getView());
  }

  public void addItem(View view) {
    list.addView(view);
  }

  public void clearItems() {
    items.removeAllElements();
    list.removeAllViews();
  }

  /**
   * Position of the item among the listed items (plain views such as spacers do not count), or -1.
   */
  public int indexOfItem(BaseItem item) {
    return items.indexOf(item);
  }

  public int indexOfView(View view) {
    return list.indexOfChild(view);
  }

  @Override
  public void onShow() {
    super.onShow();
    // Only BaseItems are told the screen is shown; plain views are not.
    for (int i = 0; i < items.size(); i++) {
      items.elementAt(i).onShow();
    }
  }
}
