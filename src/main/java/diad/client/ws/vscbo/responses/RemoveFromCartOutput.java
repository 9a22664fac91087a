package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSRemovedCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The returned cart is recalculated after the removal. removedCount reports what was actually
 * removed.
 */
public class RemoveFromCartOutput extends SyncResponse {
    public DetailedCartContentOutput detailedCartContent = new DetailedCartContentOutput(); // Detailed cart content in sync response
    public int removedCount = 0; // Sometime this value different from the request
    public List<WSRemovedCoupon> removedCoupons = new ArrayList<WSRemovedCoupon>(); // Automatically removed coupons
}
