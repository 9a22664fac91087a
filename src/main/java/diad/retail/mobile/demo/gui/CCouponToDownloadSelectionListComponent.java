/*
 * Builds a vertical checklist of downloadable coupons from the main manager's temporary list,
 * showing image, name, expiry and discount in each row. The constructor sets up the panel and
 * calls RebuildLayout, which clears the children and adds one inflated row per coupon through
 * AddOneItem. Each row's id is its list index plus _LIST_ITEM_BASE, and the checkbox listener
 * subtracts the base to find the coupon again. Every coupon starts checked with its barcode in
 * _toDownloadCoupons, and toggling moves the barcode between that map and _toDeleteCoupons.
 */
package diad.retail.mobile.demo.gui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretor.conversions.CString;

import diad.client.ws.vscbo.elements.WSCoupon;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**************************************************************************
* Renders a list of coupons to download. User can select which one to download.
**************************************************************************/
public class CCouponToDownloadSelectionListComponent
	extends LinearLayout
	{	
	//*******************************************************************
	// private members
	//*******************************************************************
	private static final int 
		_LIST_ITEM_BASE=1000;
	/**
	 * The context is cast to Activity to reach the application's GlobalContainer, so this
	 * component must be created with an Activity.
	 */
	private Context
		_context;
	/**
	 * Keyed by list index, with the coupon barcode as value, and holds the checked rows. An index
	 * is in at most one of this map and _toDeleteCoupons.
	 */
	public @SuppressLint("UseSparseArrays")
	HashMap<Integer,String> 
		_toDownloadCoupons=new HashMap<Integer,String>();
	public @SuppressLint("UseSparseArrays")
	HashMap<Integer,String>
		_toDeleteCoupons=new HashMap<Integer,String>();
	/**
	 * This list is replaced on each rebuild by the main manager's list, and row indices refer to
	 * positions in it.
	 */
	private List<WSCoupon>
		_downloadableCoupons=new ArrayList<WSCoupon>();
	//*******************************************************************
	// Constructor by layout
	//*******************************************************************
	public 
		CCouponToDownloadSelectionListComponent(
			Context context
			)
		{
		super(context);
		this._context=context;
		LinearLayout.LayoutParams llParams=
			new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT
				);		
		this.setLayoutParams(llParams);
		this.setId(R.id.ctdslPanel);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.rgb(246,245,245));
		RebuildLayout();
		}	
	//*******************************************************************
	// Add one item
	//*******************************************************************
	private void
		AddOneItem(int itemIndex)
		{
		Resources
			res=getResources();
	    RelativeLayout
	    	rlItem;
	    rlItem=(RelativeLayout)View.inflate(this._context, R.layout.component_selectable_coupon_list_item, null);
	    // The id encodes the row position. Row 3 gets 1003, which the checkbox listener turns back
	    // into index 3.
	    rlItem.setId(itemIndex+_LIST_ITEM_BASE);
   		//--------------------------------------------------------
   		// Set bitmap
   		//--------------------------------------------------------
		Bitmap b=((GlobalContainer)((Activity)this._context).getApplication()).getBLMainManager().LoadCouponBitmap(_downloadableCoupons.get(itemIndex), false, false);
		// If the loader returns null, the image defined in the row template is kept.
		if (b!=null)
			{
			ImageView x1=(ImageView) rlItem.findViewById(R.id.component_selectable_coupon_list_item_ivCouponImage);
	     	x1.setImageBitmap(b);
			}
   		//--------------------------------------------------------
   		// Set coupon data
   		//--------------------------------------------------------
   		TextView x=(TextView) rlItem.findViewById(R.id.component_selectable_coupon_list_item_tvCouponName);
   		x.setText(this._downloadableCoupons.get(itemIndex).couponName);
		x=(TextView) rlItem.findViewById(R.id.component_selectable_coupon_list_item_tvCouponExpire);
		x.setText(this._downloadableCoupons.get(itemIndex).expiry);
		x=(TextView) rlItem.findViewById(R.id.component_selectable_coupon_list_item_tvCouponDiscount);
		// A '*' discount type holds a price multiplier, shown as percent off: discountValue 0.8
		// gives 100 - 100*0.8 = 20, followed by the discount unit text. Any other type is an
		// amount, placed into the currency pattern's %s and shown with a leading minus.
		if (this._downloadableCoupons.get(itemIndex).discountType.equals("*"))
			{
			String price=CString.ToString(new BigDecimal(100).subtract(new BigDecimal(100).multiply(this._downloadableCoupons.get(itemIndex).discountValue)), 0, ",");
			price=price+" "+res.getString(R.string.discount_unit);
			x.setText(price);			
			}
		else
			{
			String price=CString.ToString(this._downloadableCoupons.get(itemIndex).discountValue, 0, ",");
			price=res.getString(R.string.currency).replace("%s", price);
			x.setText("-"+price);			
			}
		//--------------------------------------------------------
   		// Set checkbox:
		// For default delete behaviour, the selection is 'true' and the very to download is already in the hashmap
   		//--------------------------------------------------------
   		CheckBox y=(CheckBox) rlItem.findViewById(R.id.component_selectable_coupon_list_item_checkbox);
		// Default is 'selected', so we include the coupon by default!
   		this._toDownloadCoupons.put(itemIndex, this._downloadableCoupons.get(itemIndex).couponBarcode);
   		// The check state is set before the listener is attached, so this call does not fire
   		// onCheckedChanged. The barcode was already put into _toDownloadCoupons just above.
   		y.setChecked(true);
		y.setOnCheckedChangeListener(new SelectedCheckBoxListener());
   		//--------------------------------------------------------
   		// Add item to main layout
   		//--------------------------------------------------------
	    this.addView(rlItem);
		}
	//*******************************************************************
	// Clear the panel 
	//*******************************************************************
	public void
		ClearLayout()
		{
		int
			childCount,
			i;
		View
			vItem;

		// Only views are removed here, and both selection maps are left as they are.
		try
			{
			// Children are removed at index i, which moves on only when a child cannot be removed,
			// because after a removal the next child slides into that index. The counter starts at
			// the original child count, so the loop runs exactly that many times.
			childCount=getChildCount();
			i=0;			
			while (childCount>0)
				{
				try
					{				
					// All list items are layouts!
					vItem=this.getChildAt(i);
					// A LinearLayout child that is not a RelativeLayout fails the cast below, and
					// the outer catch skips it by advancing i.
					if ((vItem instanceof RelativeLayout) || (vItem instanceof LinearLayout))
						{
						RelativeLayout rl=(RelativeLayout)vItem;
						int c1=rl.getChildCount();
						int j=0;
						while (c1>0)
							{
							try
								{
								vItem=rl.getChildAt(j);							
								rl.removeView(vItem);
								// The image is cleared after removal so the detached view no
								// longer holds the coupon bitmap.
								if (vItem instanceof ImageView)
									((ImageView)vItem).setImageDrawable(null);
								}
							catch (Exception exc)
								{
								j++;
								}
							c1--;
							}
						try
							{
							removeView(rl);											
							rl.setOnClickListener(null);
							rl.setOnCreateContextMenuListener(null);
							}
						catch (Exception excc)
							{
							//--------------------------------
							// Oops, keep the item (rare! check memory if happens often)
							//--------------------------------
							i++;
							}
						}
					else
						i++;
					}
				catch (Exception exc)
					{
					i++;
					}
				childCount--;
				}
			}
		catch (Exception exc)
			{
			return;
			}
		}	
	//*******************************************************************
	// Rebuilds the layout (optimized for fast deletion)
	//*******************************************************************
	private void
		RebuildLayout()
		{
		//--------------------------------------------------------
		// Clear present selection
		//--------------------------------------------------------
		ClearLayout();
		//--------------------------------------------------------
		// Build new layout:
		//--------------------------------------------------------
		// Load the list from temporary storage of global application container
		this._downloadableCoupons=((GlobalContainer)((Activity)this._context).getApplication())
				.getBLMainManager()
				.GetTemporaryAllDownloadableCoupons();
		// Rows are added in list order, so row index, view id and list position stay aligned.
		for (int i=0;i<this._downloadableCoupons.size();i++)
			AddOneItem(i);		
		}

	//*************************************************
	// Inner listener class for the item checkboxes
	//*************************************************
	public class 
		SelectedCheckBoxListener
		implements CompoundButton.OnCheckedChangeListener 
		{

		@Override
		public void onCheckedChanged(
			CompoundButton buttonView,
			boolean isChecked
			)
			{
			try
				{
				// The checkbox's direct parent is expected to be the inflated row. Any other
				// parent fails the cast, and the exception is ignored.
				RelativeLayout r=(RelativeLayout) buttonView.getParent(); // RelativeLayout defined in xml item template!
				int i=r.getId()-_LIST_ITEM_BASE;
				// i<0 is an error condition - no list item in parent. In this case we can do nothing!
				if (i>=0)
					{
					// Each branch removes the index from the opposite map before adding it, so
					// unchecking coupon 2 moves its barcode from _toDownloadCoupons to
					// _toDeleteCoupons.
					if (isChecked)
						{
						_toDeleteCoupons.remove(Integer.valueOf(i));
						_toDownloadCoupons.put(i, _downloadableCoupons.get(i).couponBarcode);				
						}
					else
						{
						_toDownloadCoupons.remove(Integer.valueOf(i));
						_toDeleteCoupons.put(i, _downloadableCoupons.get(i).couponBarcode);				
						}
					}
				}
			catch (Exception exc)
				{
				// Do nothing!
				}
			}		
		}
 
	}
