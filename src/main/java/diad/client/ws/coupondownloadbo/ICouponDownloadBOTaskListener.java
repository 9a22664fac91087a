/*
 * Callbacks for the four coupon download operations, in Pre and Post pairs. Each Pre method gets a
 * fresh empty input that the implementer fills before the request is sent. Each Post method gets
 * the parsed output, or null if the call failed. The task manager calls both on the UI thread, Pre
 * before the background call and Post after it finishes.
 */
package diad.client.ws.coupondownloadbo;

import diad.client.ws.coupondownloadbo.requests.deleteCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.downloadCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponForMobileRegIdsInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.responses.deleteCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.downloadCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponForMobileRegIdsOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponsForMobileRegIdOutput;

//listener for events, returns DTOs, not XML strings
public interface ICouponDownloadBOTaskListener {
    /**
     * Fill the input before returning, since the background call reads it right after this
     * callback.
     */
    void OnPreSaveCouponForMobileRegIds(saveCouponForMobileRegIdsInput input);
    /**
     * Check for null first; null stands for any failed call.
     */
    void OnPostSaveCouponForMobileRegIds(saveCouponForMobileRegIdsOutput output);

    void OnPreSaveCouponsForMobileRegId(saveCouponsForMobileRegIdInput input);
    void OnPostSaveCouponsForMobileRegId(saveCouponsForMobileRegIdOutput output);

    void OnPreDeleteCouponsForMobileRegId(deleteCouponsForMobileRegIdInput input);
    void OnPostDeleteCouponsForMobileRegId(deleteCouponsForMobileRegIdOutput output);

    void OnPreDownloadCouponsForMobileRegId(downloadCouponsForMobileRegIdInput input);
    void OnPostDownloadCouponsForMobileRegId(downloadCouponsForMobileRegIdOutput output);
}
