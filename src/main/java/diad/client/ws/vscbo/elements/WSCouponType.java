/*
 * Id and text pair for a coupon type; WSCoupon either fills one or shares one.
 */
package diad.client.ws.vscbo.elements;

public class WSCouponType
{
	public int		id	 = 0;
	public String	text = "";
}
