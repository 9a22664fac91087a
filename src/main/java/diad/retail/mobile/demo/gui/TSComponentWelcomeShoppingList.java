/*
 * Renders a shopping list as a vertical stack of inflated rows, meant to sit inside the given
 * scroll view, and reports row clicks to a callback. The constructor and RebuildShoppingList store
 * the list, and BuildShoppingList then clears old rows and adds one row per non-null item. Each
 * row shows the product image, author, title and wanted count, plus a ready mark that is visible
 * when the basket already holds enough of that barcode. Row listeners keep the item's list
 * position and look the item up again in _shoppingList when clicked. Two handlers share
 * _waitingDialog to show and dismiss a progress dialog.
 */
package diad.retail.mobile.demo.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SShoppingListItem;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.util.ArrayList;
import java.util.List;

public class TSComponentWelcomeShoppingList extends LinearLayout
{

	/**
	 * Added to a row's display index to form its view ID, so row 0 gets 1000 and row 3 gets 1003.
	 */
	final private static int _LIST_ITEM_BASE=1000;

	/**
	 * The field holds the caller's list itself, not a copy, and listeners read it at click time,
	 * so a later rebuild changes what a stored position resolves to.
	 */
	private List<SShoppingListItem> _shoppingList = new ArrayList<SShoppingListItem>();
	/**
	 * Non-null only while a dialog opened by ShowWaitingDialogHandler is up, so a repeated show
	 * message opens no second dialog.
	 */
	private ProgressDialog _waitingDialog=null;
	private ScrollView _svShoppingList;
	private TSInterfaceWelcomeShoppingListItemEvents _listItemEvents;
	
	//CONSTRUCTOR
	public TSComponentWelcomeShoppingList(ScrollView svShoppingList,List<SShoppingListItem> shoppinglist,TSInterfaceWelcomeShoppingListItemEvents listItemEvents)
	{
		// The scroll view's context is later cast to Activity, whose application must be a
		// GlobalContainer for the image and basket lookups to work.
		super(svShoppingList.getContext());
		_svShoppingList=svShoppingList;
		_shoppingList=shoppinglist;
		_listItemEvents=listItemEvents;
		
		//Initialize this layout
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(llParams);		
		this.setId(R.id.TS_WELCOME_SHOPPING_LIST_LINEAR_LAYOUT);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOrientation(VERTICAL);
		// Rows are built at once, so the list must be filled before construction.
		BuildShoppingList();
	}
	
	//Public fn to rebuild shopping list
	public void RebuildShoppingList(List<SShoppingListItem> shoppinglist)
	{
		// A null list is accepted, and the rebuild then only clears the existing rows.
		_shoppingList=shoppinglist;
		BuildShoppingList();
	}
	
	//Build list of items
	private void BuildShoppingList()
	{
		// Old rows are removed first so a rebuild does not stack duplicates under them.
		ClearLayout();
		int count=0;
		if (_shoppingList!=null)
		{
			for (int i=0; i<_shoppingList.size(); i++)
			{
				if (_shoppingList.get(i)!=null)
				{
					// count only advances for non-null entries, so the drawn rows get consecutive
					// indices and alternate colors without gaps. For example, [a, null, b] gives b
					// index 1; its buttons take b's own list position, 2.
					AddOneShoppingListItem(_shoppingList.get(i),count);
					count++;
				}				
			}
		}
	
	}
	
	//Add one shopping list item
	private void AddOneShoppingListItem(SShoppingListItem shoppingListItem,int itemIndex)
	{	
		Resources res=this.getResources();

		//Structure ready for adding elements
	    RelativeLayout rlItem = (RelativeLayout) View.inflate(_svShoppingList.getContext(), R.layout.ts_component_welcome_shopping_list_item, null);  
	    // IDs follow the display index, not the list position, so skipped null entries leave no
	    // gaps.
	    rlItem.setId(itemIndex+_LIST_ITEM_BASE);
	    int itemHeightPx=res.getDimensionPixelSize(R.dimen.ts_welcome_shopping_list_item_height);
	    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,itemHeightPx);
	    rlItem.setLayoutParams(rlParams);			    
		
