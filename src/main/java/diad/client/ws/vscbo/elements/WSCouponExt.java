/*
 * Wraps a coupon with a count, starting at zero with a default coupon.
 */
package diad.client.ws.vscbo.elements;

public class WSCouponExt
{
    public int			count   = 0;
    public WSCoupon	 	details	= new WSCoupon();
}
