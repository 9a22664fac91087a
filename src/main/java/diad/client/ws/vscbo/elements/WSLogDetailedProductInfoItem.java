/*
 * Logs an action taken on a product's details (view place, share or add to shopping list) together
 * with its barcode entry; the action defaults to EDPIA_VIEW_PLACE.
 */
package diad.client.ws.vscbo.elements;

public class WSLogDetailedProductInfoItem
{
    public WSLogBarcodeItem                         barcodeItem    = new WSLogBarcodeItem();
    public EWSDetailedProductInfoActions            action         = EWSDetailedProductInfoActions.EDPIA_VIEW_PLACE;

    public enum EWSDetailedProductInfoActions
    {
        EDPIA_VIEW_PLACE,
        EDPIA_SHARE,
        EDPIA_ADD_TO_SHOPPING_LIST
    }
}