	    //Fill one-product image
	    ImageView ivImage = (ImageView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_ivProduct);
	    // If no bitmap comes back, the placeholder drawable is used instead, so the image slot
	    // never keeps an old picture.
	    Bitmap image=((GlobalContainer)((Activity)this._svShoppingList.getContext()).getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(shoppingListItem.product,1);
	    if (image!=null)
	    {
	    	ivImage.setImageDrawable(new BitmapDrawable(image));
	    }
	    else
	    {
	    	ivImage.setImageDrawable(res.getDrawable(R.drawable.none));  
	    }
	    

		//Fill Text Fields	    
	    TextView tvProductNameLine1 = (TextView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_tvProductName_Line1);
	    tvProductNameLine1.setText(shoppingListItem.product.author);
	    // indexOf gives the first equal element's position, so two equal items in the list both
	    // route clicks to the first one.
	    tvProductNameLine1.setOnClickListener(new OpenDetailsButtonListener(_shoppingList.indexOf(shoppingListItem)));
	    
	    TextView tvProductNameLine2 = (TextView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_tvProductName_Line2);
	    tvProductNameLine2.setText(shoppingListItem.product.title);
	    tvProductNameLine2.setOnClickListener(new OpenDetailsButtonListener(_shoppingList.indexOf(shoppingListItem)));
	    
	    TextView tvProductCount = (TextView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_tvCount);
	    // The count is the wanted quantity followed by the unit string, for example 3 followed by
	    // that unit text.
	    tvProductCount.setText(Integer.toString(shoppingListItem.productNumberOnList)+res.getString(R.string.pieces_unit));
		
	    TextView tvUnknown = (TextView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_tvUnknown);
	    tvUnknown.setText("");
	   
	    //Fill Ready info	    
	    ImageView ivItemReady = (ImageView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_ivItemReady);
	    boolean ready=false;
	    List<SBasketListItem> basketList=((GlobalContainer)((Activity)this._svShoppingList.getContext()).getApplication()).getBLMainManager().getBasketList();
	    for (int i=0; i<basketList.size(); i++)
	    {
	    	// The row is ready if any basket entry has the same barcode and at least the wanted
	    	// count. For example, wanting 2 with 3 in the basket is ready, but 1 in the basket is
	    	// not.
	    	if ((basketList.get(i).product.barcode.equals(shoppingListItem.product.barcode)) && (shoppingListItem.productNumberOnList<=basketList.get(i).productCount) )
	    	{
	    		ready=true;
	    		break;
	    	}
	    }
	    if (ready)
	    {
	    	ivItemReady.setVisibility(View.VISIBLE);
	    	ivItemReady.setImageDrawable(res.getDrawable(R.drawable.ts_icon_mark_selected));
	    }
	    else
	    {
	    	// A GONE view also takes no room, so the unselected icon set next is not shown while
	    	// it stays hidden.
	    	ivItemReady.setVisibility(View.GONE);
	    	ivItemReady.setImageDrawable(res.getDrawable(R.drawable.ts_icon_mark_unselected));
	    }	
	    
	    //Fill Remove Button	    
	    ImageView ivRemoveItem = (ImageView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_ivRemoveItem);
	    // The remove listener looks up its position again at click time, so it acts on whatever
	    // item holds that position then.
	    ivRemoveItem.setOnClickListener(new RemoveButtonListener(_shoppingList.indexOf(shoppingListItem)));
	    
	    //Fill Open Details button	    
	    ImageView ivOpenDetails = (ImageView)rlItem.findViewById(R.id.ts_component_welcome_shopping_list_item_ivOpenDetails);
	    ivOpenDetails.setOnClickListener(new OpenDetailsButtonListener(_shoppingList.indexOf(shoppingListItem)));	   
	  
	    
	    
		// Using the display index keeps rows alternating even when null entries were skipped.
		if ((itemIndex%2)==0)
		{
			rlItem.setBackgroundColor(res.getColor(R.color.ts_component_welcome_shopping_list_even_row_bg_color));
			tvProductCount.setBackgroundColor(res.getColor(R.color.ts_component_shopping_list_list_even_count_field_bg_color));	
		    tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_even_font_color));
		    tvProductNameLine2.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_even_font_color));
		    tvProductCount.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_even_font_color));
		    tvUnknown.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_even_font_color));
		}
		else
		{
			rlItem.setBackgroundColor(res.getColor(R.color.ts_component_welcome_shopping_list_odd_row_bg_color));
			tvProductCount.setBackgroundColor(res.getColor(R.color.ts_component_shopping_list_list_odd_count_field_bg_color));
		    tvProductNameLine1.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_odd_font_color));
		    tvProductNameLine2.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_odd_font_color));
		    tvProductCount.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_odd_font_color));
		    tvUnknown.setTextColor(res.getColor(R.color.ts_component_shopping_list_list_odd_font_color));
		}
	    this.addView(rlItem);
	}
	
	private void ClearLayout()
	{
		View v=null;
		RelativeLayout rlItem=null;
		View vItem=null;
		int childCount;
		//Removing a child shifts the indices, so only children that could not be removed are skipped
		int notRemovedCount=0;
		
		try
		{
			childCount=this.getChildCount();
		}
		catch (Exception e)
		{
			return;
		}
		
		// The loop runs as many times as there were children at the start. Each removal moves the
		// next child down to the same index.
		for (int i=0; i<childCount; i++)
		{
			try
			{
				// notRemovedCount points past children that failed to be removed, so the loop does
				// not try the same one again.
				v=this.getChildAt(notRemovedCount);
				if ((v instanceof RelativeLayout) || (v instanceof LinearLayout))
				{
					rlItem=(RelativeLayout)v;
					
					int childCount2=rlItem.getChildCount();
					int notRemovedCount2=0;
					for (int j=0; j<childCount2; j++)
					{
						try
						{
							// The same index trick as the outer loop: after a removal the next
							// child moves to position notRemovedCount2.
							vItem=rlItem.getChildAt(notRemovedCount2);
							rlItem.removeView(vItem);										
							// Dropping the drawable after removal frees the detached view's
							// reference to the product bitmap.
							if (vItem instanceof ImageView)
							{
								((ImageView)vItem).setImageDrawable(null);
							}
						}
						catch (Exception e)
						{
							notRemovedCount2++;
						}
					}
					try
					{
						this.removeView(rlItem);
						// Listeners are cleared only after the row has been removed from this
						// layout.
						rlItem.setOnTouchListener(null);
						rlItem.setOnClickListener(null);
						rlItem.setOnCreateContextMenuListener(null);
					}
					catch (Exception e)
					{
						notRemovedCount++;
					}

				}
				else
				{
					notRemovedCount++;
				}
				
			}
			catch (Exception e)
			{
				notRemovedCount++;
			}
		
		}
	
	}
	
    /**
     * msg.arg1 and msg.arg2 must be string resource IDs, used as the dialog's title and message.
     * The dialog is indeterminate and can be cancelled, and any failure is ignored.
     */
    private Handler ShowWaitingDialogHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	try
        	{
        		Resources res=TSComponentWelcomeShoppingList.this.getResources();        		
	            if (_waitingDialog==null)
	            {
	            	_waitingDialog = ProgressDialog.show(_svShoppingList.getContext(), res.getString(msg.arg1), res.getString(msg.arg2), true, true);//Spawn Waiting icon
	            }
        	}
        	catch (Exception e){}
            super.handleMessage(msg);
        }
    };
    
    private Handler HideWaitingDialogHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	try
        	{
	            // Setting the field back to null lets a later show message open a new dialog.
	            if (_waitingDialog!=null)
	            {
	            	_waitingDialog.dismiss();
	            	_waitingDialog=null;
	            }
        	}
        	catch (Exception e){}
			super.handleMessage(msg);
        }
    };

	private class RemoveButtonListener implements OnClickListener
	{
		/**
		 * A list position taken when the row was built. The range check in onClick guards against
		 * a list that has shrunk or been replaced since then.
		 */
		int selectedIndex=-1;
		
		public RemoveButtonListener(int itemIndex)
		{
			selectedIndex=itemIndex;
		}
			
		//Shared listener fn
		public void onClick(View v)
		{
			
			//Find selected element
			if ((selectedIndex>-1) && (selectedIndex<_shoppingList.size()))
			{
				//Get selected item
				SShoppingListItem item=_shoppingList.get(selectedIndex);
				// A null entry or a missing callback turns the click into a no-op.
				if ((item!=null) && (_listItemEvents!=null))
				{
					_listItemEvents.onRemoveItemEvent(item);
				}
				
			}
		}
	}

	private class OpenDetailsButtonListener implements OnClickListener
	{
		int selectedIndex=-1;
		
		public OpenDetailsButtonListener(int itemIndex)
		{
			selectedIndex=itemIndex;
		}

		//Shared listener fn
		public void onClick(View v)
		{
			//Find selected element
			if ((selectedIndex>=0) && (selectedIndex<_shoppingList.size()))
			{
				//Get selected item
				SShoppingListItem item=_shoppingList.get(selectedIndex);
				// Same rule as the remove listener: the item is fetched from the current list and
				// forwarded only if it and the callback are non-null.
				if ((item!=null) && (_listItemEvents!=null))
				{
					_listItemEvents.onOpenDetailsOfItemEvent(item);
				}
			}
		}
	}

}
