package diad.client.ws.vscbo.requests;

/**
 * Request for user data, sending the client version along.
 */
public class GetUserInfoInput {
    public String userId = ""; // Asus DiadPoint100 MAC id
    public String clientVersion = "";
}
