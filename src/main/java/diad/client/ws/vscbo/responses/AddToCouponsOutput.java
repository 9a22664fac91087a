/*
 * Sync response splitting submitted coupons into accepted and not-used lists, both starting empty,
 * alongside the detailed cart content.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSCoupon;

import java.util.ArrayList;
import java.util.List;

public class AddToCouponsOutput  extends SyncResponse {

    public List<WSCoupon> notUsedCoupons = new ArrayList<WSCoupon>( );
    public List<WSCoupon> acceptedCoupons = new ArrayList<WSCoupon>( );
    public DetailedCartContentOutput detailedCartContent = new DetailedCartContentOutput( ); // Detailed cart content in sync response
}
