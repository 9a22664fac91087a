/*
 * Builds a vertical list of selectable rows, one inflated row per non-null item of a list, and
 * lets the user flip each item's selected flag by tapping its mark icon. The constructor and
 * RebuildSelectionList store the list and call BuildSelectionList, which clears old rows through
 * ClearLayout and then adds rows through AddOneSelectionListItem. Click listeners write straight
 * into the stored list, so GetResultSelectionList returns that same list with flags changed in
 * place. Two handlers show and dismiss one progress dialog kept in a shared field.
 */
package diad.retail.mobile.demo.gui;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import diad.client.bl.elements.CCouponPreferencesOrProductNotificationSelectionItem;
import diad.retail.mobile.demo.R;

import java.util.ArrayList;
import java.util.List;

public class TSComponentSelectionList extends LinearLayout
{	
	/**
	 * Row ids are this base plus the row's position among non-null items, so the third shown row
	 * gets id 1002.
	 */
	private static final int _LIST_ITEM_BASE = 1000;
	
	private ScrollView _svSelectionMenuItems;
	private List<CCouponPreferencesOrProductNotificationSelectionItem> _selectionList = null;
	
	public TSComponentSelectionList(ScrollView svSelectionList, List<CCouponPreferencesOrProductNotificationSelectionItem> selectionList) 
	{
		// The view takes the scroll view's context, so svSelectionList must not be null.
		super(svSelectionList.getContext());
		_selectionList = new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>();
		_svSelectionMenuItems = svSelectionList;
		_selectionList = selectionList;
		
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(llParams);
		this.setId(R.id.TS_SELECTION_LIST_LINEAR_LAYOUT);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOrientation(LinearLayout.VERTICAL);		
		
		BuildSelectionList();
	}
	
	/**
	 * Returns the stored list with any toggles made by clicks; it is null if null was passed in.
	 */
	public List<CCouponPreferencesOrProductNotificationSelectionItem> GetResultSelectionList()
	{
		return _selectionList;
	}
	
	/**
	 * Replaces the list and redraws every row; listeners on the old rows go away with those rows.
	 */
	public void RebuildSelectionList(List<CCouponPreferencesOrProductNotificationSelectionItem> selectionList)
	{
		_selectionList = selectionList;
		BuildSelectionList();
	}
	
	private void BuildSelectionList()
	{
		ClearLayout();
		// Counts only non-null items, so for [A, null, B] the row for B is drawn at position 1.
		int _count = 0;
		if (_selectionList != null)
		{
			for(int i = 0; i < _selectionList.size(); i++)
			{
				if (_selectionList.get(i) != null)
				{
					AddOneSelectionListItem(_selectionList.get(i), _count);
					_count++;
				}
			}
		}
	}
		
	private void AddOneSelectionListItem(CCouponPreferencesOrProductNotificationSelectionItem selectionListItem, int itemIndex)
	{
		Resources res = getResources();
		
		RelativeLayout rlItem = (RelativeLayout)View.inflate(_svSelectionMenuItems.getContext(),
	    	      R.layout.ts_component_selection_list_item, null);
		
		// Every row gets the same fixed pixel height, read from a dimension resource.
		int itemHeightPx = res.getDimensionPixelSize(R.dimen.ts_component_recommendation_list_item_height);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				itemHeightPx);
		rlItem.setLayoutParams(llParams);
		rlItem.setId(_LIST_ITEM_BASE + itemIndex);
		
		TextView tvMenuText = (TextView)rlItem.findViewById(R.id.ts_component_selection_list_item_tvMenuText);
		tvMenuText.setText(selectionListItem.name);
			
		RelativeLayout rlMenuColorFieldStart = (RelativeLayout)rlItem.findViewById(R.id.ts_component_selection_list_item_rlMenuColorFieldStart);
		
		// Colors repeat every five rows: row 7 gives 7 % 5 = 2, the third color.
		int colorIndex = itemIndex % 5;		
		switch (colorIndex)
		{
			case 0:
				rlMenuColorFieldStart.setBackgroundColor(res.getColor(R.color.ts_component_selection_list_item_menu_start_field_color1));
				break;
			case 1:
				rlMenuColorFieldStart.setBackgroundColor(res.getColor(R.color.ts_component_selection_list_item_menu_start_field_color2));
				break;
			case 2:
				rlMenuColorFieldStart.setBackgroundColor(res.getColor(R.color.ts_component_selection_list_item_menu_start_field_color3));
				break;
			case 3:
				rlMenuColorFieldStart.setBackgroundColor(res.getColor(R.color.ts_component_selection_list_item_menu_start_field_color4));
				break;
			case 4:
				rlMenuColorFieldStart.setBackgroundColor(res.getColor(R.color.ts_component_selection_list_item_menu_start_field_color5));
				break;
			default:
				break;
		}
		
		RelativeLayout rlMenuText = (RelativeLayout)rlItem.findViewById(R.id.ts_component_selection_list_item_rlMenuText);		
		// Row backgrounds alternate by position, so row 7 uses the odd selector.
		if (itemIndex % 2 == 0)
			rlMenuText.setBackgroundDrawable(res.getDrawable(R.drawable.ts_selection_row_even_selector));
		else
			rlMenuText.setBackgroundDrawable(res.getDrawable(R.drawable.ts_selection_row_odd_selector));
			
