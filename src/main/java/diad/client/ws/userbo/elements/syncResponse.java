/*
 * Base of the output classes; resultCode defaults to RESULT_ERROR, so an unset result reads as a
 * failure.
 */
package diad.client.ws.userbo.elements;

import diad.client.ws.userbo.UserBOConstants;

public class syncResponse
{
    public UserBOConstants.ResponseStatus	resultCode	= UserBOConstants.ResponseStatus.RESULT_ERROR;
}
