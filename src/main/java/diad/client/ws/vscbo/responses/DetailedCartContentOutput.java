package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSCouponExt;
import diad.client.ws.vscbo.elements.WSShoppingOrCartListElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Full cart state with its totals. Because it extends AsyncResponse, it carries its own resultCode
 * and debugMessages.
 */
public class DetailedCartContentOutput extends AsyncResponse {
    public BigDecimal sumCash = BigDecimal.ZERO; // Total cart data in cash without discount
    public BigDecimal sumDiscountCash = BigDecimal.ZERO; // Total cart data in cash with discount
    public int sumLoyaltyPrice = 0; // Total cart data in loyalty points without discount
    public int sumLoyaltyToGet = 0; // Earnable loyalty points

    public List<WSShoppingOrCartListElement> cartContent = new ArrayList<WSShoppingOrCartListElement>(); // Actual cart content. WSShoppingOrCartListElement.product.calculatedPrice = cash amount used for payment (price or discount price)

    public List<WSCouponExt> categoryCoupons = new ArrayList<WSCouponExt>( ); // Discounts triggered at category level
}
