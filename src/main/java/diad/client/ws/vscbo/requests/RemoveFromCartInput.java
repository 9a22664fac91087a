package diad.client.ws.vscbo.requests;

/**
 * Request that removes removeCount pieces of the product given by vonalkod.
 */
public class RemoveFromCartInput {
    public String userId = ""; // Asus DiadPoint100 MAC id
    public String vonalkod = "";
    public int removeCount = 0;
}
