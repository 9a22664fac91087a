/*
 * Collects client usage events in separate lists, one for each kind of action: product clicks,
 * shopping list additions, opened details, coupon and product reads, forwards, deletions,
 * searches, and promotion views and clicks. Seven lists hold bare WSLogBarcodeItem entries. Most
 * of the other item types wrap a barcode item with an enum naming a place, mode, type or action,
 * while searches and promotions use their own records. Every list starts empty, so a log with no
 * events still has all sixteen lists rather than nulls.
 */
package diad.client.ws.vscbo.elements;

import java.util.ArrayList;
import java.util.List;

public class WSLocalLog
{
	public List<WSLogBarcodeItem>								productBarcodesOfConnectedProductClick                  = new ArrayList<WSLogBarcodeItem>();
	public List<WSLogAddedToShoppingListItem>                   productBarcodesOfConnectedProductAddedToShoppingList    = new ArrayList<WSLogAddedToShoppingListItem>();
	public List<WSLogBarcodeItem>                               productBarcodesOfOpenedProductDetails                   = new ArrayList<WSLogBarcodeItem>();
	public List<WSLogForwardedCouponItem>                       couponBarcodesOfForwardedCoupons                        = new ArrayList<WSLogForwardedCouponItem>();
	/**
	 * Successful and failed reads go to parallel lists instead of carrying a flag, for products
	 * and for coupons alike.
	 */
	public List<WSLogBarcodeItem>                               allSuccessReadedProductBarcodes                         = new ArrayList<WSLogBarcodeItem>();
	public List<WSLogBarcodeItem>                               allUnsuccessReadedProductBarcodes                       = new ArrayList<WSLogBarcodeItem>();
	public List<WSLogCouponItem>                                allSuccessReadedCouponBarcodes                          = new ArrayList<WSLogCouponItem>();
	public List<WSLogCouponItem>                                allUnsuccessReadedCouponBarcodes                        = new ArrayList<WSLogCouponItem>();
	/**
	 * Unknown barcodes get their own list, apart from the failed product and coupon reads.
	 */
	public List<WSLogBarcodeItem>                               allReadedUnknownBarcodes                                = new ArrayList<WSLogBarcodeItem>();
	public List<WSLogSearchItem>                                searchStrings                                           = new ArrayList<WSLogSearchItem>();
	/**
	 * A promotion view records only an id and a count, while a click adds a timestamp and a dialog
	 * answer around a promo item.
	 */
	public List<WSLogPromoItem>                                 promoIDListOfView                                       = new ArrayList<WSLogPromoItem>();
	public List<WSLogPromoClickItem>                            promoIDListOfClick                                      = new ArrayList<WSLogPromoClickItem>();
	public List<WSLogBarcodeItem>                               couponBarcodesOfOfferedCouponsButNotUsed                = new ArrayList<WSLogBarcodeItem>();
	public List<WSLogBarcodeItem>                               couponBarcodesOfOpenedCouponDetails                     = new ArrayList<WSLogBarcodeItem>();
	/**
	 * Each deleted coupon entry also records whether the coupon was expired or valid.
	 */
	public List<WSLogDeletedCouponItem>                         couponBarcodesOfDeletedCoupons                          = new ArrayList<WSLogDeletedCouponItem>();
	public List<WSLogDetailedProductInfoItem>					detailedProductInfoActions								= new ArrayList<WSLogDetailedProductInfoItem>();
}
