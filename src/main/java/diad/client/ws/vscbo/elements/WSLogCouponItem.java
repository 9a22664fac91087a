/*
 * Logs a coupon read as a barcode entry, the coupon user id and how the coupon arrived (camera,
 * NFC, social or push); the mode defaults to ERM_Unknown.
 */
package diad.client.ws.vscbo.elements;

public class WSLogCouponItem
{
    public WSLogBarcodeItem         barcodeItem        = new WSLogBarcodeItem();
    public EWSReceivingMode         receivingMode      = EWSReceivingMode.ERM_Unknown;
    public String                   couponUserID       = "";

    public enum EWSReceivingMode
    {
        ERM_Unknown,
        ERM_Camera,
        ERM_NFC,
        ERM_Social,
        ERM_Push
    }
}
