/*
 * Shows the basket held by the application's main manager as a vertical stack of rows, one for
 * each non-null item, and passes taps on rows and their buttons to a
 * TSInterfaceBasketListItemEvents listener. The rows carry ids of 1000 plus the row index, and
 * that id is how the selection colouring and the button fallback find a row again. Each query
 * method reads the basket live through the GlobalContainer of the Activity context, so the context
 * must be an Activity. A build first clears the rows, then adds them again, then restores the
 * selection or moves it to the last row and reports it. Two handlers show and hide a progress
 * dialog on request.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenretor.conversions.CString;

import diad.client.bl.elements.SBasketListItem;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;

import java.math.BigDecimal;
import java.util.List;

public class TSComponentShoppingBasketList extends LinearLayout
{
	private ScrollView				_svBasketList;
	private TSInterfaceBasketListItemEvents _listItemEvents;
	private Context					_context;
	/**
	 * Index of the highlighted row, or -1 when no row is selected; the getters use it as an index
	 * straight into the manager's basket list.
	 */
	private int						_lastSelectedIndex = -1;
	/**
	 * Barcode of the selected row as of the last tap, kept so that a tap on the same index can
	 * tell whether that index now holds another item.
	 */
	private String					_lastSelectedItemBarcode = "";
	
	private ProgressDialog	_waitingDialog = null;
	
	/**
	 * Offset added to a row index to make its view id, so row 3 has id 1003.
	 */
	private static final int		_LIST_ITEM_BASE = 1000;
	
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that creates this
	 * component, so the dialog is made on that thread. msg.arg1 and msg.arg2 are string resource
	 * ids for the title and the message.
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
	            	// A dialog is created only when none is showing, so repeated messages never
	            	// stack dialogs. The last two arguments make it indeterminate and cancelable.
	            	_waitingDialog = ProgressDialog.show(_context, res.getString(msg.arg1), res.getString(msg.arg2), true, true);
	            }
			}
			catch (Exception ex)
			{
				//攫み 処理しない。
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
				 if (_waitingDialog != null)
				 {
					 _waitingDialog.dismiss();
					 // Clearing the reference lets the next show message create a fresh dialog.
					 _waitingDialog = null;
				 }
			}
			catch (Exception ex)
			{
				//攫み 処理しない。
			}
            super.handleMessage(msg);
        }
	};
		
	public TSComponentShoppingBasketList(ScrollView svBasketList, TSInterfaceBasketListItemEvents listItemTouch) 
	{
		super(svBasketList.getContext());
		getResources();
		
		_svBasketList = svBasketList;
		// The listener must be set before the build below, because that build can already call
		// onSelectItemEvent while the constructor is still running.
		_listItemEvents = listItemTouch;
		_context = svBasketList.getContext();
		
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		setLayoutParams(llParams);
		
		setId(R.id.TS_BASKET_LIST_LINEAR_LAYOUT);
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(VERTICAL);
		
		_lastSelectedIndex = -1;
		_lastSelectedItemBarcode = "";
		BuildShoppingBasketList();
	}
	
	/**
	 * 選択行の色設定
	 * 
	 * @param selectedIndex
	 */
	private void SetSelectedRowColor(int selectedIndex)
	{
		Resources res = getResources();
		if (_lastSelectedIndex != -1)
		{
			RelativeLayout rlItem = (RelativeLayout)findViewById(_lastSelectedIndex + _LIST_ITEM_BASE);
			
			rlItem.setBackgroundColor(getResources().getColor(R.color.ts_selected_row_bg_color));

			if ((_lastSelectedIndex % 2) == 0)
			{
				rlItem.setBackgroundColor(res.getColor(R.color.ts_shopping_basket_list_even_row_bg_color));
			}
			else
			{
				rlItem.setBackgroundColor(res.getColor(R.color.ts_shopping_basket_list_odd_row_bg_color));
			}
		}

		if (selectedIndex != -1)
		{
			RelativeLayout rlItem = (RelativeLayout)findViewById(selectedIndex + _LIST_ITEM_BASE);
			rlItem.setBackgroundColor(res.getColor(R.color.ts_selected_row_bg_color));
		}

		_lastSelectedIndex = selectedIndex;
	}

	public int GetItemCount()
	{
		// The size the manager reports is cast to int.
		return (int) ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().GetBasketListSize();
	}

	/**
	 * Does a linear scan and returns the first index whose product barcode matches, or -1 when
	 * nothing matches or the list is empty.
	 */
	public int GetItemIndex(String barcode) 
	{
		int itemIndex = -1;
		
		for (int j = 0; j < ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().GetBasketListSize(); j++)
		{
			if (((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList().get(j).product.barcode.equals(barcode))
			{
				itemIndex = j;
				break;
			}
		}

		return itemIndex;
	}

	public List<SBasketListItem> GetAllItem()
	{
		return ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList();
	}

	/**
	 * Gives the productCount of the first item that matches, or 0 when no item matches.
	 */
	public int GetItemQuantity(String barcode)
	{
		int productCount = 0;
		for (int j = 0; j < ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().GetBasketListSize(); j++)
		{
			if (((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList().get(j).product.barcode.equals(barcode))
			{
				productCount = ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList().get(j).productCount;
				break;
			}
		}
		
		return productCount;
	}

	public int GetSelectedItemIndex()
	{
		return _lastSelectedIndex;
	}

	/**
	 * Gives "" when nothing is selected or when reading fails, for example when the basket shrank
	 * below the stored index.
	 */
	public String GetSelectedItemBarcode()
	{
		try
		{
			if (_lastSelectedIndex != -1)
			{
				return ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList().get(_lastSelectedIndex).product.barcode;
			}
		}
		catch (Exception ex)
		{
			//攫み 処理しない。
		}

		return "";
	}

	/**
	 * Gives null under the same conditions that make GetSelectedItemBarcode give "".
	 */
	public SBasketListItem GetSelectedItem()
	{
		try
		{
			if (_lastSelectedIndex != -1)
			{
				return ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList().get(_lastSelectedIndex);
			}
		}
		catch (Exception ex)
		{
			//攫み 処理しない。
		}

		return null;
	}

	/**
	 * Adds up productCount over every item, so an empty basket gives 0.
	 */
	public int GetTotalCount()
	{
		int totalCount = 0;

		List<SBasketListItem> basketList = ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList();

		for (int i = 0; i < basketList.size(); i++)
		{
			totalCount += basketList.get(i).productCount;
		}

		return totalCount;
	}

	/**
	 * Passing false keeps the current selection if it still fits in the rebuilt list; otherwise
	 * the build moves the selection to the last row.
	 */
	public void RebuildShoppingBasketList(boolean clearSelectedIndex)
	{
		if (clearSelectedIndex)
		{
			_lastSelectedIndex = -1;
		}
		BuildShoppingBasketList();
	}
	
	private void BuildShoppingBasketList() 
	{
		// Old rows must be removed first, or the new rows would reuse ids 1000+ next to stale
		// views.
		ClearLayout();
		
		int count = 0;
		List<SBasketListItem> basketList = ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getBasketList();
		
		if (basketList != null)
		{
			for (int i = 0; i < basketList.size(); i++) 
			{
				// Null items are skipped and count does not advance, so row ids stay continuous.
				if (basketList.get(i) != null)
				{
					AddOneBasketListItem(basketList.get(i), count);
					count++;
				}
			}
		}
		
		// A selection past the end is dropped. With 3 rows and a stored index of 5, it becomes -1
		// and then 2 below. With no rows, the selection ends at -1 and no event fires.
		if (_lastSelectedIndex >= count)
		{
			_lastSelectedIndex = -1;
		}
		
		if (count > 0)
		{
			if (_lastSelectedIndex == -1)
			{
				_lastSelectedIndex = count - 1;
			}

			if (_listItemEvents != null)
			{
				// The listener is always told true here, even when the selection kept its index.
				_listItemEvents.onSelectItemEvent(_lastSelectedIndex, true);
			}
			SetSelectedRowColor(_lastSelectedIndex);
		}
	}

	private void AddOneBasketListItem(SBasketListItem basketListItem, int itemIndex)
	{
		Resources res = getResources();

		RelativeLayout rlItem;
	    // Inflated with no parent. The row is added to this layout further down, after it has been
	    // filled in.
	    rlItem = (RelativeLayout)View.inflate(_context, R.layout.ts_component_shopping_basket_list_item, null);
	    rlItem.setId(_LIST_ITEM_BASE + itemIndex);
	    
	    int itemHeightPx = res.getDimensionPixelSize(R.dimen.ts_shopping_basket_list_item_height);
	    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
	    		LayoutParams.MATCH_PARENT, itemHeightPx);

		rlItem.setLayoutParams(rlParams);

		ImageView ivImage = (ImageView)rlItem.findViewById(R.id.ts_component_shopping_basket_list_item_ivProduct);
		Bitmap image = ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager()
				.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(basketListItem.product, 1);
		if (image != null)
		{
			ivImage.setImageDrawable(new BitmapDrawable(image));
		}
		else
		{
			ivImage.setImageDrawable(res.getDrawable(R.drawable.none));
		}
		

		//商品名(1行目)
		TextView tvProductNameLine1 = (TextView)rlItem.findViewById(R.id.ts_component_shopping_basket_list_item_tvProductName_Line1);
		tvProductNameLine1.setText(basketListItem.product.author);

		//商品名(2行目)
		TextView tvProductNameLine2 = (TextView)rlItem.findViewById(R.id.ts_component_shopping_basket_list_item_tvProductName_Line2);
		tvProductNameLine2.setText(basketListItem.product.title);

		//商品本体価格 定価
		TextView tvListPrice = (TextView)rlItem.findViewById(R.id.ts_component_shopping_basket_list_item_tvListPrice);
		// The line total is the unit price times the quantity: a list price of 1200 and a count of
		// 3 give 3600. That total is formatted with CString.ToString and put in place of %s in the
		// currency string.
		BigDecimal allCountPrice = basketListItem.product.listPrice.multiply(new BigDecimal(basketListItem.productCount));
		String price =  CString.ToString(allCountPrice, 0, ",");
		tvListPrice.setText(res.getString(R.string.currency).replace("%s", price)); 
		
		//商品本体価格 割引価格
		TextView tvDiscountPrice = (TextView)rlItem.findViewById(R.id.ts_component_shopping_basket_list_item_tvDiscountPrice);
		// The calculated price is used to make a line total the same way as the list price.
		allCountPrice = basketListItem.product.calculatedPrice.multiply(new BigDecimal(basketListItem.productCount));
		price =  CString.ToString(allCountPrice, 0, ",");
		tvDiscountPrice.setText(res.getString(R.string.currency).replace("%s", price));
		
		TextView tvProductCount = (TextView)rlItem.findViewById(R.id.ts_component_shopping_basket_list_item_tvCount);
		tvProductCount.setText(Integer.toString( basketListItem.productCount ) + res.getString(R.string.pieces_unit));
		
		//詳細ボタン
		RelativeLayout rlOpenDetails = (RelativeLayout)rlItem.findViewById(R.id.ts_component_shopping_basket_list_item_rlOpenDetails);
		rlOpenDetails.setOnClickListener(new OpenDetailsButtonListener(itemIndex));

		//＋数ボタン
		RelativeLayout rlPlusCount = (RelativeLayout)rlItem .findViewById(R.id.ts_component_shopping_basket_list_item_rlPlusCount);
		rlPlusCount.setOnClickListener(new PlusButtonListener(itemIndex));

		//ー数ボタン
		RelativeLayout rlMinusCount = (RelativeLayout)rlItem .findViewById(R.id.ts_component_shopping_basket_list_item_rlMinusCount);
		rlMinusCount.setOnClickListener(new MinusButtonListener(itemIndex));
		
		if ((itemIndex % 2) == 0)
		{
			rlItem.setBackgroundColor(res.getColor(R.color.ts_shopping_basket_list_even_row_bg_color));
			
			tvProductNameLine1.setTextColor(res.getColor(R.color.ts_shopping_basket_list_even_font_color));
			tvProductNameLine2.setTextColor(res.getColor(R.color.ts_shopping_basket_list_even_font_color));
			tvProductCount.setTextColor(res.getColor(R.color.ts_shopping_basket_list_even_font_color));
			tvListPrice.setTextColor(res.getColor(R.color.ts_shopping_basket_list_even_font_color));
			tvDiscountPrice.setTextColor(res.getColor(R.color.ts_shopping_basket_list_even_font_color));
		}
		else
		{
			rlItem.setBackgroundColor(res.getColor(R.color.ts_shopping_basket_list_odd_row_bg_color));
			
			tvProductNameLine1.setTextColor(res.getColor(R.color.ts_shopping_basket_list_odd_font_color));
			tvProductNameLine2.setTextColor(res.getColor(R.color.ts_shopping_basket_list_odd_font_color));
			tvProductCount.setTextColor(res.getColor(R.color.ts_shopping_basket_list_odd_font_color));
			tvDiscountPrice.setTextColor(res.getColor(R.color.ts_shopping_basket_list_odd_font_color));
		}

		
		// BigDecimal.compareTo gives -1 only when the calculated price is strictly lower. In that
		// case the discount price is shown in the discount colour, which replaces the stripe
		// colour set above; otherwise it is removed from the layout.
		if(basketListItem.product.calculatedPrice.compareTo(basketListItem.product.listPrice) == -1) {
			tvDiscountPrice.setTextColor(res.getColor(R.color.ts_shopping_basket_list_discount_price_color));
			tvDiscountPrice.setVisibility(View.VISIBLE);
		}else {
			tvDiscountPrice.setVisibility(View.GONE);
		}

		addView(rlItem);

	    // The row's own click selects it. The detail, plus and minus buttons have listeners of
	    // their own.
	    rlItem.setOnClickListener(new ProductSelectListener(itemIndex));
	}

	/**
	 * Takes rows out one at a time, taking each row's children out first and clearing ImageView
	 * drawables. Any child whose removal throws is left in place, and a counter moves past it. The
	 * loops run as many times as there were children at the start, so a failure cannot cause an
	 * endless loop.
	 */
	public void ClearLayout()
	{
		View vItem;

		try
		{
			int vCount = getChildCount();
			int notRemovedCount = 0;
	        while (vCount > 0)
	        {
	            try
	            {
	                vItem = getChildAt(notRemovedCount);
	                if (vItem instanceof RelativeLayout || vItem instanceof LinearLayout)
	                {
	                    RelativeLayout rlItem = (RelativeLayout)vItem;
	                    int rCount = rlItem.getChildCount();
	                    int notRemovedChildCount = 0;
	                    while(rCount > 0)
	                    {
	                    	try
	                    	{
	                            vItem = rlItem.getChildAt(notRemovedChildCount);
	                            rlItem.removeView(vItem);

	                            if (vItem instanceof ImageView)
	                            {
	                                ((ImageView)vItem).setImageDrawable(null);
	                            }
	                            vItem = null;
	                    	}
	                    	catch (Exception ex)
	                    	{
	                    		//削除できなかった子は残して次へ
	                    		notRemovedChildCount++;
	                    	}
	                        rCount--;
	                    }

	                    removeView(rlItem);
	                    // Clearing the listeners after removal drops the references the row held
	                    // to inner listener objects of this component.
	                    rlItem.setOnTouchListener(null);
	                    rlItem.setOnClickListener(null);
	                    rlItem.setOnCreateContextMenuListener(null);
	                }
	                else
	                {
	                	notRemovedCount++;
	                }
	            }
	            catch (Exception ex)
	            {
	            	//削除できなかった子は残して次へ
	            	notRemovedCount++;
	            }
	            vCount--;
	        }
	    }
		catch (Exception ex)
		{
			//攫み 処理しない。
		}
	}
	
	/**
	 * Keeps the row index from build time; the index is not looked up again after a rebuild.
	 */
	private class	ProductSelectListener implements OnClickListener{
		int		selectedIndex = -1;
		
		public ProductSelectListener(int itemIndex) 
		{
			selectedIndex = itemIndex;
		}

		@Override
		public void onClick(View v)
		{
			// This is measured before the selection moves, so it compares the stored barcode with
			// the item at the old selected index.
			boolean barcodeChanged = !(_lastSelectedItemBarcode.equals(GetSelectedItemBarcode()));
			// Notify when the index changes. When the same index is tapped again, notify only if
			// the item there now has another barcode: stored "A", index 2 tapped again, still "A"
			// means false.
			boolean shouldNotify = (_lastSelectedIndex != selectedIndex) ? true : barcodeChanged;
			SetSelectedRowColor(selectedIndex);
			_lastSelectedItemBarcode = GetSelectedItemBarcode();
			// The event comes after the selection moved, so the listener reads the row just tapped.
			if ((selectedIndex != -1) && (_listItemEvents != null))
			{
				_listItemEvents.onSelectItemEvent(selectedIndex, shouldNotify);
			}
		}
	}
	
	private class	OpenDetailsButtonListener implements OnClickListener{
		int		selectedIndex = -1;

		public OpenDetailsButtonListener(int itemIndex) 
		{
			selectedIndex = itemIndex;
		}

		@Override
		public void onClick(View v) 
		{
			if (selectedIndex == -1)
			{
				// When the stored index is -1, the index is taken from the parent view's id, so an
				// id of 1003 gives 3.
				selectedIndex = ((View)v.getParent()).getId() - _LIST_ITEM_BASE;
			}
			if ((selectedIndex != -1) && (_listItemEvents != null))
			{
				_listItemEvents.onOpenDetailsOfItemEvent(selectedIndex);
			}
		}
	}
	
	private class	PlusButtonListener implements OnClickListener{
		int		selectedIndex = -1;
		
		public PlusButtonListener(int itemIndex) 
		{
			selectedIndex = itemIndex;
		}

		@Override
		public void onClick(View v) 
		{
			if (selectedIndex == -1)
			{
				selectedIndex = ((View)v.getParent()).getId() - _LIST_ITEM_BASE;
			}
			if ((selectedIndex != -1) && (_listItemEvents != null))
			{
				// Asks the listener to change the quantity of this row by +1; the basket itself is
				// not changed here.
				_listItemEvents.onPlusMinusItemEvent(selectedIndex,  1);
			}
		}
	}
	
	private class	MinusButtonListener implements OnClickListener{
		int		selectedIndex = -1;
		
		public MinusButtonListener(int itemIndex) 
		{
			selectedIndex = itemIndex;
		}

		@Override
		public void onClick(View v) 
		{
			if (selectedIndex == -1)
			{
				selectedIndex = ((View)v.getParent()).getId() - _LIST_ITEM_BASE;
			}
			if ((selectedIndex != -1) && (_listItemEvents != null))
			{
				// Same as the plus button, but with -1.
				_listItemEvents.onPlusMinusItemEvent(selectedIndex,  -1);
			}
		}
	}
}
