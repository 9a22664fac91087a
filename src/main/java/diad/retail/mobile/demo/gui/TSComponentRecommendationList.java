/*
 * Shows recommended products as a vertical list of rows, one row per non-null product, with the
 * product's image, author, title and price and two tap targets. Each build runs as an AsyncTask.
 * onPreExecute posts a message that opens a progress dialog, and doInBackground asks the
 * application's main manager for each product's bitmap off the UI thread. onPostExecute then
 * clears the old rows, adds new ones and posts a message that closes the dialog. The shown
 * products are mirrored in _shownRecommendationList, so a tapped row's position maps back to its
 * product, which is passed to the supplied event interface.
 */
package diad.retail.mobile.demo.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenretor.conversions.CString;

import diad.client.ws.vscbo.elements.WSProduct;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.util.ArrayList;
import java.util.List;

public class TSComponentRecommendationList extends LinearLayout
{	
	/**
	 * Supplies the context for this view, for row inflation and for the dialog; that context must
	 * be an Activity, because it is cast to one to reach the GlobalContainer application.
	 */
	private ScrollView _svRecommendationList;
	/**
	 * List as last handed in; it may be null or hold null entries, and both cases are handled when
	 * building.
	 */
	private List<WSProduct> _recommendationList = new ArrayList<WSProduct>();
	/**
	 * Non-null products in the order their rows were added, so row position n is element n here;
	 * each build replaces the whole list.
	 */
	private List<WSProduct> _shownRecommendationList = new ArrayList<WSProduct>();
	/**
	 * Non-null only while a dialog is open; the show handler checks it so no second dialog is
	 * opened, and the hide handler dismisses it and clears it.
	 */
	private ProgressDialog _waitingDialog = null;
	/**
	 * May be null, in which case taps on rows do nothing.
	 */
	private TSInterfaceRecommendationListItemEvents _listItemEvents = null;

    /**
     * Row view ids are position plus this base, e.g. the third shown row (position 2) gets id
     * 1002.
     */
    private static final int _LIST_ITEM_BASE = 1000;

    public TSComponentRecommendationList(ScrollView svRecommendationList, List<WSProduct> recommendationlist, TSInterfaceRecommendationListItemEvents listItemEvents)
    {
        // svRecommendationList must be non-null, since its context is read before any field is
        // set.
        super(svRecommendationList.getContext());
    
        _svRecommendationList = svRecommendationList;
        _recommendationList = recommendationlist;
        _listItemEvents = listItemEvents;
	
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
        setLayoutParams(llParams);
	
        setId(R.id.TS_RECOMMENDATION_LIST_LINEAR_LAYOUT);	
        setBackgroundColor(0x00000000);
	setOrientation(LinearLayout.VERTICAL);
	
	// The fields are set above so the task reads them; rows appear only later, when onPostExecute
	// runs on the UI thread.
	CBuildRecommendationListTask buildRecommendationListTaks = new CBuildRecommendationListTask();
	buildRecommendationListTaks.execute("");
    }

    public void RebuildRecommendationList(List<WSProduct> recommenationList)
    {
	// Swapping the reference is enough, because the task reads the field in both steps. An earlier
	// task that has not yet finished also builds from this new list, since its onPostExecute reads
	// the field rather than a copy.
	_recommendationList = recommenationList;
	
	CBuildRecommendationListTask buildRecommendationListTaks = new CBuildRecommendationListTask();
	buildRecommendationListTaks.execute("");
    }
	
    private class CBuildRecommendationListTask extends AsyncTask<String, String, String>
    {
	@Override
	protected void onPreExecute()
	{
            // Runs on the UI thread; the dialog's title and message travel as string resource ids
            // in arg1 and arg2 and are resolved by ShowWaitingDialogHandler.
            Message msg = new Message();			
            msg.arg1 = R.string.waiting_dialog_please_wait;
            msg.arg2 = R.string.waiting_dialog_sync;
            ShowWaitingDialogHandler.sendMessage(msg);
	}
		
