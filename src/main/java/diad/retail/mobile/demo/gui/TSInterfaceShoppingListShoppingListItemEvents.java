/*
 * Callbacks for a shopping list entry: open its details or its map, select it, or remove it.
 */
package diad.retail.mobile.demo.gui;

import diad.client.bl.elements.SShoppingListItem;

public interface TSInterfaceShoppingListShoppingListItemEvents
{
  public void onOpenDetailsOfItemEvent(SShoppingListItem shoppingListItem);
  public void onOpenMapOfItemEvent(SShoppingListItem shoppingListItem);
  public void onSelectEvent(SShoppingListItem shoppingListItem);
  public void onRemoveItemEvent(SShoppingListItem shoppingListItem);
}
