/*
 * Base for asynchronous replies; resultCode stays ERS_ERROR until explicitly set, with debug
 * messages alongside.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;

import java.util.ArrayList;

public class AsyncResponse {
    public DiadBOConstants.EResponseStatus resultCode = DiadBOConstants.EResponseStatus.ERS_ERROR;
    public ArrayList<String> debugMessages = new ArrayList<>();
}
