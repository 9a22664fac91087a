/*
 * Shows search results as a vertical list of rows, one row per non-null SShoppingListItem, with
 * the product's image, author, title, calculated price, a map button and a details button. The
 * rows are built synchronously on the calling thread, both in the constructor and in
 * RebuildSearchResultList, and each build clears the existing rows first. Tapping map or details
 * looks the item up in the current _searchResultList by its index there and passes it to the
 * supplied event interface. Row ids and alternating colours use the position among non-null items
 * instead.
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

import diad.client.bl.elements.SShoppingListItem;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.util.ArrayList;
import java.util.List;

public class TSComponentSearchResultList extends LinearLayout
{	
	/**
	 * Supplies the context for this view and for row inflation; it must be an Activity, because it
	 * is cast to one to reach the GlobalContainer application.
	 */
	private ScrollView _svSearchResultList;
	/**
	 * May be null or hold null entries; the click listeners read it at tap time, not at build
	 * time.
	 */
	private List<SShoppingListItem> _searchResultList = new ArrayList<SShoppingListItem>();
	private ProgressDialog _waitingDialog = null;
	/**
	 * May be null, in which case taps are ignored.
	 */
	private TSInterfaceSearchResultListItemEvents _listItemEvents = null;

	/**
	 * Row id is the position among shown rows plus this base, e.g. position 4 gets id 1004.
	 */
	private static final int _LIST_ITEM_BASE = 1000;	

	public TSComponentSearchResultList(ScrollView svSearchResultList, List<SShoppingListItem> searchResultList, TSInterfaceSearchResultListItemEvents listItemEvents)
	{
		// svSearchResultList must be non-null, since its context is read first.
		super(svSearchResultList.getContext());

		_svSearchResultList = svSearchResultList;
		_searchResultList = searchResultList;
		_listItemEvents = listItemEvents;

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		setLayoutParams(llParams);

		setId(R.id.TS_SEARCH_RESULT_LIST_LINEAR_LAYOUT);	
		setBackgroundColor(0x00000000);
		setOrientation(LinearLayout.VERTICAL);

		// Rows, including the bitmap lookups, are built right away on the calling thread.
		BuildSearchResultList();
	}
	
	public void RebuildSearchResultList(List<SShoppingListItem> searchlist)
	{
            // ClearLayout inside the rebuild removes the old rows and their listeners before the
            // rows for this list are added.
            _searchResultList = searchlist;	
            BuildSearchResultList();
	}

        private void BuildSearchResultList()
	{
            ClearLayout();
			
            // count skips null entries: for [a, null, b], b gets position 1.
            int count = 0;
            if(_searchResultList != null)
            {			
                for(int i=0; i<_searchResultList.size(); i++)
                {
                    if(_searchResultList.get(i) != null)
                    {
			AddOneSearchResultListItem(_searchResultList.get(i), count);
                    	count++;
                    }				
                }
            }
	}	

	/**
	 * Builds one row from the item's product: image, author, title and calculated price. Even and
	 * odd rows use different colours and map button drawables, and map and details taps are tied
	 * to the item's position in the list.
	 */
	private void AddOneSearchResultListItem(SShoppingListItem searchResultListItem, int itemIndex)
	{
		Resources res = getResources();
		
		RelativeLayout rlItem = (RelativeLayout) View.inflate(_svSearchResultList.getContext(), R.layout.ts_component_search_result_list_item, null);
		// The id uses the position among non-null items, so ids stay consecutive from 1000
		// upwards.
		rlItem.setId(itemIndex+_LIST_ITEM_BASE);
			
		int itemHeightPx = res.getDimensionPixelSize(R.dimen.ts_component_search_result_list_item_height);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeightPx);
		rlItem.setLayoutParams(rlParams);
			
		ImageView ivImage = (ImageView) rlItem.findViewById(R.id.ts_component_search_result_list_item_ivProduct);	
		// The item's product must be non-null, since its author, title and calculatedPrice are
		// read below; a missing bitmap shows the R.drawable.none placeholder.
		Bitmap image = ((GlobalContainer) ((Activity)_svSearchResultList.getContext()).getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(searchResultListItem.product, 1);
		if(image != null)
		{
			ivImage.setImageDrawable(new BitmapDrawable(image));
		}
		else
		{
			ivImage.setImageDrawable(res.getDrawable(R.drawable.none));
		}
			
		TextView tvProductNameLine1 = (TextView) rlItem.findViewById(R.id.ts_component_search_result_list_item_tvProductName_Line1);
		tvProductNameLine1.setText(searchResultListItem.product.author);
			
			TextView tvProductNameLine2 = (TextView) rlItem.findViewById(R.id.ts_component_search_result_list_item_tvProductName_Line2);
			tvProductNameLine2.setText(searchResultListItem.product.title);
			
			ImageView ivMapItem = (ImageView) rlItem.findViewById(R.id.ts_component_search_result_list_item_ivMap);
			// The listeners hold the item's index in the full list, not itemIndex: for [a, null,
			// b], b's row has itemIndex 1 but its listeners hold 2, which resolves back to b.
			// indexOf matches with equals, so equal items share the first match's index.
			ivMapItem.setOnClickListener(new OpenMapButtonListener(_searchResultList.indexOf(searchResultListItem)));
			
			ImageView ivOpenDetails = (ImageView) rlItem.findViewById(R.id.ts_component_search_result_list_item_ivOpenDetails);
			ivOpenDetails.setOnClickListener(new OpenDetailsButtonListener(_searchResultList.indexOf(searchResultListItem)));
		
			String price = CString.ToString(searchResultListItem.product.calculatedPrice,0,",");
			TextView tvProductPrice = (TextView) rlItem.findViewById(R.id.ts_component_search_result_list_item_tvPrice);
			// The price is shown as formatted, with no currency string around it.
			tvProductPrice.setText(price);
			
			// Colours and the map drawable follow itemIndex parity, so skipped nulls do not break
			// the alternation.
			if(itemIndex%2 == 0)
			{
				rlItem.setBackgroundColor(res.getColor(R.color.ts_component_search_result_list_even_row_bg_color));
				// Even rows use the inverse map button selector.
				ivMapItem.setBackgroundDrawable(res.getDrawable(R.drawable.ts_map_inverse_button_selector));
				tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_search_result_list_even_font_color));
				tvProductNameLine2.setTextColor(res.getColor(R.color.ts_component_search_result_list_even_font_color));
				tvProductPrice.setTextColor(res.getColor(R.color.ts_component_search_result_list_even_font_color));
			}
			else
			{
				rlItem.setBackgroundColor(res.getColor(R.color.ts_component_search_result_list_odd_row_bg_color));
				ivMapItem.setBackgroundDrawable(res.getDrawable(R.drawable.ts_map_button_selector));
				tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_search_result_list_odd_font_color));
				tvProductNameLine2.setTextColor(res.getColor(R.color.ts_component_search_result_list_odd_font_color));
				tvProductPrice.setTextColor(res.getColor(R.color.ts_component_search_result_list_odd_font_color));
			}

			addView(rlItem);
	}
    	

    /**
     * Looks its item up in the current _searchResultList at tap time and raises the map event.
     */
    private class OpenMapButtonListener implements OnClickListener
    {    	
        int selectedIndex = -1;	
		
    	    public OpenMapButtonListener(int itemIndex)
    	    {
                selectedIndex = itemIndex;
    	    }
		
    	    public void onClick(View v)
    	    {
                // -1 means no position, and the tap is ignored.
                if(selectedIndex != -1)
                {
                    SShoppingListItem item = _searchResultList.get(selectedIndex);
                    if(item != null)
                    {
			if(_listItemEvents != null)
                        {
                            _listItemEvents.onOpenMapOfItemEvent(item);
                        }
                    }
                }
    	    }
    }

    /**
     * Works like the map listener, but raises the details event.
     */
    private class OpenDetailsButtonListener implements OnClickListener
    {    	
        int selectedIndex = -1;	
		
    	public OpenDetailsButtonListener(int itemIndex)
    	{
            selectedIndex = itemIndex;
    	}
		
    	public void onClick(View v)
    	{
            if(selectedIndex != -1)
            {
		SShoppingListItem item = _searchResultList.get(selectedIndex);
                if(item != null)
		{
                    if(_listItemEvents != null)
                    {
			_listItemEvents.onOpenDetailsOfItemEvent(item);
                    }
		}
            }
    	}
    }	

    // Removes every row and its children; views that fail to be removed are skipped by index.
    private void ClearLayout()
    {
        int numberOfRowsInScrollview = -1;
		
	// Any failure is swallowed, so a rebuild continues even if clearing fails.
	try
	{
            numberOfRowsInScrollview = getChildCount();
            int notRemovedViews = 0; 
            // Runs once per row counted at the start; a failed removal moves the index past that
            // row, while a removed row lets the next one slide into the same index.
            for(int i=numberOfRowsInScrollview; i>0; i--)
            {
                try
                {
                    View view = getChildAt(notRemovedViews);
                    if((view instanceof RelativeLayout) || (view instanceof LinearLayout))
                    {
			RelativeLayout rlItem = (RelativeLayout)view;
				
                        int numberOfItemsInRow = rlItem.getChildCount();
			int notRemovedItems = 0;
			for(int j=numberOfItemsInRow; j>0; j--)
			{
                            try
                            {
				View vItem = rlItem.getChildAt(notRemovedItems);						
                                rlItem.removeView(vItem);

                                // The drawable is dropped after removal so the ImageView no longer
                                // holds the product image.
                                if(vItem instanceof ImageView)
                                {
                                    ((ImageView)vItem).setImageDrawable(null);
                                }
                            }
                            catch (Exception e1)
                            {
				notRemovedItems++;
                            }
			}						

			try
			{
                            this.removeView(rlItem);
			    rlItem.setOnTouchListener(null);
			    rlItem.setOnClickListener(null);
			    rlItem.setOnCreateContextMenuListener(null);
                        }
			catch(Exception ex)
			{
                            notRemovedViews++;
                        }				
                    }
                    else
                    {
                        notRemovedViews++;
                    }
                }
                catch(Exception e1)
                {
                    notRemovedViews++;
                }
            }
        }
        catch(Exception e)
        {
        }
    }
    
    /**
     * Opens an indeterminate dialog the user can cancel, with its title and message taken as
     * string resource ids from arg1 and arg2, and only when none is recorded as open.
     */
    private Handler ShowWaitingDialogHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
	    {
                Resources res = getResources();
                if(_waitingDialog == null)
		{
                    _waitingDialog = ProgressDialog.show(_svSearchResultList.getContext(), res.getString(msg.arg1), res.getString(msg.arg2), true, true);
		}
            }
            catch(Exception e)
	    {
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dismisses the recorded dialog and clears the field; it does nothing when no dialog is
     * recorded.
     */
    private Handler HideWaitingDialogHandler = new Handler()
    {			
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                if(_waitingDialog != null)
                {
                    _waitingDialog.dismiss();
                    _waitingDialog = null;
                }
            }
            catch(Exception e)
            {
            }
            super.handleMessage(msg);
        }		
    };	
}
