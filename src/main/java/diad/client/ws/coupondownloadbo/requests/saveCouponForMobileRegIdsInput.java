/*
 * Request pairing one coupon barcode with a list of registration ids.
 */
package diad.client.ws.coupondownloadbo.requests;

import java.util.ArrayList;
import java.util.List;

public class saveCouponForMobileRegIdsInput
{
	public String couponBarcode = "";
	public List<String> mobileRegIds = new ArrayList<String>();
}
