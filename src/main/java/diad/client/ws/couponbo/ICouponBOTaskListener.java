/*
 * Callbacks around a coupon details request, run on the UI thread: one fills the request before
 * sending, one receives the response or null.
 */
package diad.client.ws.couponbo;

import diad.client.ws.couponbo.requests.getCouponDetailsRequest;
import diad.client.ws.couponbo.responses.getCouponDetailsResponse;

public interface ICouponBOTaskListener {
	void OnPreGetCouponDetails(getCouponDetailsRequest getCouponDetailsInput);

	void OnPostGetCouponDetails(getCouponDetailsResponse getCouponDetailsOutput);
}
