package diad.client.ws.vscbo.requests;

/**
 * Request that opens a session and registers gcmRegId for pushed responses.
 */
public class LoginInput { // Login input

    public String userId = ""; // Asus DiadPoint100 MAC id
    public boolean autoCancelPaymentProgress = true; // If true and the selected Basket is in PaymentProgress status, then the BO cancel it!
    public String clientVersion = "";
    public String gcmRegId = "";
}
