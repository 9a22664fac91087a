package diad.client.ws.coupondownloadbo.requests;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for saving the listed coupon barcodes for one mobile registration id.
 */
public class saveCouponsForMobileRegIdInput
{
	public List<String> couponBarcodes = new ArrayList<String>();
	public String mobileRegId = "";
}
