/*
 * Callbacks for a search result entry: open its details or its map.
 */
package diad.retail.mobile.demo.gui;

import diad.client.bl.elements.SShoppingListItem;

public interface TSInterfaceSearchResultListItemEvents
{
  public void onOpenDetailsOfItemEvent(SShoppingListItem shoppingListItem);
  public void onOpenMapOfItemEvent(SShoppingListItem shoppingListItem);
}
