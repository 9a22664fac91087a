/*
 * Shows a vertical, striped list of coupon rows in a LinearLayout tied to a given ScrollView,
 * filtered by coupon type or expiry, and reports selection, share, remove and details taps to a
 * TSInterfaceCouponListItemEvents listener. The constructor and RebuildCouponList both read the
 * group-display preference, either keep the coupon list as given or repeat each coupon once per
 * its count, and then call BuildCouponList. BuildCouponList clears old rows through ClearLayout
 * and adds one row per shown coupon with AddOneCouponListItem. It then re-selects a row, fires
 * onSelectEvent and colors that row with SetSelectedRowColor. Rows are found by an id equal to
 * their display index plus _LIST_ITEM_BASE, and _lastSelectedIndex carries the selection across
 * rebuilds.
 */
package diad.retail.mobile.demo.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenretor.conversions.CString;

import diad.client.bl.elements.SCoupon;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TSComponentCouponList extends LinearLayout
{
	/**
	 * Offset added to a row's display index to form its view id, so rows 0, 1 and 2 get ids 1000,
	 * 1001 and 1002 and can be found again with findViewById.
	 */
	private static final int _LIST_ITEM_BASE = 1000;
	
	private SharedPreferences _settings = null;
	/**
	 * Coupons the rows are built from. In group mode this is the caller's list itself; otherwise
	 * it is a new list where one coupon object appears once per its count. The row buttons index
	 * into it at click time.
	 */
	private List<SCoupon> _couponList = new ArrayList<SCoupon>();
	private ScrollView _svCouponList = null;
	private TSInterfaceCouponListItemEvents _listItemEvents = null;
	/**
	 * Filter text checked in BuildCouponList. Empty shows every type, and it must not be null
	 * because its length is read.
	 */
	private String _selectedFilterTypeText = "";
	private ProgressDialog _waitingDialog = null;
	/**
	 * Display index of the selected row, or -1 for none. It counts only shown rows and is kept
	 * across rebuilds.
	 */
	private int _lastSelectedIndex = -1;
	private boolean _enableCouponGroupDisplay = false;
	
	public TSComponentCouponList(
			ScrollView svCouponList,
			List<SCoupon> couponlist, 
			TSInterfaceCouponListItemEvents listItemEvents,
			String selectedFilterType)
	{
		super(svCouponList.getContext());

		_settings = PreferenceManager.getDefaultSharedPreferences(svCouponList.getContext());
		
		try
		{
			// If reading the preference fails, the list falls back to one row per coupon copy.
			_enableCouponGroupDisplay = _settings.getBoolean("pref_enable_coupon_groupdisplay", false);
		}
		catch(Exception ex)
		{
			_enableCouponGroupDisplay = false;
		}
		
		_svCouponList = svCouponList;
		
		// In group mode a null list stays null, and BuildCouponList then shows no rows. Without
		// group display, a coupon with count 3 is added three times as the same object and yields
		// three rows, while a count of 0 or less adds none.
		if (_enableCouponGroupDisplay)
		{
			_couponList = couponlist;
		}
		else
		{
			_couponList = new ArrayList<SCoupon>();
			
			if (couponlist != null)
			{
				// Expand coupons
				for (int i = 0; i < couponlist.size(); i++)
				{
					// Add one entry per coupon count
					for (int j = 0; j < couponlist.get(i).count; j++)
					{
						_couponList.add(couponlist.get(i));
					}
				}
			}
		}

		_listItemEvents = listItemEvents;
		_selectedFilterTypeText = selectedFilterType;
		
		//
		// Create layout & add all required components
		//
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		setLayoutParams(llParams);
		setId(R.id.TS_COUPON_LIST_LINEAR_LAYOUT);	
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.VERTICAL);
		
		// This runs last because BuildCouponList reads _couponList, the filter text and
		// _listItemEvents, all set above.
		BuildCouponList();
	}
	
	/**
	 * Moves the highlight. The previously selected row gets back its even or odd stripe color, and
	 * the row at selectedIndex gets the selected color. Both rows are looked up by id, so each
	 * index must belong to a row now in the layout.
	 */
	private void SetSelectedRowColor(int selectedIndex)
	{
		Resources res = getResources();
		
		RelativeLayout rlItem;
		
		if (_lastSelectedIndex != -1)
		{
			rlItem = (RelativeLayout)findViewById(_lastSelectedIndex + _LIST_ITEM_BASE);
			rlItem.setBackgroundColor(getResources().getColor(R.color.ts_selected_row_bg_color));
			
			if ((_lastSelectedIndex % 2) == 0)
				rlItem.setBackgroundColor(res.getColor(R.color.ts_component_coupon_list_even_row_bg_color));
			else
				rlItem.setBackgroundColor(res.getColor(R.color.ts_component_coupon_list_odd_row_bg_color));
		}
		
		if (selectedIndex != -1)
		{
			rlItem = (RelativeLayout)findViewById(selectedIndex + _LIST_ITEM_BASE);
			rlItem.setBackgroundColor(res.getColor(R.color.ts_selected_row_bg_color));
		}
		
		_lastSelectedIndex = selectedIndex;
	}
	
	/**
	 * Replaces the coupons and the filter and rebuilds all rows. The preference is read again on
	 * each call, so a changed setting takes effect, and the old selection index is kept if it is
	 * still in range.
	 */
	public void RebuildCouponList(List<SCoupon> couponlist, String selectedFilterType)
	{
		try
		{
			_enableCouponGroupDisplay = _settings.getBoolean("pref_enable_coupon_groupdisplay", false);
		}
		catch(Exception ex)
		{
			_enableCouponGroupDisplay = false;
		}
		
		if (_enableCouponGroupDisplay)
		{
			_couponList = couponlist;
		}
		else
		{
			_couponList = new ArrayList<SCoupon>();
			
			if (couponlist != null)
			{
				// Expand coupons
				for (int i = 0; i < couponlist.size(); i++)
				{
					// Add one entry per coupon count
					for (int j = 0; j < couponlist.get(i).count; j++)
					{
						_couponList.add(couponlist.get(i));
					}
				}
			}
		}
		
		_selectedFilterTypeText = selectedFilterType;
		
		BuildCouponList();
	}
	
	/**
	 * Rebuilds every row from _couponList. A coupon is shown only if it is non-null, its count
	 * exceeds usedCouponCount, and it passes the filter.
	 */
	private void BuildCouponList()
	{
		Resources res = getResources();
		boolean displayEnable;
		int count = 0;
		
		
		ClearLayout();

		//
		// Add coupons to layout
		//
		if (_couponList != null)
		{
			for (int i = 0; i < _couponList.size(); i++)
			{
				// Skip coupons that are missing or already fully used
				if ((_couponList.get(i) != null) && 
					(_couponList.get(i).count > _couponList.get(i).usedCouponCount))
				{
					// Enabled by default
					displayEnable = true;

					// An empty filter shows all types
					if (_selectedFilterTypeText.length() > 0)
					{
						// The expired entry is matched against the localized string and shows only
						// coupons the BL manager reports as expired. Any other filter text is
						// compared with the coupon type text, ignoring case through toUpperCase.
						if (_selectedFilterTypeText.equals(res.getString(R.string.selectcoupon_filter_expired)) == true)
						{
							// Check if coupon is expired
							displayEnable = (((GlobalContainer)((Activity)_svCouponList.getContext()).getApplication()).getBLMainManager().isCouponExpired(_couponList.get(i)));
						}
						else if ((_couponList.get(i).details.couponType.text.toUpperCase().equals(_selectedFilterTypeText.toUpperCase()) == false))
						{
							// Check if type is not equals to selected type
							displayEnable = false;
						}
					}
					
					// count is the next display index and grows only for shown rows, so ids and
					// stripes stay continuous across skipped coupons.
					if (displayEnable)
					{
						// Add view to linear layout
						AddOneCouponListItem(_couponList.get(i), count++);
					}
				}
				
			}
		}
		
		// If the list shrank, for example a selection of 4 with only 3 rows shown, the selection
		// is dropped here and reset to the first row below.
		if (_lastSelectedIndex >= count)
		{
			_lastSelectedIndex = -1;
		}
		
		if (count > 0)
		{
			if (_lastSelectedIndex == -1)
				_lastSelectedIndex = 0;
			
			// Raise selection event manually
			if (_listItemEvents != null)
			{
				// The coupon is read from the selected row's tag, so the listener receives that
				// display row's coupon.
				_listItemEvents.onSelectEvent((SCoupon)findViewById(_lastSelectedIndex + _LIST_ITEM_BASE).getTag());
			}
			
			// Mark selected row
			SetSelectedRowColor(_lastSelectedIndex);
		}
	}
	
	/**
	 * Inflates one row for a coupon, fills in its image, name, expiry, count and discount, wires
	 * its buttons and adds it to this layout. itemIndex is the display index used for the id, the
	 * stripe and row selection.
	 */
	private void AddOneCouponListItem(SCoupon couponListItem, int itemIndex)
	{
		Resources res = getResources();
		
		//
		// Load layout
		//
		RelativeLayout rlItem = (RelativeLayout)View.inflate(_svCouponList.getContext(), R.layout.ts_component_coupon_list_item, null);
		// Row ids are the display index plus 1000, so SetSelectedRowColor can find a row with
		// findViewById. The index counts only shown rows; the buttons take the coupon's position in _couponList.
		rlItem.setId(itemIndex + _LIST_ITEM_BASE);
		rlItem.setTag(couponListItem);
		int itemHeightPx = res.getDimensionPixelSize(R.dimen.ts_component_coupon_list_item_height);
	    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeightPx);
	    rlItem.setLayoutParams(rlParams);
	    
	    //
	    // Prepare coupon image
	    //
		ImageView ivImage = (ImageView)rlItem.findViewById(R.id.ts_component_coupon_list_item_ivCoupon);
		// A placeholder drawable is used when no bitmap comes back.
		Bitmap image = ((GlobalContainer)((Activity)_svCouponList.getContext()).getApplication()).getBLMainManager().LoadCouponBitmap(couponListItem.details, false, false);
		if (image != null)
		{
			ivImage.setImageDrawable(new BitmapDrawable(image));
		}
		else
		{
			ivImage.setImageDrawable(res.getDrawable(R.drawable.none));
		}

	    
	    //
	    // Prepare coupon description
	    //
		TextView tvCouponName = (TextView)rlItem.findViewById(R.id.ts_component_coupon_list_item_tvCoupon_Line1);
		tvCouponName.setText(couponListItem.details.couponName);

		TextView tvExpiry = (TextView)rlItem.findViewById(R.id.ts_component_coupon_list_item_tvCoupon_Line2);
		
		// Format expiry date
		String formattedExpiryString = (couponListItem.details.expiry.substring(0, 4) + "." + couponListItem.details.expiry.substring(4, 6) + "." + couponListItem.details.expiry.substring(6, 8) + ".");
		tvExpiry.setText(formattedExpiryString);

		//
	    // Prepare product count
	    //
		TextView tvProductCount = (TextView)rlItem.findViewById(R.id.ts_component_coupon_list_item_tvCount);
		// The piece count appears only in group mode, since in expanded mode each row stands for
		// one coupon copy.
		if (_enableCouponGroupDisplay)
		{
			tvProductCount.setText(Integer.toString(couponListItem.count) + res.getString(R.string.pieces_unit));
			tvProductCount.setVisibility(View.VISIBLE);
		}
		else
		{
			tvProductCount.setVisibility(View.GONE);
		}
		
		
	    //
	    // Prepare button share item
	    //
		ImageView ivShareItem = (ImageView)rlItem.findViewById(R.id.ts_component_coupon_list_item_ivShare);
		// The buttons get the position of the first entry equal to this coupon in _couponList, not
		// the display index. In expanded mode every copy therefore reports the first copy, which
		// is the same object.
		ivShareItem.setOnClickListener(new ShareButtonListener(_couponList.indexOf(couponListItem)));
		
		
		//
	    // Prepare button open item details
	    //
		RelativeLayout rlOpenDetails = (RelativeLayout)rlItem.findViewById(R.id.ts_component_coupon_list_item_rlOpenDetails);
		rlOpenDetails.setOnClickListener(new OpenDetailsButtonListener(_couponList.indexOf(couponListItem)));
		
		
		//
		//  Prepare button remove item
		//
		ImageView ivRemoveItem = (ImageView)rlItem.findViewById(R.id.ts_component_coupon_list_item_ivRemoveItem);
		ivRemoveItem.setOnClickListener(new RemoveButtonListener(_couponList.indexOf(couponListItem)));
		
		//
		//  Prepare labels
		//
		TextView tvDiscount = (TextView)rlItem.findViewById(R.id.ts_component_coupon_list_item_tvDiscount);
		String discountText = "";
		// A "*" discount type holds a price multiplier, so a value of 0.85 gives 100 - 85 = 15 and
		// the text -15%. Any other type is an amount put in place of %s in the currency string.
		if (couponListItem.details.discountType.equals("*"))
		{
			discountText = "-" + CString.ToString(new BigDecimal(100).subtract(new BigDecimal(100).multiply(couponListItem.details.discountValue)), 0, ",") + "%";
		}
		else
		{
			discountText = CString.ToString(couponListItem.details.discountValue, 0, ",");
			discountText = "-" + res.getString(R.string.currency).replace("%s", discountText);
		}
		tvDiscount.setText(discountText);
		
		
		//
		// Set background color & image
		//
		if (itemIndex % 2 == 0)
		{
			rlItem.setBackgroundColor(res.getColor(R.color.ts_component_coupon_list_even_row_bg_color));

			ivShareItem.setImageDrawable(res.getDrawable(R.drawable.ts_share_button_selector));

			tvCouponName.setTextColor(res.getColor(R.color.ts_component_coupon_list_even_font_color));
			tvProductCount.setTextColor(res.getColor(R.color.ts_component_coupon_list_even_font_color));
		}
		else
		{
			rlItem.setBackgroundColor(res.getColor(R.color.ts_component_coupon_list_odd_row_bg_color));

			ivShareItem.setImageDrawable(res.getDrawable(R.drawable.ts_share_button_selector));

			tvCouponName.setTextColor(res.getColor(R.color.ts_component_coupon_list_odd_font_color));
			tvProductCount.setTextColor(res.getColor(R.color.ts_component_coupon_list_odd_font_color));
		}

		//
		// Add row to parent
		//
		addView(rlItem);
		
		//
		//  Add event handler to row
		//
		rlItem.setOnClickListener(new SelectItemListener(itemIndex));
	}
	
	/**
	 * Remove all previous created view, images, drawables & layouts
	 */
	private void ClearLayout()
	{
		// notRemovedCount is the position of the next child to examine. Removed children shift the
		// rest down, so it advances only when a child is skipped or throws, and the loop runs once
		// per child present at the start.
		int childCount;
		int notRemovedCount;

		try
		{
			childCount = getChildCount();
			notRemovedCount = 0;
		}
		catch (Exception ex)
		{
			return;
		}

		// Loop once for each child the parent view had at the start
		for (; childCount > 0; childCount--)
		{
			// Process it only if the layout is LinearLayout or RelativeLayout
			try
			{
				RelativeLayout rlItem;

				View view = getChildAt(notRemovedCount);
				// Children of neither layout type stay in place and are stepped over.
				if (!(view instanceof RelativeLayout) && !(view instanceof LinearLayout))
				{
					notRemovedCount++;
					continue;
				}

				// A LinearLayout that is not a RelativeLayout throws on this cast, and the catch
				// below steps over it.
				rlItem = (RelativeLayout) view;

				// Clear all known views (imageviews, textviews, ...)
				int itemCount = rlItem.getChildCount();
				int notRemovedItemCount = 0;
				for (; itemCount > 0; itemCount--)
				{
					try
					{
						View vItem = rlItem.getChildAt(notRemovedItemCount);
						// Each inner child is removed from position notRemovedItemCount and its
						// image drawable cleared, which drops the row's reference to its bitmap.
						rlItem.removeView(vItem);

						if (vItem instanceof ImageView)
						{
							ImageView ivItem = (ImageView)vItem;
							ivItem.setImageDrawable(null);
						}

						vItem = null;
					}
					catch (Exception ex)
					{
						notRemovedItemCount++;
					}
				}

				// Remove current view
				removeView(rlItem);
				// Listeners are cleared after removal so the detached row no longer refers back to
				// this list.
				rlItem.setOnTouchListener(null);
				rlItem.setOnClickListener(null);
				rlItem.setOnCreateContextMenuListener(null);

				// Set null
				rlItem = null;
			}
			catch (Exception ex)
			{
				notRemovedCount++;
			}
		}
	}
	
	
	/**
	 * Shows an indeterminate, cancelable progress dialog whose title and message are string
	 * resource ids passed in msg.arg1 and msg.arg2. Nothing happens while a dialog is already
	 * open.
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
					_waitingDialog = ProgressDialog.show(_svCouponList.getContext(), res.getString(msg.arg1), res.getString(msg.arg2), true, true);
			}
			catch(Exception ex)
			{
				// Ignore
			}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Dismisses any open progress dialog and clears the field, so a later show message can open a
	 * new one.
	 */
	private Handler HideWaitingDialogHandler = new Handler()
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
			catch(Exception ex)
			{
				// Ignore
			}
			
			super.handleMessage(msg);
		}
	};

	/**
	 * The share, remove and open-details listeners hold a _couponList position and look up the
	 * coupon at click time, so a click reads whatever list is current then.
	 */
	private class ShareButtonListener implements View.OnClickListener
	{
		int selectedIndex = -1;
		
		public ShareButtonListener(int itemIndex)
		{
			selectedIndex = itemIndex;
		}
		
		@Override
		public void onClick(View v)
		{
			if (selectedIndex != -1)
			{
				SCoupon item = _couponList.get(selectedIndex);
				
				if (item != null)
				{
					if (_listItemEvents != null)
					{
						_listItemEvents.onShareOfItemEvent(item);
					}
				}
			}
		}
	}
	
	

	private class RemoveButtonListener implements View.OnClickListener
	{
		int selectedIndex = -1;
		
		public RemoveButtonListener(int itemIndex)
		{
			selectedIndex = itemIndex;
		}
		
		@Override
		public void onClick(View v)
		{
			if (selectedIndex != -1)
			{
				SCoupon item = _couponList.get(selectedIndex);
				
				if (item != null)
				{
					if (_listItemEvents != null)
					{
						_listItemEvents.onRemoveItemEvent(item);
					}
				}
			}
		}
	}
	

	private class OpenDetailsButtonListener implements View.OnClickListener
	{
		int selectedIndex = -1;
		
		public OpenDetailsButtonListener(int itemIndex)
		{
			selectedIndex = itemIndex;
		}
		
		@Override
		public void onClick(View v)
		{
			if (selectedIndex != -1)
			{
				SCoupon item = _couponList.get(selectedIndex);
				
				if (item != null)
				{
					if (_listItemEvents != null)
					{
						_listItemEvents.onOpenDetailsOfItemEvent(item);
					}
				}
			}
		}
	}
	
	

	/**
	 * Reports the coupon from the clicked row's tag, then highlights the row by its display index
	 * even when no listener is set.
	 */
	private class SelectItemListener implements View.OnClickListener
	{
		int selectedIndex = -1;
		
		public SelectItemListener(int itemIndex)
		{
			selectedIndex = itemIndex;
		}
		
		@Override
		public void onClick(View v)
		{
			if (selectedIndex != -1)
			{
				SCoupon item = (SCoupon)v.getTag();
				
				if (item != null)
				{
					if (_listItemEvents != null)
					{
						_listItemEvents.onSelectEvent(item);
					}
				}
			}
			
			SetSelectedRowColor(selectedIndex);
		}
	}
}
