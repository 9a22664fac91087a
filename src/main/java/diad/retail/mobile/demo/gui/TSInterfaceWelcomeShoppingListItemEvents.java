/*
 * Callbacks for a welcome screen shopping list entry: open its details or remove it.
 */
package diad.retail.mobile.demo.gui;

import diad.client.bl.elements.SShoppingListItem;

public interface TSInterfaceWelcomeShoppingListItemEvents
{
  public void onOpenDetailsOfItemEvent(SShoppingListItem shoppingListItem);
  public void onRemoveItemEvent(SShoppingListItem shoppingListItem);
}
