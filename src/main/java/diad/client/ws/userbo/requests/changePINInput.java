/*
 * Request replacing oldPIN with newPIN for userName; it also carries a responseStatus field that
 * defaults to ACCESS_DENIED.
 */
package diad.client.ws.userbo.requests;

import diad.client.ws.userbo.elements.responseStatus;

public class changePINInput
{
    // Fields
    public String			newPIN		= "";
    public String			oldPIN		= "";
    public responseStatus	status		= responseStatus.ACCESS_DENIED;
    public String			userName	= "";
}
