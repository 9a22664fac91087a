/*
 * Sync response naming a file, empty string by default.
 */
package diad.client.ws.vscbo.responses;

public class SzerzokCSVOutput extends SyncResponse {

    public String fileName = "";
}
