package diad.client.ws.vscbo.elements;

/**
 * One cart or shopping-list line: a product with its quantity.
 */
public class WSShoppingOrCartListElement {
    public int quantity = 0;
    public WSProduct product = new WSProduct();
    public boolean useCoupon = false; // true -> 1 darab olyan nem lehet akciós (az ismert kedvezmények adott termékre cumulálódhatnak)
}
