/*
 * Sync response with the user's name, loyalty points, point rate and multiplier, basket id and
 * status, promotion and page id; the rate defaults to 1, the multiplier to 0, and basketStatus
 * starts as EBS_CANCELED.
 */
package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSPromotion;

import java.math.BigDecimal;

public class GetUserInfoOutput extends SyncResponse {

    public String userFirstName = "";
    public String userLastName = "";
    public Integer userLoyaltyPoints = 0;
    public BigDecimal generalLoyaltyPointRate = new BigDecimal( 1 );
    public BigDecimal userLoyaltyPointMultiplier = new BigDecimal( 0 );
    public String basketID = ""; // Shopping cart id on the requested MAC
    public DiadBOConstants.EBasketStatus basketStatus = DiadBOConstants.EBasketStatus.EBS_CANCELED; // The existing Basket status
    public WSPromotion promotion = new WSPromotion( );
    public String facebook_page_id = "";
}
