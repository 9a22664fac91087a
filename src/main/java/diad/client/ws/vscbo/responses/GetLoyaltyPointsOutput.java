/*
 * Sync response carrying a single loyalty point count, zero by default.
 */
package diad.client.ws.vscbo.responses;

public class GetLoyaltyPointsOutput extends SyncResponse {

    public int loyaltypontokSzama = 0;
}
