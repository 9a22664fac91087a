/*
 * Base class of the four coupon outputs; resultCode defaults to RESULT_ERROR.
 */
package diad.client.ws.coupondownloadbo.elements;

import diad.client.ws.coupondownloadbo.CouponDownloadBOConstants;

public class syncResponse
{
    public CouponDownloadBOConstants.ResponseStatus resultCode = CouponDownloadBOConstants.ResponseStatus.RESULT_ERROR;
}
