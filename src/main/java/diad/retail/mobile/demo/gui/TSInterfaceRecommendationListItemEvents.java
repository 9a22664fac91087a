/*
 * Callbacks for a recommended product: open its details or add it to the shopping list.
 */
package diad.retail.mobile.demo.gui;

import diad.client.ws.vscbo.elements.WSProduct;

public interface TSInterfaceRecommendationListItemEvents
{
  public void onOpenDetailsOfItemEvent(WSProduct product);
  public void onAddItemToShoppingListEvent(WSProduct product);
}
