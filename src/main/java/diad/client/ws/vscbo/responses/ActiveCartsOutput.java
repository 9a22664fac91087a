/*
 * Sync response listing cart identifiers as strings, empty by default.
 */
package diad.client.ws.vscbo.responses;

import java.util.ArrayList;

public class ActiveCartsOutput extends SyncResponse {
    public ArrayList<String> carts = new ArrayList<String>( );
}
