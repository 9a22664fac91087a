package diad.client.ws.vscbo.requests;

/**
 * Request that targets the basket given by basketId.
 */
public class CancelPaymentProgressInput { // This call aborts payment execution and set Basket to its previous state

    public String userId = ""; // Asus DiadPoint100 MAC id
    public String basketId = "";
}
