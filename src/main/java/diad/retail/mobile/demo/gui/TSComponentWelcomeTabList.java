/*
 * Builds a horizontal strip of tabs for a HorizontalScrollView from the items of a promotion,
 * showing either coupon offers or product recommendations. The strip takes its height, and each
 * tab half its width, from the scroll view's measured size, so the scroll view must already be
 * measured when tabs are built. Each tab's view id is its promotion index plus a fixed base, which
 * the touch handler later turns back into an index into the promotion items. Touching a tab's add
 * area reports the promotion item to the listener. Touching the rest of the tab starts a detail
 * task that uses the shared show and hide handlers for the waiting dialog.
 */
package diad.retail.mobile.demo.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretor.conversions.CString;
import com.fenretor.touch.CTouchSelector;
import com.fenretor.touch.ITouchSelector;

import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.elements.WSCoupon;
import diad.client.ws.vscbo.elements.WSProduct;
import diad.client.ws.vscbo.elements.WSPromotion;
import diad.retail.mobile.demo.CShowDetailsOfCouponListItemsTask;
import diad.retail.mobile.demo.CShowProductDetailsTask;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;
import diad.retail.mobile.demo.gui.TSInterfaceWelcomeTabListItemEvents.ETabContentType;

import java.math.BigDecimal;

public class TSComponentWelcomeTabList extends LinearLayout
{
  private HorizontalScrollView _svTabList;
  /**
   * Placeholder only; the constructor replaces it with the promotion passed in before any tab is
   * built.
   */
  private WSPromotion _wsPromotion = new WSPromotion();
  
  private ProgressDialog _waitingDialog = null;

  /**
   * Offset added to the promotion index to form each tab's view id. For example, promotion item 3
   * gets id 1003, and ItemTouchSelector subtracts 1000 to get index 3 back.
   */
  private static final int _LIST_ITEM_BASE = 1000;
  
  private TSInterfaceWelcomeTabListItemEvents _listItemEvents;

  /**
   * Read by AddEmptyItem to pick its message and passed to the listener on touch; each Build
   * method sets it before adding tabs.
   */
  private ETabContentType _tabContentType = ETabContentType.ETCT_CouponOffer;
  
  // Die Activity, mit der die Detail-Tasks gestartet werden.
  private final Activity activity;
  
  public TSComponentWelcomeTabList(HorizontalScrollView svTabList, WSPromotion wsPromotion, TSInterfaceWelcomeTabListItemEvents listItemEvents, Activity activity)
  {
    super(svTabList.getContext());
    
    this.activity = activity;

    _svTabList = svTabList;
    this.getResources();
    _wsPromotion = wsPromotion;
    
    _listItemEvents = listItemEvents;

    // getMeasuredHeight is 0 until the scroll view has gone through a measure pass, which would
    // give the strip zero height.
    int tabHeightPx = _svTabList.getMeasuredHeight();

    LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tabHeightPx);
    this.setLayoutParams(llParams);

    this.setId(R.id.TS_WELCOME_TAB_LIST_LINEAR_LAYOUT);
    this.setBackgroundColor(Color.TRANSPARENT);
    this.setOrientation(LinearLayout.HORIZONTAL);

