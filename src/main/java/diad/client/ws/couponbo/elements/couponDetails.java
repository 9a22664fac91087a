/*
 * Holds one coupon's data as public mutable fields, each starting at a non-null default (empty
 * string, zero, false or BigDecimal.ZERO), so readers need no null checks unless something assigns
 * null.
 */
package diad.client.ws.couponbo.elements;

import java.math.BigDecimal;

public class couponDetails {
    public boolean allowMultiplication = false;
    public boolean allowSharing = false;
    public String companyID = "";
    public String couponBarcode = "";
    public String couponID = "";
    public String couponIssuer = "";
    public int couponLimit = 0;
    public String couponName = "";
    /**
     * Each instance gets its own couponType, whose id starts at -1.
     */
    public couponType couponType = new couponType();
    public String description = "";
    public String discountType = "";
    public BigDecimal discountValue = BigDecimal.ZERO;
    public String expiry = "";
    public BigDecimal loyaltyDiscountValue = BigDecimal.ZERO;
    public String pictureURL = "";
    public String productBarcode = "";
    public Integer productCategoryID = 0;
    public int productLimit = 0;
    public String userCouponID = "";
}