		ImageView ivMarkItem = (ImageView)rlItem.findViewById(R.id.ts_component_selection_list_item_ivMarkItem);
		// The icon starts out showing the item's current selected flag.
		if (selectionListItem.selected)
			ivMarkItem.setImageDrawable(res.getDrawable(R.drawable.ts_icon_mark_selected));
		else
			ivMarkItem.setImageDrawable(res.getDrawable(R.drawable.ts_icon_mark_unselected));
		
		// The listener keeps the item's position in the full list, nulls included, found with
		// indexOf; for [A, null, B] the row for B is 1 but its listener index is 2.
		ivMarkItem.setOnClickListener(new MarkItemListener(_selectionList.indexOf(selectionListItem)));
		
		this.addView(rlItem);
	}	
	
	/**
	 * onClick reads _selectionList when the click happens, not when the listener was made.
	 */
	private class MarkItemListener implements View.OnClickListener
    {
    	int selectedIndex = -1;
    	
		public MarkItemListener(int itemIndex)
    	{
    		selectedIndex = itemIndex;
    	}
    	
    	@Override
    	public void onClick(View v) 
    	{
    		// An index of -1 means indexOf did not find the item, so the click is ignored.
    		if (selectedIndex != -1)
    		{
    			ImageView ivMarkItem = (ImageView)v;
    			
    			// Flips the flag on the list item itself and then redraws only this icon, with no
    			// rebuild of the list.
    			_selectionList.get(selectedIndex).selected = !_selectionList.get(selectedIndex).selected;    			
    			
    			if (_selectionList.get(selectedIndex).selected)
    			{
    				ivMarkItem.setImageDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_selected));		
    			}
    			else
    			{
    				ivMarkItem.setImageDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_unselected));
    			}
    		}
    	}
    }
	
	/**
	 * Shared by both handlers; null means no dialog is showing.
	 */
	private ProgressDialog _waitingDialog = null;
	
	@SuppressWarnings("unused")
	private Handler ShowWaitingDialogHandler = new Handler()
    {
            @Override
            public void handleMessage(Message msg)
            {
            	try
                {
            		Resources res = getResources();
            		// arg1 and arg2 are read as string resource ids for the title and the message.
            		// A show request while a dialog is open does nothing, and any exception is
            		// swallowed.
            		if (_waitingDialog == null)
            			_waitingDialog = ProgressDialog.show(_svSelectionMenuItems.getContext(), res.getString(msg.arg1), res.getString(msg.arg2) , true, true);
                }
                catch (Exception Ex)
                {
                }                
                super.handleMessage(msg);
            }
    };
    
    @SuppressWarnings("unused")
	private Handler HideWaitingDialogHandler = new Handler()
    {
            @Override
            public void handleMessage(Message msg)
            {
            	try
                {
            		// Clearing the field after dismissing lets the next show message create a new
            		// dialog.
            		if (_waitingDialog != null)
            		{
	                	_waitingDialog.dismiss();
	                	_waitingDialog = null;
            		}
                }
                catch (Exception Ex)
                {
                }                
                super.handleMessage(msg);
            }
    };
    
	// Removes every item row together with its children and listeners; rows that cannot be removed are skipped.
	private void ClearLayout()
	{
		View vItem = null;
		int itemChildCount = 0;
		int _viewCount;
		int notRemovedCount = 0;
		try
		{
			_viewCount = this.getChildCount();
		}
		catch(Exception err)
		{
			// If the child count cannot be read, nothing is removed.
			return;
		}
		// The loop runs once for each child that was there at the start. Removing a child moves
		// later children down to the same index, so notRemovedCount only grows to step past
		// children that could not be taken off.
		while(_viewCount > 0)
		{			
			try
			{
				vItem = (View)this.getChildAt(notRemovedCount);
				if (vItem instanceof RelativeLayout || vItem instanceof LinearLayout)
				{
					RelativeLayout rlItem = (RelativeLayout)vItem;					
					
					itemChildCount = rlItem.getChildCount();
					int notRemovedItemChildCount = 0;
					// Same scheme one level down: children of the row are taken from the same
					// index until the count runs out.
					while(itemChildCount > 0)
					{
						try
						{
							vItem = (View)rlItem.getChildAt(notRemovedItemChildCount);
							rlItem.removeView(vItem);	
							// Drops the image from each removed ImageView, such as the mark icon.
							if (vItem instanceof ImageView)
							{
								((ImageView)vItem).setImageDrawable(null);
							}
							vItem = null;
						}
						catch(Exception err)
						{
							notRemovedItemChildCount++;
						}
						itemChildCount--;
					}
					itemChildCount = 0;
					// The row leaves this layout only after its children are gone, and then its
					// listeners are set to null.
					this.removeView(rlItem);
					rlItem.setOnTouchListener(null);
					rlItem.setOnClickListener(null);
					rlItem.setOnCreateContextMenuListener(null);
					rlItem = null;
				}
				else
				{
					notRemovedCount++;
				}
			}
			catch(Exception err)
			{
				notRemovedCount++;
			}
			_viewCount--;
		}
	}
}
