/*
 * Data holder pairing a coupon type id with its name, defaulting to zero and empty.
 */
package diad.client.ws.userbo.elements;

public class couponType
{
    public int		couponTypeId	= 0;
    public String	couponTypeName	= "";
}
