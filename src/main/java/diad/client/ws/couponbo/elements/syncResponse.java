/*
 * Base for response objects; resultCode reads RESULT_ERROR until something overwrites it.
 */
package diad.client.ws.couponbo.elements;

import diad.client.ws.couponbo.CouponBOConstants;

public class syncResponse {
    public CouponBOConstants.ResponseStatus resultCode = CouponBOConstants.ResponseStatus.RESULT_ERROR;
}
