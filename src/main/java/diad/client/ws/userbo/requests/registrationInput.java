/*
 * Request registering a new customer record together with the cardID, pin and regID strings.
 */
package diad.client.ws.userbo.requests;

import diad.client.ws.userbo.elements.retailDBCustomerInformation;

public class registrationInput
{
    // Fields
    public String							cardID		= "";
    public retailDBCustomerInformation	    customer	= new retailDBCustomerInformation();
    /**
     * login defaults to the literal registration rather than empty, unlike the other strings.
     */
    public String							login		= "registration";
    public String							pin			= "";
    public String							regID		= "";
}
