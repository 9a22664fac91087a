package diad.client.ws.coupondownloadbo.requests;

import java.util.ArrayList;
import java.util.List;

/**
 * These fields are protected, unlike the public fields of the sibling request classes.
 */
public class saveCouponsForMobileRegIdInput
{
	protected List<String> couponBarcodes = new ArrayList<String>();
	protected String mobileRegId = "";
}
