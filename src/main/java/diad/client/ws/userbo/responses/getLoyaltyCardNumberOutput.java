/*
 * Reply carrying the card number string, empty by default, plus resultCode.
 */
package diad.client.ws.userbo.responses;

import diad.client.ws.userbo.elements.syncResponse;

public class getLoyaltyCardNumberOutput extends syncResponse
{
    // Fields
    public String cardNumber = "";
}
