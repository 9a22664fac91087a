/*
 * Defines the response status values for coupon service replies.
 */
package diad.client.ws.couponbo;

public final class CouponBOConstants {
	public enum ResponseStatus {
		RESULT_OK, RESULT_ERROR, USER_NOT_FOUND, ACCESS_DENIED, USER_EXISTS, WRONG_EMAIL_FORMAT,
	}
}
