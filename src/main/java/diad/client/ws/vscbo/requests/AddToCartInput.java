package diad.client.ws.vscbo.requests;

/**
 * Request that adds one product, given by vonalkod, to the cart.
 */
public class AddToCartInput {
    public String userId = ""; // Asus DiadPoint100 MAC id
    public String vonalkod = "";
}
