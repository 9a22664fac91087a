/*
 * Request for a user's stored information, keyed by the userID and PIN strings.
 */
package diad.client.ws.userbo.requests;

public class getUserInformationInput
{
    // Fields
    public String PIN    = "";
    public String userID = "";
}
