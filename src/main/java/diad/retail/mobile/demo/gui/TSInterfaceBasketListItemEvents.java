/*
 * Callbacks keyed by item id: select or deselect an item, open its details, or change its count by
 * a delta.
 */
package diad.retail.mobile.demo.gui;

public interface TSInterfaceBasketListItemEvents
{
  public void onSelectItemEvent(int clickedItemId, boolean selected);
  public void onOpenDetailsOfItemEvent(int clickedItemId);
  public void onPlusMinusItemEvent(int clickedItemId, int deltaCount);
}
