/*
 * Request for a user's loyalty card number, identified by name and pin.
 */
package diad.client.ws.userbo.requests;

public class getLoyaltyCardNumberInput
{
    // Fields
    public String	pin			= "";
    public String	uesrName	= "";
}
