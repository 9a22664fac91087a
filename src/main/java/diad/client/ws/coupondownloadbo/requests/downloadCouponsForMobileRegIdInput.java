/*
 * Request carrying one mobile registration id, empty string by default.
 */
package diad.client.ws.coupondownloadbo.requests;

public class downloadCouponsForMobileRegIdInput
{
	public String mobileRegId = "";
}
