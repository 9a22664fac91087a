/*
 * Builds a vertical list of shopping-list rows in the context of a given ScrollView, one inflated
 * row per non-null item. Each row shows the product image, author, title, count, a basket-ready
 * mark or a map button, and any free coupon discount. Rows get the view id position + 1000, and
 * SetSelectedRowColor and BuildShoppingList find rows again by that id. _lastSelectedIndex carries
 * the highlighted row across rebuilds. Row and button clicks are passed on to the events
 * interface.
 */
package diad.retail.mobile.demo.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenretor.conversions.CString;

import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SRelatedCoupon;
import diad.client.bl.elements.SShoppingListItem;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TSComponentShoppingListShoppingList extends LinearLayout
{
	 private ScrollView 		        _svShoppingList;
	 
	 private TSInterfaceShoppingListShoppingListItemEvents _listItemEvents;
	 
	 private List<SShoppingListItem>        _shoppingList             = new ArrayList<SShoppingListItem>();
	 
	 private ProgressDialog 	            _waitingDialog   	      = null;
	 
	 /**
	  * Position of the highlighted row among the built rows, or -1 when no row is highlighted.
	  */
	 private int                            _lastSelectedIndex        = -1;
	 
	 /**
	  * Offset added to a row's position to form its view id, so row 0 has id 1000 and row 3 has id
	  * 1003.
	  */
	 private static final int	            _LIST_ITEM_BASE = 1000;
	 
     /**
      * Shows a progress dialog only if none is open, so repeated messages do not stack dialogs.
      * msg.arg1 and msg.arg2 must be string resource ids, used for the title and the message. The
      * last two arguments make the dialog indeterminate and cancelable. Any exception is
      * swallowed.
      */
     private Handler 	ShowWaitingDialogHandler 	= new Handler()
     {
         @Override
         public void handleMessage(Message msg) 
         {
        	try
        	{
            Resources res = getResources();
            
            if (_waitingDialog == null)
       			_waitingDialog = ProgressDialog.show(_svShoppingList.getContext(), 
       					                             res.getString(msg.arg1),
       					                             res.getString(msg.arg2), 
       				                                 true, 
       				                                 true);
        	}
        	catch (Exception ex)
        	{
        	}
            super.handleMessage(msg);
         }
     };
     
     /**
      * Dismisses the open dialog and clears the field, so the next show message creates a new
      * dialog.
      */
     private Handler 	HideWaitingDialogHandler 	= new Handler()
     {
         @Override
         public void handleMessage(Message msg) 
         {
       		try
       		{ 
       			if (_waitingDialog != null)
       			{
       				_waitingDialog.dismiss(); 
       				_waitingDialog = null;
       			}
       		}
       		catch (Exception ex)
       		{}
            super.handleMessage(msg);
         }
     };
     
     /**
      * Restores the stripe colour of the previously highlighted row, then paints the new row with
      * the selection colour. Both indexes must match rows that exist, because findViewById would
      * otherwise return null. Passing -1 only clears the old highlight.
      */
     private void SetSelectedRowColor(int selectedIndex)
     {
    	 Resources res = this.getResources();
    	 
    	 if (_lastSelectedIndex != -1)
    	 {
    		 RelativeLayout rlItem = (RelativeLayout)this.findViewById(_lastSelectedIndex + _LIST_ITEM_BASE);
    		 
    		 rlItem.setBackgroundColor(this.getResources().getColor(R.color.ts_selected_row_bg_color));
    		 
    		 // Even positions use the even-row colour and odd positions the odd-row colour,
    		 // matching the stripes set in AddOneShoppingListItem.
    		 if ((_lastSelectedIndex % 2) == 0)
    		 {
    			 rlItem.setBackgroundColor(res.getColor(R.color.ts_component_shopping_list_list_even_row_bg_color));
    		 }
    		 else
    		 {
    			 rlItem.setBackgroundColor(res.getColor(R.color.ts_component_shopping_list_list_odd_row_bg_color));
    		 }
    	 }
    	
    	 if (selectedIndex != -1)
    	 {
    		 RelativeLayout rlItem = (RelativeLayout)this.findViewById(selectedIndex + _LIST_ITEM_BASE);
    		 
    		 rlItem.setBackgroundColor(res.getColor(R.color.ts_selected_row_bg_color));
    	 }
    	 
    	 _lastSelectedIndex = selectedIndex;
     }


     
     //////////////////////////////////////////// Constructor & initialization //////////////////////////////////////////////////////////////////////////	 
	 public TSComponentShoppingListShoppingList(final ScrollView svShoppingList,final List<SShoppingListItem> shoppinglist,
	    		                               TSInterfaceShoppingListShoppingListItemEvents listItemEvents)
	 {
		 // The ScrollView's context is also used later as an Activity to reach the application's
		 // manager, so it must be an Activity context.
		 super(svShoppingList.getContext());

		 _svShoppingList                 = svShoppingList;
		
		 _shoppingList                   = shoppinglist;
		 
		 _listItemEvents                 = listItemEvents;
		 
		 LayoutParams llParams           = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		 
		 this.setLayoutParams(llParams);  

	     this.setId(R.id.TS_SHOPPING_LIST_SHOPPING_LIST_LINEAR_LAYOUT);
		 
		 this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		 
		 this.setOrientation(LinearLayout.VERTICAL);
		 
		 // The list is built straight away, so onSelectEvent can fire for the first row while the
		 // component is still being constructed.
		 BuildShoppingList();
	 }
	 
	 /**
	  * Replaces the list and rebuilds every row. The previous selection is kept when its position
	  * still exists after the rebuild.
	  */
	 public void RebuildShoppingList(final List<SShoppingListItem> shoppinglist)
     {
		_shoppingList   = shoppinglist;
		
		BuildShoppingList();
     }
	 
	  /**
	   * Clears the old rows and adds a row for each non-null item. count numbers only the rows
	   * actually added, so null entries leave no gaps in the row ids.
	   */
	  public void BuildShoppingList()
	  {
			ClearLayout();
			
			int count = 0; 
			
			if (_shoppingList != null)
			{
				for (int i = 0;i < _shoppingList.size(); i++)
				{
					if (_shoppingList.get(i) != null)
					{
						AddOneShoppingListItem(_shoppingList.get(i),count);
						
						count ++;					
					}
				}
			}
            
			// Clamps a stale selection. For example, if row 4 was selected and the new list yields
			// 3 rows, the selection resets to -1 and then to row 0.
			if (_lastSelectedIndex >= count)
			{
				_lastSelectedIndex = -1;
			}
				
			if (count > 0)
			{
				if (_lastSelectedIndex == -1)
				{
					_lastSelectedIndex = 0;
				}
				
				if (_listItemEvents != null)
				{
					// The item is read back from the row's tag, so the listener receives the same
					// object the row displays.
					_listItemEvents.onSelectEvent((SShoppingListItem)findViewById(_lastSelectedIndex + _LIST_ITEM_BASE).getTag());
				}
				
				SetSelectedRowColor(_lastSelectedIndex);
			}
	  }
	 
     /**
      * Inflates one row, fills its views from the item, the basket and the coupon lookup, and then
      * appends it. itemIndex decides both the row id and the stripe parity.
      */
     private void AddOneShoppingListItem(final SShoppingListItem shoppingListItem,int itemIndex)
	 {
         Resources res                    			  = this.getResources();
         
		 RelativeLayout rlItem                        = (RelativeLayout) View.inflate(_svShoppingList.getContext(), R.layout.ts_component_shopping_list_shopping_list_item, null);
		 rlItem.setId(itemIndex + _LIST_ITEM_BASE);      
		 rlItem.setTag(shoppingListItem);
		 
		 int              itemHeightPx                = res.getDimensionPixelSize(R.dimen.ts_component_shopping_list_list_item_height);
		 
		 RelativeLayout.LayoutParams rlParams         = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,itemHeightPx);
		 rlItem.setLayoutParams(rlParams);                                                                                         
		 
		 ImageView   ivImage                          = (ImageView) rlItem.findViewById(R.id.ts_component_shopping_list_list_item_ivProduct);
		 
		 // When no bitmap comes back, the row shows a placeholder drawable instead.
		 Bitmap      image						      = ((GlobalContainer)((Activity)_svShoppingList.getContext()).getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(shoppingListItem.product,1);
		 
		 if (image != null)
	     {
		 	ivImage.setImageDrawable(new BitmapDrawable(image));
	     }
		 else
		 {
		    ivImage.setImageDrawable(res.getDrawable(R.drawable.none));
		 }
		 
		 TextView  tvProductNameLine1                 = (TextView) rlItem.findViewById(R.id.ts_component_shopping_list_list_item_tvProductName_Line1);
		 tvProductNameLine1.setText    				  (shoppingListItem.product.author);
		 
		 TextView  tvProductNameLine2                 = (TextView) rlItem.findViewById(R.id.ts_component_shopping_list_list_item_tvProductName_Line2);
		 tvProductNameLine2.setText    				  (shoppingListItem.product.title);
		 
		 TextView  tvProductCount                     = (TextView) rlItem.findViewById(R.id.ts_component_shopping_list_list_item_tvCount);		 
		 tvProductCount.setText(Integer.toString(shoppingListItem.productNumberOnList) + res.getString(R.string.pieces_unit));
		 
		 ImageView ivMapItem                          = (ImageView)rlItem.findViewById(R.id.ts_component_shopping_list_list_item_ivMap);
		 // The button listeners store the item's position in _shoppingList, not the row index, and
		 // read the item from the list again when clicked.
		 ivMapItem.setOnClickListener(new OpenMapButtonListener(_shoppingList.indexOf(shoppingListItem)));
		 
		 RelativeLayout rlOpenDetails                 = (RelativeLayout)rlItem.findViewById(R.id.ts_component_shopping_list_list_item_rlOpenDetails);
		 rlOpenDetails.setOnClickListener(new OpenDetailsButtonListener(_shoppingList.indexOf(shoppingListItem)));
		 
		 boolean   ready    						  = false;
		 ImageView ivItemReady                        = (ImageView) rlItem.findViewById(R.id.ts_component_shopping_list_list_item_ivItemReady);
		 
		 List<SBasketListItem>	basketList 			  = ((GlobalContainer)((Activity)_svShoppingList.getContext()).getApplication()).getBLMainManager().getBasketList();
		 
		 // An item counts as ready when a basket entry has the same barcode and at least the
		 // wanted quantity. For example, 3 wanted and 2 in the basket is not ready.
		 for (int i = 0;i < basketList.size();i++)
		 {
			if (basketList.get(i).product.barcode.equals(shoppingListItem.product.barcode)
					&& shoppingListItem.productNumberOnList <= basketList.get(i).productCount)
			{
				ready = true;
				break;
			}
		} 
		 
		// A ready row shows the checked mark and hides the map button. Otherwise the map button is
		// shown and the mark is hidden.
		if (ready)
		{
			ivItemReady.setVisibility(View.VISIBLE);
			ivMapItem.setVisibility(View.GONE);
			
			ivItemReady.setImageDrawable(res.getDrawable(R.drawable.ts_icon_mark_selected));
		}
		else
		{
			ivItemReady.setVisibility(View.GONE);
			ivMapItem.setVisibility(View.VISIBLE);
			
			ivItemReady.setImageDrawable(res.getDrawable(R.drawable.ts_icon_mark_unselected));
		}
		
		ImageView ivRemoveItem                       = (ImageView) rlItem.findViewById(R.id.ts_component_shopping_list_list_item_ivRemoveItem);
		ivRemoveItem.setOnClickListener              (new RemoveButtonListener(_shoppingList.indexOf(shoppingListItem)));
		
		TextView  tvDiscount                         = (TextView) rlItem.findViewById(R.id.ts_component_shopping_list_list_item_tvDiscount);
		
		SRelatedCoupon coupon                        = ((GlobalContainer)((Activity)_svShoppingList.getContext()).getApplication()).getBLMainManager().IsThereFreeRelatedCouponToThisProduct(shoppingListItem.product.barcode,false);
		
		String discountText                          = "";
		 
		if (coupon != null)
		{
			// A discount type of "*" holds a price multiplier that is shown as a percentage off.
			// For example, 0.75 gives 100 - 75 = 25, which is displayed as "-25%".
			if (coupon.coupon.details.discountType.equals("*"))
			{
				discountText                         = "-" + CString.ToString(new BigDecimal(100).subtract(new BigDecimal(100).multiply(coupon.coupon.details.discountValue)),0,",") + "%"; 
			}
			else
			{
			    // Any other discount type is a fixed amount, which is put into the %s slot of the
			    // currency string and prefixed with a minus sign.
			    discountText                         = "-" + res.getString(R.string.currency).replace("%s",CString.ToString(coupon.coupon.details.discountValue,0,","));
			}
			
			tvDiscount.setText(discountText);
		}
		else
		{
			// Clears the discount text when no free related coupon exists for the barcode.
			tvDiscount.setText("");
		}

		 // Parity picks the background, the font colours and the map button variant, so alternate
		 // rows contrast with each other.
		 if ((itemIndex % 2) == 0)
		 {
		    rlItem.setBackgroundColor           (res.getColor(R.color.ts_component_shopping_list_list_even_row_bg_color));
			         
		    ivMapItem.setImageDrawable          (res.getDrawable(R.drawable.ts_map_inverse_button_selector));
			
			tvProductNameLine1.setTextColor     (res.getColor(R.color.ts_component_shopping_list_list_even_font_color));
			tvProductNameLine2.setTextColor     (res.getColor(R.color.ts_component_shopping_list_list_even_font_color));
			tvProductCount.setTextColor         (res.getColor(R.color.ts_component_shopping_list_list_even_font_color));
		}
		else
		{
			rlItem.setBackgroundColor           (res.getColor(R.color.ts_component_shopping_list_list_odd_row_bg_color));

			ivMapItem.setImageDrawable          (res.getDrawable(R.drawable.ts_map_button_selector));
			
			tvProductNameLine1.setTextColor     (res.getColor(R.color.ts_component_shopping_list_list_odd_font_color));
			tvProductNameLine2.setTextColor     (res.getColor(R.color.ts_component_shopping_list_list_odd_font_color));
			tvProductCount.setTextColor         (res.getColor(R.color.ts_component_shopping_list_list_odd_font_color));
		}

		this.addView(rlItem);

		// The click listener is attached after the row is added. It receives the row's display
		// index, which SetSelectedRowColor needs.
		rlItem.setOnClickListener(new SelectItemListener(itemIndex));
	 }
     
     // Removed children shift left, so only the count of children that could not be removed advances the index.
     private void ClearLayout()
	 {
		 int childs;
		 int notRemoved;
		 try
		 {
		   // If the child count cannot be read, nothing is cleared.
		   childs                   = this.getChildCount();
		   notRemoved               = 0;
		 }
		 catch (Exception e)
		 {
		   return;
		 }
		 for (;childs > 0;childs--)
		 {
			 try
			 {
			   View v1 = this.getChildAt(notRemoved);
		   
			   if (v1 instanceof RelativeLayout || v1 instanceof LinearLayout)
			   {
		         // Each row's children are removed one by one, and any image drawable is cleared.
		         // The row's listeners are dropped after the row is detached.
		         RelativeLayout rl = (RelativeLayout)v1;
		         
				 int cc = rl.getChildCount();
				 int notRemovedInner = 0;
				 for (;cc > 0;cc--)
				 {
					try
					{
				       View vv = rl.getChildAt(notRemovedInner);
				       rl.removeView(vv);
				       if (vv instanceof ImageView)
				       {
				    	   ((ImageView)vv).setImageDrawable(null);
				       }
					}
					catch (Exception ex)
					{
					   // A child that could not be removed stays at index 0, so the counter moves
					   // past it to the next child.
					   notRemovedInner++;
					}
			     }
			     this.removeView(rl);
			 	 rl.setOnTouchListener(null);
			 	 rl.setOnClickListener(null);
			 	 rl.setOnCreateContextMenuListener(null);
		       }
			   else
			   {
				 // Children that are not layouts are left in place and skipped by advancing the
				 // index.
				 notRemoved++;
			   }
			 }
			 catch (Exception ex)
			 {
			   notRemoved++;
			 }
		 }
	 }
     
     
     /**
      * Row click handler. It reports the row's own item and then moves the highlight to that
      * row.
      */
     private class SelectItemListener implements View.OnClickListener
     {
         int              selectedIndex                      = -1;
         
         public SelectItemListener(int itemIndex)
         {
          selectedIndex                     = itemIndex;
         }

         public void onClick(View v) 
         {
           if (selectedIndex != -1)
           {
      		 SShoppingListItem shoppingListItem  = (SShoppingListItem)v.getTag();

             if (shoppingListItem != null)
             {
               if (_listItemEvents != null)
               {
                 _listItemEvents.onSelectEvent(shoppingListItem);
               }
             }
           }
           // The highlight moves even when the row has no tag. A selectedIndex of -1 only clears
           // the current highlight.
           SetSelectedRowColor(selectedIndex);
         }
     }
     
	
     /**
      * Reports a remove request for the item at the stored list position. The list and the rows
      * are not changed here.
      */
     private class RemoveButtonListener implements View.OnClickListener
     {
         int              selectedIndex                      = -1;
         
         public RemoveButtonListener(int itemIndex)
         {
          selectedIndex                     = itemIndex;
         }

         public void onClick(View v) 
         {
           if (selectedIndex != -1)
           {
      		 SShoppingListItem shoppingListItem = _shoppingList.get(selectedIndex);

             if (shoppingListItem != null)
             {
               if (_listItemEvents != null)
               {
                 _listItemEvents.onRemoveItemEvent(shoppingListItem);
               }
             }
           }
         }
     }
     
     
     
     /**
      * Forwards a map request for the item at the stored list position, looked up when the button
      * is clicked.
      */
     private class OpenMapButtonListener implements View.OnClickListener
     {
         int              selectedIndex                      = -1;
         
         public OpenMapButtonListener(int itemIndex)
         {
          selectedIndex                     = itemIndex;
         }

         public void onClick(View v) 
         {
           if (selectedIndex != -1)
           {
      		 SShoppingListItem shoppingListItem = _shoppingList.get(selectedIndex);

             if (shoppingListItem != null)
             {
               if (_listItemEvents != null)
               {
                 _listItemEvents.onOpenMapOfItemEvent(shoppingListItem);
               }
             }
           }
         }
     }
     
     /**
      * Forwards a details request for the item at the stored list position when the row's details
      * area is clicked.
      */
     private class OpenDetailsButtonListener implements View.OnClickListener
     {
         int              selectedIndex                      = -1;
         
         public OpenDetailsButtonListener(int itemIndex)
         {
          selectedIndex                     = itemIndex;
         }

         public void onClick(View v) 
         {
           if (selectedIndex != -1)
		   {
			 SShoppingListItem shoppingListItem = _shoppingList.get(selectedIndex);
		
			 if (shoppingListItem != null)
			 {
			   if (_listItemEvents != null)
			   {
				  _listItemEvents.onOpenDetailsOfItemEvent(shoppingListItem);
			   }
			 }
		   }
         }
     }
}
