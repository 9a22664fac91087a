/*
 * Pairs a coupon barcode with a coupon user id, both empty by default.
 */
package diad.client.ws.vscbo.elements;

public class WSAddToCoupon
{
    public String	couponBarcode	= "";
    public String	couponUserID	= "";
}
