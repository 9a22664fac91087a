/*
 * Sync response with latest client build number, its path and web-service version.
 */
package diad.client.ws.vscbo.responses;

public class GetClientInfoOutput extends SyncResponse {
    public int latestClientBuildNumber = 0;
    public String latestClientPath = "";
    public int wsVersionNumber = 0;
}
