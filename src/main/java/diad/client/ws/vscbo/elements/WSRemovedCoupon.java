/*
 * Reports a coupon together with how many of it were removed.
 */
package diad.client.ws.vscbo.elements;

public class WSRemovedCoupon {
    public int removedCount = 0;
    public WSCoupon coupon = new WSCoupon( );
}
