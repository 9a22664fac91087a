/*
 * Reply to a registration that adds message and userId strings to the inherited resultCode.
 */
package diad.client.ws.userbo.responses;

import diad.client.ws.userbo.elements.syncResponse;

public class registrationOutput extends syncResponse
{
    public String message	= "";
    public String userId	= "";
}
