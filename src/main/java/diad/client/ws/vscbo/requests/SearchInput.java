package diad.client.ws.vscbo.requests;

/**
 * Paged search request. firstResult and maxResult select the page, and an empty author or title
 * leaves that filter unset.
 */
public class SearchInput {
    public String userId = ""; // Asus DiadPoint100 MAC id
    public String asyncTransactionId = ""; // Unique transaction id. Must be unique for every user
    public String author = "";
    public String title = "";
    public int firstResult = 0;
    public int maxResult = 0;
}