	@Override
	protected String doInBackground(String... params)
	{
            // A local copy of the reference keeps this loop on one list even if
            // RebuildRecommendationList swaps the field in the meantime.
            List<WSProduct> recommendationList = _recommendationList;
            if(recommendationList != null)
            {
                for(int i=0; i<recommendationList.size(); i++)
                {
                    // Null entries are skipped here and get no row later. The same manager call is
                    // made again for each row on the UI thread in AddOneRecommendationListItem;
                    // here it runs on the worker thread first.
                    if(recommendationList.get(i) != null)
                    {
                        ((GlobalContainer) ((Activity)_svRecommendationList.getContext()).getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(recommendationList.get(i), 1);
                    }
                }
            }
            // The result is ignored by onPostExecute.
            return "";
	}
		
	@Override
	protected void onProgressUpdate(String... values)
	{
	}
		
	@Override
	protected void onPostExecute(String result)
	{
            // Old rows are removed before new ones are added, so the layout holds only rows for
            // the current list.
            ClearLayout();
            _shownRecommendationList = new ArrayList<WSProduct>();
			
            // count is the position among shown rows, not the source index: for [a, null, b], b
            // gets position 1, which is also its index in _shownRecommendationList.
            int count = 0;
            if(_recommendationList != null)
            {			
		for(int i=0; i<_recommendationList.size(); i++)
		{
                    if(_recommendationList.get(i) != null)
                    {
                        _shownRecommendationList.add(_recommendationList.get(i));
                        AddOneRecommendationListItem(_recommendationList.get(i), count);
                    	count++;
                    }				
		}
            }
			
            // The dialog is closed even when the list is null or empty and no rows were added.
            HideWaitingDialogHandler.sendMessage(new Message());		
	}
    }
	
    /**
     * itemIndex must equal the product's position in _shownRecommendationList, because both click
     * listeners look the product up there by that number.
     */
    private void AddOneRecommendationListItem(WSProduct recommendationListItem, int itemIndex)
    {
	Resources res = getResources();
		
	// The row is inflated without a parent, so its layout params are set here and addView at the
	// end attaches it.
	RelativeLayout rlItem = (RelativeLayout) View.inflate(_svRecommendationList.getContext(), R.layout.ts_component_recommendation_list_item, null);
        rlItem.setId(itemIndex+_LIST_ITEM_BASE);
			
	// The fixed row height comes from a dimension resource, already converted to pixels.
	int itemHeightPx = res.getDimensionPixelSize(R.dimen.ts_component_recommendation_list_item_height);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeightPx);
        rlItem.setLayoutParams(rlParams);
			
