/*
 * Result of saving one coupon for many ids; only inherited resultCode.
 */
package diad.client.ws.coupondownloadbo.responses;

import diad.client.ws.coupondownloadbo.elements.syncResponse;

public class saveCouponForMobileRegIdsOutput extends syncResponse
{
}