    // The field initializer has already set the type to coupon offers, so construction always
    // builds the coupon list; the other list comes from calling BuildProductRecommendationsTabList
    // afterwards.
    if (_tabContentType == ETabContentType.ETCT_CouponOffer)
    {
      BuildCouponOffersTabList();
    } else if (_tabContentType == ETabContentType.ETCT_ProductRecommendation)
    {
      BuildProductRecommendationsTabList();
    }
  }
  
  /**
   * Rebuilds the strip with one tab per promotion item that has a coupon barcode; the type field
   * is set before building.
   */
  public void BuildCouponOffersTabList()
  {
    ClearLayout();
    _tabContentType = ETabContentType.ETCT_CouponOffer;

    // ii counts the tabs actually added and drives the padding, while i remains the promotion
    // index used for the view id.
    int ii = 0;

    for (int i = 0; i < _wsPromotion.items.size(); i++)
    {
      // Items with an empty coupon barcode are skipped. For items [coupon, product only, coupon],
      // tabs get ids 1000 and 1002 with positions 0 and 1.
      if (_wsPromotion.items.get(i).couponBarcode.length() > 0)
      {
        AddOneCouponOfferItem(_wsPromotion.items.get(i).coupon, ii, i);
        ii++;
      }
    }

    // When no item qualifies, two placeholder tabs with ids 1000 and 1001 show the "no offer"
    // text.
    if (ii == 0)
    {
      AddEmptyItem(0);
      AddEmptyItem(1);
    }
  }

  /**
   * Works the same way as the coupon version, but filters on a non-empty product barcode and
   * builds product tabs.
   */
  public void BuildProductRecommendationsTabList()
  {
    ClearLayout();
    _tabContentType = ETabContentType.ETCT_ProductRecommendation;

    int ii = 0;

    for (int i = 0; i < _wsPromotion.items.size(); i++)
    {
      if (_wsPromotion.items.get(i).productBarcode.length() > 0)
      {
        AddOneRecommendationItem(_wsPromotion.items.get(i).product, ii, i);
        ii++;
      }
    }

    if (ii == 0)
    {
      AddEmptyItem(0);
      AddEmptyItem(1);
    }
  }
  
  /**
   * Its message depends on _tabContentType, so the type must be set first, as both Build methods
   * do. Unlike the real tabs, no half-width layout params are set here.
   */
  private void AddEmptyItem(int itemIndex)
  {
    Resources res = this.getResources();
    RelativeLayout rlItem = (RelativeLayout)View.inflate(_svTabList.getContext(), R.layout.ts_component_welcome_tab_item, null);
    rlItem.setId(itemIndex + _LIST_ITEM_BASE);

    // Every tab except the first gets 3 pixels of right padding as a gap from its neighbour.
    if (itemIndex != 0) rlItem.setPadding(0, 0, 3, 0);
    
    ImageView ivImage = (ImageView)rlItem.findViewById(R.id.ts_component_welcome_ivTab);
    ivImage.setBackgroundColor(res.getColor(R.color.ts_component_welcome_tab_empty_bg));

    TextView tvBottomText = (TextView)rlItem.findViewById(R.id.ts_component_welcome_tvTabText);
    tvBottomText.setText("");

    TextView tvNoItem = (TextView)rlItem.findViewById(R.id.ts_component_welcome_tvNoItem);

    if (_tabContentType == ETabContentType.ETCT_CouponOffer)
    {
      tvNoItem.setText(res.getString(R.string.ts_component_welcome_tab_no_coupon_offer));
    } else if (_tabContentType == ETabContentType.ETCT_ProductRecommendation)
    {
      tvNoItem.setText(res.getString(R.string.ts_component_welcome_tab_no_product_offer));
    }
    
    addView(rlItem);
  }
  
  /**
   * itemIndex is the tab's position in the strip and only controls padding; promotionIndex indexes
   * _wsPromotion.items and becomes the view id.
   */
  private void AddOneCouponOfferItem(WSCoupon coupon, int itemIndex, int promotionIndex)
  {
    Resources res = this.getResources();
    RelativeLayout rlItem = (RelativeLayout)View.inflate(_svTabList.getContext(), R.layout.ts_component_welcome_tab_item, null);
    rlItem.setId(promotionIndex + _LIST_ITEM_BASE);
    
    if (itemIndex != 0) rlItem.setPadding(0, 0, 3, 0);
    
    // Each tab is half the scroll view's width, so two tabs fit in view at once. For example, a
    // width of 721 gives (int) 360.5 = 360.
    int tabWidthPx = (int)(_svTabList.getMeasuredWidth() / 2.0);
    int tabHeightPx = _svTabList.getMeasuredHeight();

    RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(tabWidthPx, tabHeightPx);
    rlItem.setLayoutParams(llParams);

    RelativeLayout rlTabAdd = (RelativeLayout)rlItem.findViewById(R.id.ts_component_welcome_rlTabAdd);

    
    ImageView ivImage = (ImageView)rlItem.findViewById(R.id.ts_component_welcome_ivTab);

    // The scroll view's context is cast to Activity to reach the GlobalContainer application. When
    // no bitmap comes back, the "none" drawable is shown instead.
    Bitmap image = ((GlobalContainer)((Activity)_svTabList.getContext()).getApplication()).getBLMainManager().LoadCouponBitmap(coupon, true, true);
    if (image != null)
    {
      ivImage.setImageDrawable(new BitmapDrawable(image));
    } else
    {
      ivImage.setImageDrawable(res.getDrawable(R.drawable.none));
    }

    TextView tvNoItem = (TextView)rlItem.findViewById(R.id.ts_component_welcome_tvNoItem);
    tvNoItem.setText("");
    
    TextView tvBottomText = (TextView)rlItem.findViewById(R.id.ts_component_welcome_tvTabText);

    String couponDiscountFullText;
    
    // For type "*", discountValue is used as a multiplier: a value of 0.85 gives 100 - 85 = 15,
    // shown as "15" followed by the discount unit.
    if (coupon.discountType.equals("*"))
    {
      String discount = CString.ToString(new BigDecimal(100).subtract(new BigDecimal(100).multiply(coupon.discountValue)), 0, ",") + " " + res.getString(R.string.discount_unit);
      couponDiscountFullText = discount;
    } else
    {
      String discount = CString.ToString(coupon.discountValue, 0, ",");

      // For any other type, the formatted value replaces "%s" in the currency string and is given
      // a leading minus sign.
      discount = "-" + res.getString(R.string.currency).replace("%s", discount);

      couponDiscountFullText = discount;
    }
    
    
    tvBottomText.setText(couponDiscountFullText + " " + coupon.couponName);
    
    // The add area reports the promotion item to the listener (isPlus true), while the rest of the
    // tab opens the coupon details.
    rlTabAdd.setOnTouchListener(new ItemTouchSelector(_svTabList.getContext(), rlItem.getId(), coupon, null, true));
    
    rlItem.setOnTouchListener(new ItemTouchSelector(_svTabList.getContext(), rlItem.getId(), coupon, null, false));

    addView(rlItem);
  }
  
  private void AddOneRecommendationItem(WSProduct product, int itemIndex, int promotionIndex)
  {
    Resources res = this.getResources();
    RelativeLayout rlItem = (RelativeLayout)View.inflate(_svTabList.getContext(), R.layout.ts_component_welcome_tab_item, null);
    rlItem.setId(promotionIndex + _LIST_ITEM_BASE);

    if (itemIndex != 0) rlItem.setPadding(0, 0, 3, 0);

    int tabWidthPx = (int)(_svTabList.getMeasuredWidth() / 2.0);
    int tabHeightPx = _svTabList.getMeasuredHeight();

    RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(tabWidthPx, tabHeightPx);
    rlItem.setLayoutParams(llParams);

    RelativeLayout rlTabAdd = (RelativeLayout)rlItem.findViewById(R.id.ts_component_welcome_rlTabAdd);

    TextView tvNoItem = (TextView)rlItem.findViewById(R.id.ts_component_welcome_tvNoItem);
    tvNoItem.setText("");

    ImageView ivImage = (ImageView)rlItem.findViewById(R.id.ts_component_welcome_ivTab);

    // A null result falls back to the "none" drawable, just as on the coupon path.
    Bitmap image = ((GlobalContainer)((Activity)_svTabList.getContext()).getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(product, 1);
    
    if (image != null)
    {
      ivImage.setImageDrawable(new BitmapDrawable(image));
    } else
    {
      ivImage.setImageDrawable(res.getDrawable(R.drawable.none));
    }

    TextView tvBottomText = (TextView)rlItem.findViewById(R.id.ts_component_welcome_tvTabText);
    tvBottomText.setText(product.title);

    // These listeners work as in the coupon tab, but carry the product instead of a coupon.
    rlTabAdd.setOnTouchListener(new ItemTouchSelector(_svTabList.getContext(), rlItem.getId(), null, product, true));
    
    rlItem.setOnTouchListener(new ItemTouchSelector(_svTabList.getContext(), rlItem.getId(), null, product, false));

    addView(rlItem);
  }
  
  /**
   * Removes the strip's tab views, takes each tab's children out and clears their images, and
   * detaches the tab's listeners. After a successful removal the next child moves to the same
   * index, so the index only advances when a removal fails; that child then stays in place and is
   * skipped.
   */
  public void ClearLayout()
  {
    int childsCount = 0;
    // Kinder, die nicht entfernt werden konnten, werden übersprungen
    int notRemovedCount = 0;

    try
    {
      childsCount = this.getChildCount();

      View view;

      for (int i = 0; i < childsCount; i++)
      {
        try
        {
          view = this.getChildAt(notRemovedCount);
          
          if (view instanceof RelativeLayout || view instanceof LinearLayout)
          {
            RelativeLayout rlItem = (RelativeLayout)view;
            
            View vItem = null;

            int ch = rlItem.getChildCount();
            int notRemovedSubCount = 0;
            
            for (int k = 0; k < ch; k++)
            {
              try
              {
                vItem = rlItem.getChildAt(notRemovedSubCount);
                rlItem.removeView(vItem);

                if (vItem instanceof ImageView)
                {
                  ImageView iv = (ImageView)vItem;
                  // Clearing the drawable means the removed ImageView no longer holds the bitmap.
                  iv.setImageDrawable(null);
                }
              } catch (Exception e)
              {
                notRemovedSubCount++;
              }
            }
            
            try
            {
              this.removeView(rlItem);
              rlItem.setOnTouchListener(null);
              rlItem.setOnClickListener(null);
              rlItem.setOnCreateContextMenuListener(null);
            } catch (Exception e)
            {
              notRemovedCount++;
            }
          } else
          {
            notRemovedCount++;
          }
        } catch (Exception e)
        {
          notRemovedCount++;
        }
      }

    } catch (Exception e) { }
  }

  /**
   * Shows a cancelable, indeterminate progress dialog whose title and message are the string
   * resource ids in arg1 and arg2. Nothing is done while a dialog is already showing. The Handler
   * is bound to the looper of the thread that constructs this component.
   */
  private Handler ShowWaitingDialogHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      try
      {
        Resources res = getResources();

          if (_waitingDialog == null)
          {
            _waitingDialog = ProgressDialog.show(_svTabList.getContext(), res.getString(msg.arg1), res.getString(msg.arg2), true, true);
          }
      } catch (Exception e)
      {

      }
       
      super.handleMessage(msg);
    }
  };
  
  private Handler HideWaitingDialogHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      try
      {
        // Setting the field back to null lets the next show message create a fresh dialog.
        if (_waitingDialog != null)
        {
          _waitingDialog.dismiss();
          _waitingDialog = null;
        }
      } catch (Exception e)
      {

      }
       
      super.handleMessage(msg);
    }
  };
  
  /**
   * Touch handler for one tab or its add area. It carries the tab's view id, either a coupon or a
   * product (the other one null), and whether it serves the add area.
   */
  private class ItemTouchSelector extends CTouchSelector implements ITouchSelector
  {
    private int _id = 0;
    private final WSCoupon coupon;
    private final WSProduct product;
    private final boolean isPlus;
    
    public ItemTouchSelector(Context context, int id, WSCoupon coupon, WSProduct product, boolean isPlus)
    {
      super(context);
      this._id = id;
      this.coupon = coupon;
      this.product = product;
      this.isPlus = isPlus;      

      // Registers this instance as the callback object of the CTouchSelector base.
      SetonTouchSelector(this);
    }
    
    /**
     * This gesture callback and the ones below do nothing and return false; the actual action
     * happens in onTouch on ACTION_UP.
     */
    @Override
    public boolean onSingleClick(View v)
    {
      return false;
    }

    public boolean dead_code_onSingleClick(View v)
    {
      if (_listItemEvents != null)
      {
        int promotionIndex = _id - _LIST_ITEM_BASE;
        _listItemEvents.onTabItemTouchEvent(_wsPromotion.items.get(promotionIndex), true, _tabContentType);
      }

      return false;
    }

    @Override
    public boolean onDoubleClick(View v)
    {
      return false;
    }

    @Override
    public boolean onLongClick(View v)
    {
      return false;
    }

    @Override
    public boolean onMovedMaxDist(View v)
    {
      return false;
    }

    @Override
    public boolean onSwipe(View v, ESwipDirection swipeDirection)
    {
      return false;
    }
   
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_UP:
          if (isPlus == true)
          {
            // The view id minus the base gives the promotion index, and the current content type
            // is passed along with the item.
            _listItemEvents.onTabItemTouchEvent(_wsPromotion.items.get(_id - _LIST_ITEM_BASE), true, _tabContentType);
          } else
          {
            // The coupon is checked first; a product tab has a null coupon and falls through to
            // the product branch.
            if (coupon != null)
            {
              // Coupon anzeigen
              SCoupon sCoupon = new SCoupon(coupon);
              
              // The task receives the Activity and both dialog handlers so it can show and hide
              // the waiting dialog around loading the details.
              CShowDetailsOfCouponListItemsTask smt = new CShowDetailsOfCouponListItemsTask(sCoupon, activity, ShowWaitingDialogHandler, HideWaitingDialogHandler);
              smt.execute("");
              
            } else
            {
              if (product != null)
              {
                // Produkt anzeigen
                SBasketListItem basketListItem = new SBasketListItem();
                // The product details task takes a basket list item, so the product is wrapped in
                // a new, otherwise empty one.
                basketListItem.product = product;
                
                CShowProductDetailsTask smt = new CShowProductDetailsTask(basketListItem, activity, ShowWaitingDialogHandler, HideWaitingDialogHandler);
                smt.execute("");
              }
            }
          }
          break;
      }

      // Every event, not just ACTION_UP, is passed on to the base selector.
      return super.onTouch(v, event);
    }
  }
}
