/*
 * Sync response carrying shopping list elements, each a quantity, product and coupon flag.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSShoppingOrCartListElement;

import java.util.ArrayList;

public class ShoppingListOutput extends SyncResponse {

    public ArrayList<WSShoppingOrCartListElement> shoppingList = new ArrayList<WSShoppingOrCartListElement>();
}
