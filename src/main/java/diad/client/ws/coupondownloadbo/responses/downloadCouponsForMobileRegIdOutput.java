/*
 * Download result: the inherited resultCode plus a barcode list that starts empty.
 */
package diad.client.ws.coupondownloadbo.responses;

import diad.client.ws.coupondownloadbo.elements.syncResponse;

import java.util.ArrayList;
import java.util.List;

public class downloadCouponsForMobileRegIdOutput extends syncResponse
{
    public List<String> couponBarcodes = new ArrayList<String>();
}
