/*
 * Async response giving a basket status and payment mode, defaulting to EBS_IN_PAYING and
 * EPM_UNKNOWN until the server fills them.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;

public class PurchaseQueryStatusOutput extends AsyncResponse { // Response will be published by GCM
    public DiadBOConstants.EBasketStatus basketStatus = DiadBOConstants.EBasketStatus.EBS_IN_PAYING;
    public DiadBOConstants.EPaymentMode paymentMode = DiadBOConstants.EPaymentMode.EPM_UNKNOWN;
}
