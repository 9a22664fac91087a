/*
 * Logs a coupon deletion as a barcode entry marked expired or valid, defaulting to EDCT_VALID.
 */
package diad.client.ws.vscbo.elements;

public class WSLogDeletedCouponItem
{
    public WSLogBarcodeItem         barcodeItem        = new WSLogBarcodeItem();
    public EWSDeletedCouponType     type               = EWSDeletedCouponType.EDCT_VALID;

    public enum EWSDeletedCouponType
    {
        EDCT_EXPIRED,
        EDCT_VALID
    }
}
