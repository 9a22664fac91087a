/*
 * Sync response returning a list of product details, empty until filled.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSProduct;

import java.util.ArrayList;

public class ProductDetailsOutput extends SyncResponse {

    public ArrayList<WSProduct> productDetails = new ArrayList<WSProduct>();
}
