package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSProduct;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.elements.WSShoppingOrCartListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Same shape as LoginOutput, but without the user name and loyalty fields, returned when the same
 * user logs in again.
 */
public class LoginWithSameUserOutput extends SyncResponse {

    public List<WSShoppingOrCartListElement> shoppingList = new ArrayList<WSShoppingOrCartListElement>(); // shoppingList.product.calculatedPrice = price with discount (Ft)

    public DetailedCartContentOutput detailedCartContent = new DetailedCartContentOutput(); // Detailed cart content in sync response

    public String basketID = ""; // Shopping cart id on the requested MAC
    public DiadBOConstants.EBasketStatus basketStatus = DiadBOConstants.EBasketStatus.EBS_CANCELED; // The existing Basket status. PaymentInProgress is possible so client has to make a new search request.
    public boolean createdNewBasket = true; // Only for information. If false, returned basketID already known.

    public List<WSProductCriteria> productCriterias = new ArrayList<WSProductCriteria>( ); // All productCriterias from the server
    public List<WSProduct> toUserRecommendedProduct = new ArrayList<WSProduct>( ); // Products recommended to the user

    /**
     * Builds a LoginOutput from this response. userFirstName, userLastName, userLoyaltyPoints and
     * both loyalty rate fields are not set here, so they keep LoginOutput's defaults (empty names,
     * 0 points, rate 1, multiplier 0). The lists and detailedCartContent are passed by reference,
     * not copied, so changes through either object show in both.
     */
    public LoginOutput CopyToLoginOutput( ) {
        LoginOutput loginOutput = new LoginOutput( );



        loginOutput.basketID = basketID; // Shopping cart id on the requested MAC
        loginOutput.basketStatus = basketStatus; // The existing Basket status. PaymentInProgress is possible so client has to make a new search request.
        loginOutput.createdNewBasket = createdNewBasket; // Only for information. If false, returned basketID already known.
        loginOutput.debugMessages = debugMessages;
        loginOutput.detailedCartContent = detailedCartContent; // Detailed cart content in sync response
        loginOutput.productCriterias = productCriterias; // All productCriterias from the server
        loginOutput.resultCode = resultCode;
        loginOutput.shoppingList = shoppingList;
        loginOutput.toUserRecommendedProduct = toUserRecommendedProduct; // Products recommended to the user

        return loginOutput;
    }

}
