package diad.client.ws.vscbo.requests;

/**
 * Request that asks for the current purchase state of the user's basket.
 */
public class PurchaseQueryStatusInput { // Query AsyncTransaction statuses. Useful when the purchase notify is in progress, but anyway has been received response.

    public String userId = ""; // Asus DiadPoint100 MAC id
}
