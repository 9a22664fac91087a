package diad.client.ws.vscbo.elements;

/**
 * Lightweight line sent in requests, referring to the product only by barcode.
 */
public class WSSimpleShoppingOrCartListElement {
    public int quantity = 0;
    public String barcode = "";
    public int categoryID = -1; // If user want to offer only by category
}
