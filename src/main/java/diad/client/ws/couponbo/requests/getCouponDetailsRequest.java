/*
 * Carries the coupon barcodes to look up, starting as an empty list rather than null.
 */
package diad.client.ws.couponbo.requests;

import java.util.ArrayList;
import java.util.List;

public class getCouponDetailsRequest {
    public List<String> couponBarcodes = new ArrayList<String>();
}
