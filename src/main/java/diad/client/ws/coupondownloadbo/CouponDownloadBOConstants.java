/*
 * Holds the ResponseStatus values for coupon download results, with RESULT_OK declared first and
 * the error cases after it.
 */
package diad.client.ws.coupondownloadbo;

public final class CouponDownloadBOConstants {
    public enum ResponseStatus
    {
        RESULT_OK,
        RESULT_ERROR,
        USER_NOT_FOUND,
        ACCESS_DENIED,
        USER_EXISTS,
        WRONG_EMAIL_FORMAT,
    }
}
