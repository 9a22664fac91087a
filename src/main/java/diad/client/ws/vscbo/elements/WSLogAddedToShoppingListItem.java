/*
 * Records a shopping list addition as a barcode entry plus where it was added: from a promotion, a
 * recommendation or a search result. addingPlace defaults to ESLAP_RECOMMENDATION.
 */
package diad.client.ws.vscbo.elements;

public class WSLogAddedToShoppingListItem
{
    public WSLogBarcodeItem                 barcodeItem    = new WSLogBarcodeItem();
    public EWSShoppingListAddingPlace       addingPlace    = EWSShoppingListAddingPlace.ESLAP_RECOMMENDATION;

    public enum EWSShoppingListAddingPlace
    {
        ESLAP_PROMOTION,
        ESLAP_RECOMMENDATION,
        ESLAP_SEARCHRESULT
    }
}
