/*
 * Sync response carrying the added product and the resulting detailed cart content.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSProduct;

public class AddToCartOutput extends SyncResponse {
    public WSProduct added = new WSProduct();

    public DetailedCartContentOutput detailedCartContent = new DetailedCartContentOutput();
}
