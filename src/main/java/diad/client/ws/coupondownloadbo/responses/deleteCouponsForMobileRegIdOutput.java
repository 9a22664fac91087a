/*
 * Delete-coupons result carrying only the resultCode inherited from syncResponse.
 */
package diad.client.ws.coupondownloadbo.responses;

import diad.client.ws.coupondownloadbo.elements.syncResponse;

public class deleteCouponsForMobileRegIdOutput extends syncResponse
{
}
