/*
 * Request naming coupon barcodes to delete for one registration id.
 */
package diad.client.ws.coupondownloadbo.requests;

import java.util.ArrayList;
import java.util.List;

public class deleteCouponsForMobileRegIdInput
{
	public List<String> couponBarcodes = new ArrayList<String>();
	public String mobileRegId = "";
}
