/*
 * Base for synchronous replies; resultCode defaults to ERS_ERROR, so an unset reply reads as
 * failed.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;

import java.util.ArrayList;

public class SyncResponse {
    public DiadBOConstants.EResponseStatus resultCode = DiadBOConstants.EResponseStatus.ERS_ERROR;
    public ArrayList<String> debugMessages = new ArrayList<String>();
}
