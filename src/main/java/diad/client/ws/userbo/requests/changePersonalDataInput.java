/*
 * Request sending a full replacement customer record for userName with its pin; newData starts as
 * a default instance.
 */
package diad.client.ws.userbo.requests;

import diad.client.ws.userbo.elements.retailDBCustomerInformation;

public class changePersonalDataInput
{
    //	Fields
    public retailDBCustomerInformation	newData = new retailDBCustomerInformation();
    public String						pin		= "";
    public String						userName= "";
}
