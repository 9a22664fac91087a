/*
 * Adds a list of coupon details, starting empty, to the inherited resultCode, which defaults to
 * RESULT_ERROR.
 */
package diad.client.ws.couponbo.responses;

import diad.client.ws.couponbo.elements.couponDetails;
import diad.client.ws.couponbo.elements.syncResponse;

import java.util.ArrayList;
import java.util.List;

public class getCouponDetailsResponse extends syncResponse {
    public List<couponDetails> coupons = new ArrayList<couponDetails>();
}
