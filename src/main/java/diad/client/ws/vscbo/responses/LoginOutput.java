package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSProduct;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.elements.WSShoppingOrCartListElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Login response: user data, basket state and cart, criteria, and recommendations.
 */
public class LoginOutput  extends SyncResponse {

    public String userFirstName = "";
    public String userLastName = "";
    public Integer userLoyaltyPoints = 0;
    public BigDecimal generalLoyaltyPointRate = new BigDecimal( 1 ); // Multiplier for gained loyalty points calculation, 1 by default
    /**
     * Defaults to 0, unlike generalLoyaltyPointRate, which defaults to 1.
     */
    public BigDecimal userLoyaltyPointMultiplier = new BigDecimal( 0 );
    public List<WSShoppingOrCartListElement> shoppingList = new ArrayList<WSShoppingOrCartListElement>(); // shoppingList.product.calculatedPrice = price with discount (Ft)

    public DetailedCartContentOutput detailedCartContent = new DetailedCartContentOutput(); // Detailed cart content in sync response

    public String basketID = ""; // Shopping cart id on the requested MAC
    public DiadBOConstants.EBasketStatus basketStatus = DiadBOConstants.EBasketStatus.EBS_CANCELED; // The existing Basket status. PaymentInProgress is possible so client has to make a new search request.
    public boolean createdNewBasket = true; // Only for information. If false, returned basketID already known.

    public List<WSProductCriteria> productCriterias = new ArrayList<WSProductCriteria>( ); // All productCriterias from the server
    public List<WSProduct> toUserRecommendedProduct = new ArrayList<WSProduct>( ); // Products recommended to the user

}
