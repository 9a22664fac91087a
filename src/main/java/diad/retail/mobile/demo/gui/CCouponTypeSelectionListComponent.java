/*
 * Builds a vertical checklist of coupon preference types from the main manager's temporary
 * coupon-preferences list, and each row shows the item's name with a checkbox set from its
 * selected flag. The constructor sets up the panel, and RebuildLayout fills it through AddOneItem.
 * Row ids are the list index plus _LIST_ITEM_BASE, so the checkbox listener can map a toggle back
 * to its item. The listener records only changes: checking puts the item id in _addedCouponTypes
 * and unchecking puts it in _deletedCouponTypes, each time removing the index from the other map.
 */
package diad.retail.mobile.demo.gui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import diad.client.bl.elements.CCouponPreferencesOrProductNotificationSelectionItem;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**************************************************************************
* Renders an example list for selection (used for textual lists).
**************************************************************************/
public class CCouponTypeSelectionListComponent
	extends LinearLayout
	{	
	//*******************************************************************
	// Coupon types in selection list:
	//*******************************************************************
	private static final int 
		_LIST_ITEM_BASE=1000;
	/**
	 * The context is cast to Activity to reach the application's GlobalContainer, so this
	 * component must be created with an Activity.
	 */
	private Context
		_context;
	// Keys: List index, values: couponPreference ID
	public @SuppressLint("UseSparseArrays")
	HashMap<Integer,Integer> 
		_addedCouponTypes=new HashMap<Integer,Integer>();
	/**
	 * Holds the indices last toggled off, and an index is never in this map and _addedCouponTypes
	 * at the same time.
	 */
	public @SuppressLint("UseSparseArrays")
	HashMap<Integer,Integer>
		_deletedCouponTypes=new HashMap<Integer,Integer>();
	/**
	 * This list is replaced at each rebuild, and row indices refer to positions in it.
	 */
	private List<CCouponPreferencesOrProductNotificationSelectionItem>
		_couponTypeList=new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>();
	//*******************************************************************
	// Constructor by layout
	//*******************************************************************
	public 
		CCouponTypeSelectionListComponent(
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
		this.setId(R.id.ctslPanel);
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
	    RelativeLayout
	    	rlItem;
	    rlItem=(RelativeLayout)View.inflate(this._context, R.layout.component_selectable_listview_item, null);
	    // Row 5 gets id 1005, which the listener turns back into index 5.
	    rlItem.setId(itemIndex+_LIST_ITEM_BASE);
   		//--------------------------------------------------------
   		// Set content text:
   		//--------------------------------------------------------
   		TextView x=(TextView) rlItem.findViewById(R.id.component_selectable_listview_item_string);
   		x.setText(this._couponTypeList.get(itemIndex).name);
   		//--------------------------------------------------------
   		// Set checkbox:
   		//--------------------------------------------------------
   		CheckBox y=(CheckBox) rlItem.findViewById(R.id.component_selectable_listview_item_checkbox);
   		// The initial state comes from the item and is set before the listener is attached, so
   		// untouched rows appear in neither map. A preselected row that is never clicked is not in
   		// _addedCouponTypes.
   		y.setChecked(this._couponTypeList.get(itemIndex).selected);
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

		try
			{
			// Removal always happens at index i, and the next child slides into that slot. i
			// advances only when a child cannot be removed, and the countdown limits the loop to
			// the original child count.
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
								// Clearing the drawable after removal drops the detached view's
								// image reference.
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
		this._couponTypeList=((GlobalContainer)((Activity)this._context).getApplication())
				.getBLMainManager()
				.getTemporaryCouponPreferencesList();
		// Adding rows in list order keeps row index, view id and list position aligned.
		for (int i=0;i<this._couponTypeList.size();i++)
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
				// A checkbox whose parent is not the inflated row fails the cast, and the toggle
				// is silently ignored.
				RelativeLayout r=(RelativeLayout) buttonView.getParent(); // RelativeLayout defined in xml item template!
				int i=r.getId()-_LIST_ITEM_BASE;
				// i<0 is an error condition - no list item in parent. In this case we can do nothing!
				if (i>=0)
					{
					// The maps hold the last toggle, not the net change. Turning an unselected row
					// on and then off leaves its id only in _deletedCouponTypes.
					if (isChecked)
						{
						_deletedCouponTypes.remove(Integer.valueOf(i));
						_addedCouponTypes.put(i, _couponTypeList.get(i).id);				
						}
					else
						{
						_addedCouponTypes.remove(Integer.valueOf(i));
						_deletedCouponTypes.put(i, _couponTypeList.get(i).id);				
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
