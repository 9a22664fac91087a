/*
 * Sync response reporting basket status before and after cancellation; both fields default to
 * EBS_CANCELED until filled.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;

public class CancelPaymentProgressOutput extends SyncResponse {

    public DiadBOConstants.EBasketStatus previousBasketStatus = DiadBOConstants.EBasketStatus.EBS_CANCELED;
    public DiadBOConstants.EBasketStatus newBasketStatus = DiadBOConstants.EBasketStatus.EBS_CANCELED;
}
