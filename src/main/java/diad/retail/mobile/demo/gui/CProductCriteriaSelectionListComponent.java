/*
 * Builds a vertical checklist of product notification criteria from the main manager's temporary
 * product-notification list, and each row shows the item's name with a checkbox preset from its
 * selected flag. RebuildLayout, called from the constructor, clears the panel and adds one row per
 * item through AddOneItem. A row's id is its list index plus _LIST_ITEM_BASE, which lets the
 * checkbox listener find the item again. Each toggle moves the item's id between
 * _addedProductCriterias and _deletedProductCriterias by list index, and callers read these two
 * maps as the changes.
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
public class CProductCriteriaSelectionListComponent
	extends LinearLayout
	{	
	private static final int 
		_LIST_ITEM_BASE=1000;
	/**
	 * The context must be an Activity because it is cast to one to reach the GlobalContainer
	 * application.
	 */
	private Context
		_context;
	// Keys: List index, values: productNotificationID
	public @SuppressLint("UseSparseArrays")
	HashMap<Integer,Integer> 
		_addedProductCriterias=new HashMap<Integer,Integer>();
	/**
	 * Holds the indices last unchecked, and no index is in this map and _addedProductCriterias at
	 * the same time.
	 */
	public @SuppressLint("UseSparseArrays")
	HashMap<Integer,Integer>
		_deletedProductCriterias=new HashMap<Integer,Integer>();
	/**
	 * This list is reassigned on each rebuild, and checkbox indices are positions in it.
	 */
	private List<CCouponPreferencesOrProductNotificationSelectionItem>
		_productCriteriaList=new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>();
	//*******************************************************************
	// Constructor by layout
	//*******************************************************************
	public 
		CProductCriteriaSelectionListComponent(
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
		this.setId(R.id.pcslPanel);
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
	    // For example, item 0 gets id 1000 and item 7 gets id 1007, and the listener subtracts
	    // 1000 to recover the index.
	    rlItem.setId(itemIndex+_LIST_ITEM_BASE);
   		//--------------------------------------------------------
   		// Set content text:
   		//--------------------------------------------------------
   		TextView x=(TextView) rlItem.findViewById(R.id.component_selectable_listview_item_string);
   		x.setText(this._productCriteriaList.get(itemIndex).name);
   		//--------------------------------------------------------
   		// Set checkbox:
   		//--------------------------------------------------------
   		CheckBox y=(CheckBox) rlItem.findViewById(R.id.component_selectable_listview_item_checkbox);
   		// Setting the state before attaching the listener means the preset value fires no event,
   		// so rows start in neither map.
   		y.setChecked(this._productCriteriaList.get(itemIndex).selected);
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
			// Each pass removes the child now at index i, and after a removal the rest shift down
			// so i can stay put. The countdown from the original child count bounds the loop even
			// when some removals fail and i moves forward.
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
								// Clearing the drawable lets the removed view drop its image.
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
		this._productCriteriaList=((GlobalContainer)((Activity)this._context).getApplication())
				.getBLMainManager()
				.getTemporaryProductNotificationList();
		// Rows are added in list order, so row index, view id and list position stay aligned.
		for (int i=0;i<this._productCriteriaList.size();i++)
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
				// The inflated row must be the checkbox's direct parent, or the cast fails and the
				// toggle is dropped.
				RelativeLayout r=(RelativeLayout) buttonView.getParent(); // RelativeLayout defined in xml item template!
				int i=r.getId()-_LIST_ITEM_BASE;
				// i<0 is an error condition - no list item in parent. In this case we can do nothing!
				if (i>=0)
					{
					// Checking row 4 removes index 4 from _deletedProductCriterias and stores that
					// item's id in _addedProductCriterias. Unchecking does the reverse, so only
					// the latest toggle is kept.
					if (isChecked)
						{
						_deletedProductCriterias.remove(Integer.valueOf(i));
						_addedProductCriterias.put(i, _productCriteriaList.get(i).id);				
						}
					else
						{
						_addedProductCriterias.remove(Integer.valueOf(i));
						_deletedProductCriterias.put(i, _productCriteriaList.get(i).id);				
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
