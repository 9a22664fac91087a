/*
 * Callback for the welcome tab strip, which reports the touched promotion item; the enum names
 * which kind of content the strip shows.
 */
package diad.retail.mobile.demo.gui;

import diad.client.ws.vscbo.elements.WSPromotionItem;

public interface TSInterfaceWelcomeTabListItemEvents
{
  public enum ETabContentType
  {
    ETCT_CouponOffer,
    ETCT_ProductRecommendation;
  };
  
  public boolean onTabItemTouchEvent(WSPromotionItem promotionItem, boolean isCoupon, ETabContentType tabContentType);
}