	ImageView ivImage = (ImageView) rlItem.findViewById(R.id.ts_component_recommendation_list_item_ivProductImage);	
	Bitmap image = ((GlobalContainer) ((Activity)_svRecommendationList.getContext()).getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(recommendationListItem, 1);
	// When the manager returns no bitmap, the row shows the R.drawable.none placeholder instead.
	if(image != null)
	{
            ivImage.setImageDrawable(new BitmapDrawable(image));
	}
	else
	{
            ivImage.setImageDrawable(res.getDrawable(R.drawable.none));
	}
			
	TextView tvProductNameLine1 = (TextView) rlItem.findViewById(R.id.ts_component_recommendation_list_item_tvProductName_Line1);
	tvProductNameLine1.setText(recommendationListItem.author);
        tvProductNameLine1.setOnClickListener(new OpenDetailsButtonListener(itemIndex));

        TextView tvProductNameLine2 = (TextView) rlItem.findViewById(R.id.ts_component_recommendation_list_item_tvProductName_Line2);
	tvProductNameLine2.setText(recommendationListItem.title);
        tvProductNameLine2.setOnClickListener(new OpenDetailsButtonListener(itemIndex));
	
        String price = CString.ToString(recommendationListItem.listPrice,0,",");
        TextView tvProductPrice = (TextView) rlItem.findViewById(R.id.ts_component_recommendation_list_item_tvPrice);
	// Every "%s" in the currency string is replaced by the formatted price.
	tvProductPrice.setText(res.getString(R.string.currency).replace("%s", price));
			
	TextView tvUnknown = (TextView) rlItem.findViewById(R.id.ts_component_recommendation_list_item_tvUnknown);
	tvUnknown.setText("");
			
	// Position 0 and other even positions take the even colours, odd positions the odd ones; e.g.
	// position 3 is odd.
	if(itemIndex%2 == 0)
	{
            rlItem.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_even_row_bg_color));
            tvProductPrice.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_even_price_field_bg_color));
            tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_recommendation_list_even_font_color));
            tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_recommendation_list_even_font_color));
            tvProductPrice.setTextColor(res.getColor(R.color.ts_component_recommendation_list_even_font_color));
            tvUnknown.setTextColor(res.getColor(R.color.ts_component_recommendation_list_even_font_color));
	}
        else
        {
            rlItem.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_odd_row_bg_color));
            tvProductPrice.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_odd_price_field_bg_color));
            tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_recommendation_list_odd_font_color));
            tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_recommendation_list_odd_font_color));
            tvProductPrice.setTextColor(res.getColor(R.color.ts_component_recommendation_list_odd_font_color));
            tvUnknown.setTextColor(res.getColor(R.color.ts_component_recommendation_list_odd_font_color));
        }
			
	if(itemIndex%2 == 0)
	{	
            tvProductPrice.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_even_price_field_bg_color));
            tvProductPrice.setTextColor(res.getColor(R.color.ts_component_recommendation_list_even_font_color));
            rlItem.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_even_row_bg_color));
	}
	else
	{
            tvProductPrice.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_odd_price_field_bg_color));
            tvProductPrice.setTextColor(res.getColor(R.color.ts_component_recommendation_list_odd_font_color));
            rlItem.setBackgroundColor(res.getColor(R.color.ts_component_recommendation_list_odd_row_bg_color));
	}
		
	ImageView ivOpenDetails = (ImageView) rlItem.findViewById(R.id.ts_component_recommendation_list_item_ivOpenDetails);
	ivOpenDetails.setOnClickListener(new OpenDetailsButtonListener(itemIndex));
		
	// The whole add-to-shopping-list area is the tap target, not a single child view.
	RelativeLayout rlAddToShoppingList = (RelativeLayout) rlItem.findViewById(R.id.ts_component_recommendation_list_item_rlAddToShoppingList);
	rlAddToShoppingList.setOnClickListener(new AddItemToShoppinglistButtonListener(itemIndex));
			
	// The row is appended at the bottom, so row order follows the order of calls.
	addView(rlItem);
    }
	
	
    /**
     * Resolves its position against _shownRecommendationList at tap time; a rebuild removes the
     * old rows, so live positions refer to the newly shown list.
     */
    private class OpenDetailsButtonListener implements OnClickListener
    {    	
        /**
         * -1 means no position, and onClick then ignores the tap.
         */
        int selectedIndex = -1;	
		
    	public OpenDetailsButtonListener(int itemIndex)
    	{
            selectedIndex = itemIndex;
    	}
		
    	public void onClick(View v)
    	{
            if(selectedIndex != -1)
            {
                WSProduct item = _shownRecommendationList.get(selectedIndex);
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
    
    /**
     * Works like the details listener, but raises the add-to-shopping-list event.
     */
    private class AddItemToShoppinglistButtonListener implements OnClickListener
    {    	
        int selectedIndex = -1;	
		
    	public AddItemToShoppinglistButtonListener(int itemIndex)
    	{
            selectedIndex = itemIndex;
    	}
		
    	public void onClick(View v)
    	{
            if(selectedIndex != -1)
            {
                WSProduct item = _shownRecommendationList.get(selectedIndex);
                if(item != null)
                {
                    if(_listItemEvents != null)
                    {
			_listItemEvents.onAddItemToShoppingListEvent(item);
                    }
                }
            }
    	}
    }	

    // Removes every row and its children; views that fail to be removed are skipped by index.
    private void ClearLayout()
    {
        int numberOfRowsInScrollview = -1;

        // Any failure, even in getChildCount, is swallowed, so ClearLayout never throws into
        // onPostExecute.
        try
        {
            numberOfRowsInScrollview = getChildCount();
            int notRemovedViews = 0; 
            // Runs once per row counted at the start; notRemovedViews is the index of the next row
            // to try. Example: rows A, B, C where B fails to be removed: A goes at index 0, B
            // fails at 0 so the index becomes 1, C goes at 1, and B stays.
            for(int i=numberOfRowsInScrollview; i>0; i--)
            {
                try
                {
                    View view = getChildAt(notRemovedViews);
                    // A child that is a LinearLayout but not a RelativeLayout fails the cast below
                    // and is counted as skipped by the outer catch.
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

                                // Clearing the drawable after removal drops the ImageView's
                                // reference to the product's bitmap drawable.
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
                            // The row's own listeners are cleared only after it has left the
                            // layout.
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
     * Built during field initialisation, so it handles messages on the looper of the thread that
     * constructs the view. It opens an indeterminate dialog the user can cancel, and only when
     * none is recorded as open.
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
                    _waitingDialog = ProgressDialog.show(_svRecommendationList.getContext(), res.getString(msg.arg1), res.getString(msg.arg2), true, true);
                }
            }
            catch(Exception e)
            {
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dismisses and forgets the dialog so the next build can open a new one; it does nothing when
     * no dialog is recorded.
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
