/*
 * Sync response holding a list of coupon details, empty by default.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSCoupon;

import java.util.ArrayList;

public class CouponDetailsOutput extends SyncResponse {

    public ArrayList<WSCoupon> couponDetails = new ArrayList<>();

}
