/*
 * Customer profile that adds contact, invoicing and notice settings to the login fields of
 * retailDBUser. Request and response classes embed it as a default instance that is already filled
 * in.
 */
package diad.client.ws.userbo.elements;

public class retailDBCustomerInformation extends retailDBUser
{
    /**
     * age, gender and title default to 1, not 0, so an untouched instance sends 1 for each.
     */
    public int      age                     = 1;
    public int      customerUser_id			= 0;
    public int      customer_id				= 0;
    public String   email					= "";
    /**
     * The notice settings are int flags defaulting to 0, while invoiceNeeded is a boolean.
     */
    public int      email_notices			= 0;
    public String   first_name				= "";
    public int      gender					= 1;
    public String   invoiceAddress			= "";
    public String   invoiceName				= "";
    public boolean  invoiceNeeded			= false;
    public String   last_name				= "";
    public int      mobile_notices			= 0;
    public String   phone					= "";
    public int      receive_push_coupons	= 0;
    public int      title					= 1;
}
