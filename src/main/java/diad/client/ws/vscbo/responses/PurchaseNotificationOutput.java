package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSEInvoiceResponse;

/**
 * The cart contents and e-invoice data are returned with the result. ePurchaseNotificationResult
 * stays at its error default unless the server sets it.
 */
public class PurchaseNotificationOutput extends AsyncResponse { // Response will be published by GCM. After completing the transaction, applied coupons will be removed from database.

    public DetailedCartContentOutput detailedCartContentOutput = new DetailedCartContentOutput( );
    public String basketID = "";
    public WSEInvoiceResponse eInvoiceResponse = new WSEInvoiceResponse( );
    public DiadBOConstants.EPurchaseNotificationResult ePurchaseNotificationResult = DiadBOConstants.EPurchaseNotificationResult.EPNR_ERROR;
}
