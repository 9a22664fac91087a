/*
 * Callbacks for a coupon list item: open details of, select, remove or share the given coupon.
 */
package diad.retail.mobile.demo.gui;

import diad.client.bl.elements.SCoupon;

public interface TSInterfaceCouponListItemEvents
{
  public void onOpenDetailsOfItemEvent(SCoupon coupon);
  public void onSelectEvent(SCoupon coupon);
  public void onRemoveItemEvent(SCoupon coupon);
  public void onShareOfItemEvent(SCoupon coupon);
}
