/*
 * Callbacks the promotion banner uses on a tap, to ask for a coupon-save dialog or a product
 * details view.
 */
package diad.client.promotion;

import diad.client.ws.vscbo.elements.WSPromotionItem;

public interface IPromotionEngineListener {
	public void OnShowDialogOfPromotionCouponSaving(final WSPromotionItem promotionItem);

	public void OnShowProductDetails(final WSPromotionItem promotionItem);
}
