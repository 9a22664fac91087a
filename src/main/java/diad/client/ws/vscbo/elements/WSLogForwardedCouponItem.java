/*
 * Logs a forwarded coupon as a barcode entry and a forwarding mode. The mode values mirror the
 * receiving modes of WSLogCouponItem and default to EFM_Unknown.
 */
package diad.client.ws.vscbo.elements;

public class WSLogForwardedCouponItem
{
    public WSLogBarcodeItem              barcodeItem    = new WSLogBarcodeItem();
    public EWSForwardingMode             mode           = EWSForwardingMode.EFM_Unknown;

    public enum EWSForwardingMode
    {
        EFM_Unknown,
        EFM_Camera,
        EFM_NFC,
        EFM_Social,
        EFM_Push
    }
}
