/*
 * Shows the details of the product that the application's manager holds as its current detail
 * product: title, author, two prices, page count, ISBN, a description, an image and a list of
 * recommended products. onCreate reads that product once into _infoItem, and the button handlers
 * and add and share tasks act on that copy. Every AsyncTask here asks ShowWaitingDialogHandler for
 * a progress dialog in onPreExecute and asks HideWaitingDialogHandler to remove it in
 * onPostExecute, so all of them share the single _waitingDialog field. Sharing draws the product
 * image beside a QR code of its barcode, saves a JPEG to external storage and opens a send
 * chooser. Without a manager, the page sends the user to the start activity instead.
 */
package diad.retail.mobile.demo;

import static diad.client.ws.vscbo.elements.WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions.EDPIA_ADD_TO_SHOPPING_LIST;
import static diad.client.ws.vscbo.elements.WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions.EDPIA_SHARE;
import static diad.client.ws.vscbo.elements.WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions.EDPIA_VIEW_PLACE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretor.conversions.CString;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import diad.client.bl.BLMainManager.EAddingMode;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.ws.vscbo.elements.WSProduct;
import diad.retail.mobile.demo.gui.TSComponentRecommendationList;
import diad.retail.mobile.demo.gui.TSInterfaceRecommendationListItemEvents;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the map, share and add-to-list buttons itself; the bottom navigation buttons go to
 * BelowButtonsListener instead.
 */
public class TSProductPageActivity extends Activity implements OnClickListener 
{
	/**
	 * Passed to AddToShoppingList by CAddThisProductToShoppingListTask; it stays EAM_System unless
	 * the starting intent supplies a value under the _SHOPPING_LIST_ADDING_MODE key.
	 */
	private EAddingMode _addingMode = EAddingMode.EAM_System;
	
	/**
	 * The only progress dialog; null means none is showing, which the show handler uses to avoid
	 * opening a second one and the hide handler uses to do nothing.
	 */
	private ProgressDialog _waitingDialog = null;
	
	// A megosztani kívánt kép
	private Bitmap _imageToShare = null;
	
	// A QR kódal megosztani kívánt szöveg (a vonalkód)
	private String _qrContentToShare = "";
	
	// The product shown on this page
	private SBasketListItem _infoItem = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// With no manager there is nothing to show, so the start activity is opened with
		// CLEAR_TOP, which drops activities above it if it is already in the task, and this page
		// finishes without building its layout.
		if (((GlobalContainer)getApplication()).getBLMainManager() == null)
		{
			Intent startAppActivity = new Intent(this, TSStartAppActivity.class);
			startAppActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(startAppActivity);
			
			finish();
		}
		else
		{
			setContentView(R.layout.ts_product_page);
			
			Resources res = getResources();			
			
			boolean addToShoppingListEnabled = false;
			
			Button bAddToShoppingList = (Button)findViewById(R.id.ts_product_page_bAddToShoppingList);
			
			// Missing extras make getExtras() return null and throw here; the exception is
			// swallowed and the flag stays false, so the button stays hidden unless the caller
			// enables it.
			try { addToShoppingListEnabled = getIntent().getExtras().getBoolean(res.getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED)); }
			catch (Exception ex) {}
			
			bAddToShoppingList.setEnabled(addToShoppingListEnabled);
			
			if (addToShoppingListEnabled == true)
			{
				bAddToShoppingList.setVisibility(View.VISIBLE);
				bAddToShoppingList.setOnClickListener(this);
			}
			else
			{
				// GONE also removes the button from the layout, and clearing the listener keeps it
				// inert.
				bAddToShoppingList.setVisibility(View.GONE);
				bAddToShoppingList.setOnClickListener(null);			
			}
			
			EAddingMode newAddingMode = _addingMode;
			
			// An exception, for example from missing extras, keeps the current mode; otherwise
			// whatever value the key holds is used.
			try { newAddingMode = (EAddingMode)getIntent().getExtras().get(res.getString(R.string._SHOPPING_LIST_ADDING_MODE)); }
			catch (Exception ex) {}
			
			_addingMode = newAddingMode;
								
			// Shows whatever product the manager currently holds as the detail item; with none the
			// page closes.
			SBasketListItem infoItem = ((GlobalContainer)getApplication()).getBLMainManager().getTemporaryProductToShowDetail();
			// Returning right after finish() keeps the rest of onCreate from dereferencing a null
			// item.
			if (infoItem == null)
			{
				finish();
				return;
			}
			WSProduct itemProduct = infoItem.product;
			_infoItem = infoItem;
						
			TextView tvProductName = (TextView)findViewById(R.id.ts_product_page_tvProductName);
			tvProductName.setText(itemProduct.title);
			
			TextView tvProductWriterName = (TextView)findViewById(R.id.ts_product_page_tvProductWriterName);
			tvProductWriterName.setText(itemProduct.author);
			
			TextView tvProductPrice = (TextView)findViewById(R.id.ts_product_page_tvProductPrice);			
			String productPrice = CString.ToString(itemProduct.calculatedPrice, 0, ",");
					
			// The currency string is a template: its %s is replaced by the formatted number. Both
			// prices use the same template.
			tvProductPrice.setText(res.getString(R.string.currency).replace("%s", productPrice));
			
			TextView tvWithoutCouponPrice = (TextView)findViewById(R.id.ts_product_page_tvWithoutCouponPrice);			
			String withoutCouponPrice = CString.ToString(itemProduct.listPrice, 0, ",");
							
			tvWithoutCouponPrice.setText(res.getString(R.string.currency).replace("%s", withoutCouponPrice));
			
			TextView tvPageCount = (TextView)findViewById(R.id.ts_product_page_tvPageCount);			
			tvPageCount.setText(Integer.toString(itemProduct.pageCount));
			
			TextView tvISBN = (TextView)findViewById(R.id.ts_product_page_tvISBN);
			tvISBN.setText(itemProduct.isbn);
			
			// The description box height is a fixed fraction of the screen height in pixels:
			// 0.04999 at 480, 0.09999 at 800, 0.2666 otherwise. For example, 800 gives 79.992,
			// which is truncated to 79 px, and 1280 gives 341.248, which becomes 341 px. Comparing
			// the float to whole numbers works because heightPixels is an int and converts
			// exactly.
			float height = getResources().getDisplayMetrics().heightPixels;
			
			float factor = 0.2666f;
			
			if (height == 480)
				factor = 0.04999f;
			else if (height == 800)
				factor = 0.09999f;
							
			float offset = (float)height * factor;
						
			// Writes straight into the view's existing layout params; because this runs in
			// onCreate, before the first layout pass, the new height applies from the start.
			findViewById(R.id.ts_product_page_svProductDescription).getLayoutParams().height = (int)offset;
						
			TextView tvProductDescription = (TextView)findViewById(R.id.ts_product_page_tvProductDescription);
			String textContent = itemProduct.blurb;
						
			// An empty blurb is replaced by the no-description string. Otherwise both texts are
			// lowercased, so the marker is found regardless of case, and the original text then
			// gets blank lines before and after the marker.
			if (textContent.length() > 0)
			{
				final String SEPARATOR = "Olvas?i v?lem?ny";
				
				int separatorPos = textContent.toLowerCase().indexOf(SEPARATOR.toLowerCase());
				
				if (separatorPos != -1)
				{
					final String CELL_PADDING_CHARS = "\n\n";		
					StringBuilder str = new StringBuilder(textContent);
					
					str.insert(separatorPos, CELL_PADDING_CHARS);
					
					// The first insert moves the marker two characters to the right, so the end
					// index adds both lengths. With the marker at 10 and its 16 characters, the
					// second insert goes at 10 + 16 + 2 = 28, directly after the marker.
					separatorPos += SEPARATOR.length() + CELL_PADDING_CHARS.length();
					
					str.insert(separatorPos, CELL_PADDING_CHARS);
				
					textContent = str.toString();
				}
			}
			else
				textContent = res.getString(R.string.ts_there_are_not_any_description);
			
			tvProductDescription.setText(textContent);
			
			// Kép
			ImageView ivProductImage = (ImageView)findViewById(R.id.ts_product_page_ivProductImage);
			
			ivProductImage.setBackgroundColor(Color.TRANSPARENT);
			
			// A bitmap already attached to the item is shown at once; without one, a placeholder
			// is shown while CDownloadDetailsProductImageListTask fetches the image.
			if (infoItem.image != null)
			{
				ivProductImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ivProductImage.setImageDrawable(new BitmapDrawable(infoItem.image));					
			}
			else
			{
				ivProductImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ivProductImage.setImageDrawable(res.getDrawable(R.drawable.none));
				
				CDownloadDetailsProductImageListTask downloadThread = new CDownloadDetailsProductImageListTask();
				// The "" argument is ignored by doInBackground.
				downloadThread.execute("");
			}
		
			TextView tvRecommendationLabel = (TextView)findViewById(R.id.ts_product_page_tvRecommendationListLabel);			
					
			List<WSProduct> recommendationList = GetRecommendedProducts(itemProduct);
			
			ScrollView svRecommendationList = (ScrollView)findViewById(R.id.ts_product_page_svRecommendationListItems);
			
			// The label and the scroll view are shown only for a non-empty list;
			// GetRecommendedProducts never returns null, so the size check alone decides.
			boolean anyCoupon = (recommendationList != null && recommendationList.size() > 0) ? true : false;
			
			if (anyCoupon == true)
			{
				tvRecommendationLabel.setVisibility(View.VISIBLE);
				svRecommendationList.setVisibility(View.VISIBLE);
				
				// The list component receives the scroll view and an events object; taps on its
				// items start CRecommendedProductShowDetailsTask or
				// CRecommendedProductAddToShoppingListTask.
				TSComponentRecommendationList couponList = new TSComponentRecommendationList
					(svRecommendationList, GetRecommendedProducts(itemProduct), new RecommendationListItemEvents(this));
			
				svRecommendationList.addView(couponList);
			}
			else
			{
				tvRecommendationLabel.setVisibility(View.GONE);
				svRecommendationList.setVisibility(View.GONE);
			}
			
			Button showPlaceButton = (Button)findViewById(R.id.ts_product_page_bMap);
			showPlaceButton.setOnClickListener(this);
			
			Button shareButton = (Button)findViewById(R.id.ts_product_page_bShare);
			shareButton.setOnClickListener(this);
			
			Button bWelcome = (Button)findViewById(R.id.ts_product_page_bWelcome);
		    // Each bottom button gets its own BelowButtonsListener instance, which picks the
		    // target activity by view id.
		    bWelcome.setOnClickListener(new BelowButtonsListener());
		    
		    Button bCoupon = (Button)findViewById(R.id.ts_product_page_bCoupon);
		    bCoupon.setOnClickListener(new BelowButtonsListener());
		    
		    Button bList = (Button)findViewById(R.id.ts_product_page_bShoppingList);
		    bList.setOnClickListener(new BelowButtonsListener());
		    
		    Button bBasket = (Button)findViewById(R.id.ts_product_page_bShoppingBasket);
		    bBasket.setOnClickListener(new BelowButtonsListener());

		    Button bSearch = (Button)findViewById(R.id.ts_product_page_bSearch);
		    bSearch.setOnClickListener(new BelowButtonsListener());
			
			// Log
			if (infoItem != null)
				((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().ProductDetailsOpened(infoItem.product.barcode);
			
			// close button
			View rlClose = findViewById(R.id.ts_product_page_rlTop);
			
			// Tapping the top bar closes the page.
			rlClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
			
			// The result is set once the page is built, so a caller that used
			// startActivityForResult receives RESULT_OK however the page is later closed.
			setResult(RESULT_OK);
			
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		// Each action works on the product captured when the page was built, not on the
		// manager's current detail product.
		SBasketListItem infoItem = _infoItem;
		
		if (infoItem != null)
		{
			switch (view.getId()) 
			     {
				     // Térkép 
					 case R.id.ts_product_page_bMap:
						// The log entry comes first, then the map opens at the product's
						// placeCode; any exception is swallowed and the page stays as it is.
						try
						{
							((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().DetailedProductAction(infoItem.product.barcode, EDPIA_VIEW_PLACE);
							
							MapActivity.startActivity(this, infoItem.product.placeCode);
						}
						catch (Exception e)
						{
						}
						
						break;
					
					// Megosztás
					case R.id.ts_product_page_bShare:
						// Sharing needs a bitmap on the item and mounted external storage, because
						// the composed picture is written there; each missing precondition gets
						// its own dismissable dialog.
						if (infoItem.image != null)
						{
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
							{								
								((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().DetailedProductAction(infoItem.product.barcode, EDPIA_SHARE);
								
								// Copied into fields because the task reads them on its background
								// thread.
								_imageToShare = infoItem.image;
								_qrContentToShare = infoItem.product.barcode;
								
								CGenerateImageToShareTask generateImageThread = new CGenerateImageToShareTask();
								generateImageThread.execute("");												
							}
							else
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								
								builder.setMessage(getResources().getString(R.string.warning_dialog_no_sd_card))
								.setCancelable(true)
								.setNegativeButton(getResources().getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{
										dialog.cancel();
									}
								});
								AlertDialog alert = builder.create();
								alert.show();
							}
								
							
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							
							builder.setMessage(getResources().getString(R.string.warning_dialog_no_picture_to_share))
							.setCancelable(true)
							.setNegativeButton(getResources().getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
							
						break;
												
					// Bevásárlólista
					case R.id.ts_product_page_bAddToShoppingList:
						try
						{
							((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().DetailedProductAction(infoItem.product.barcode, EDPIA_ADD_TO_SHOPPING_LIST);
							
							// The log entry is written before the task starts, so it is recorded
							// even if the add later fails.
							CAddThisProductToShoppingListTask addToListThread = new CAddThisProductToShoppingListTask();
							addToListThread.execute("");
						}
						catch (Exception e)
						{
						}
						break;						
			    }
		}
	}
	
	/**
	 * Created as a field initializer, the handler is bound to the looper of the thread that
	 * constructs the activity, the main thread, so dialogs are always touched there. arg1 and arg2
	 * carry the string resource ids for the title and the message. The dialog is indeterminate and
	 * cancelable, and a request made while one is already showing leaves the existing dialog and
	 * its text unchanged.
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
					_waitingDialog = ProgressDialog.show(TSProductPageActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, true);								
			    }
			}
			catch (Exception ex)
			{		
			}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Clearing the field lets the next show request create a new dialog; because the dialog is
	 * shared, the first task to finish removes it even if another task is still running.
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
			catch (Exception ex)
			{
			}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Fetches the product image when the item had none and shows it. The background step reads the
	 * manager's current detail product again rather than _infoItem; any exception leaves
	 * productImage null, and the placeholder stays.
	 */
	private class CDownloadDetailsProductImageListTask extends AsyncTask<String, String, String>
	{
		private Bitmap productImage = null;
		
		@Override
		protected void onPreExecute()
		{
			Message msg = new Message();
			
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		 
		@Override 
		protected String doInBackground(String... params)
		{
			try
			{
				// A termék adatainak motnálósa
				SShoppingListItem item = new SShoppingListItem(((GlobalContainer)getApplication()).getBLMainManager().getTemporaryProductToShowDetail().product, 1); 
				
				// A termék képének csatlakoztatása
				productImage = ((GlobalContainer)getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread((item).product, 2);				
			}
			catch (Exception ex)
			{
			}
			
			return "";
		}
		 
		@Override
		protected void onProgressUpdate(String... values) 
		{
		}
		 
		@Override
		protected void onPostExecute(String result) 
		{				
			// The hide message is queued on the main looper after the earlier show message, so the
			// dialog opens before it is dismissed.
			HideWaitingDialogHandler.sendMessage(new Message());
				
			// Only the view is updated; the bitmap is not stored back on the item, so sharing
			// still sees a null image.
			if (productImage != null)
			{
				// Termék kép megjelenítése
				ImageView iv = (ImageView)findViewById(R.id.ts_product_page_ivProductImage);
				iv.setBackgroundColor(Color.TRANSPARENT);
				iv.setImageDrawable(new BitmapDrawable(productImage));
			}
		}				
	}
	
	// A listától tölt adatok osztály
	private class CRecommendedProductShowDetailsTask extends AsyncTask<String, String, String> 
	{		
		/**
		 * A null product makes doInBackground do nothing and starts no activity.
		 */
		private WSProduct selectedItem = null;
		
		public CRecommendedProductShowDetailsTask(WSProduct item)
		{
			super();
			
			selectedItem = item;
		}
		
		@Override
		protected void onPreExecute()
		{
			Message msg = new Message();
			
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		 
		@Override 
		protected String doInBackground(String... params)
		{							
			if (selectedItem != null)
			{
				// The clone is stored as the new detail product, replacing the one this page
				// shows. Actions on this page keep using the product it shows.
				SBasketListItem item = new SBasketListItem(selectedItem.Clone(), 1, false);
				
				// Kép csatlakoztatása				
				item.image = ((GlobalContainer)getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(selectedItem, 2);
				
				((GlobalContainer)getApplication()).getBLMainManager().setTemporaryProductToShowDetail(item);
			}
			
			return "";
		}
		 
		@Override
		protected void onProgressUpdate(String... values) 
		{
		}
		 
		@Override
		protected void onPostExecute(String result) 
		{				
			HideWaitingDialogHandler.sendMessage(new Message());
			
			if (selectedItem != null)
			{			
				Intent intent = new Intent(TSProductPageActivity.this, TSProductPageSubActivity.class);			
	
				// These extras use the same keys that onCreate reads: the add button is enabled,
				// and the mode is EAM_UserFromConnectedProducts.
				intent.putExtra(getResources().getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), true);
				intent.putExtra(getResources().getString(R.string._SHOPPING_LIST_ADDING_MODE), EAddingMode.EAM_UserFromConnectedProducts);
				
				TSProductPageActivity.this.startActivity(intent);
			}
		}				
	}	
		
	/**
	 * Adds a recommended product to the shopping list with EAM_UserFromPromotion, whatever
	 * _addingMode is. Only the first argument is used, and its image is fetched first with the
	 * result discarded. Success shows a toast; failure shows nothing.
	 */
	private class CRecommendedProductAddToShoppingListTask extends AsyncTask<WSProduct, String, String> 
	{		
		boolean added = false;
		
		@Override
		protected void onPreExecute()
		{
			Message msg = new Message();
			
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		 
		@Override 
		protected String doInBackground(WSProduct... selectedItems)
		{							
			try
			{
				// Kép letöltése
				((GlobalContainer)getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(selectedItems[0], 2);				
				
				// Termék bevásárlólistához csatlakoztatandó adatai
				SShoppingListItem shoppingListItem = new SShoppingListItem(selectedItems[0], 1);
				
				((GlobalContainer)getApplication()).getBLMainManager().AddToShoppingList(shoppingListItem, EAddingMode.EAM_UserFromPromotion);				
				
				// Set only if the fetch and the add both return without throwing.
				added = true;
			}
			catch (Exception ex)
			{
				added = false;
			}
			
			return "";
		}
		 
		@Override
		protected void onProgressUpdate(String... values) 
		{
		}
		 
		@Override
		protected void onPostExecute(String result) 
		{				
			HideWaitingDialogHandler.sendMessage(new Message());
			
			if (added == true)
			{			
				Resources res = getResources();

				Toast.makeText(getApplicationContext(), res.getString(R.string.warning_dialog_added_to_shopping_list),  Toast.LENGTH_LONG).show();
			}
		}				
	}	

	/**
	 * Adds the product shown on this page, read from _infoItem on the background thread, using the
	 * page's _addingMode. Success shows a dialog that cannot be cancelled, so the user must tap
	 * OK, whose handler only lets it close.
	 */
	private class CAddThisProductToShoppingListTask extends AsyncTask<String, String, String> 
	{		
		private boolean added = false;
		
		@Override
		protected void onPreExecute()
		{
			Message msg = new Message();
			
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		 
		@Override 
		protected String doInBackground(String... selectedItems)
		{							
			try
			{
				// A termék adatainak motnálósa
				SShoppingListItem item = new SShoppingListItem(_infoItem.product, 1); 
				
				// A termék képének csatlakoztatása
				((GlobalContainer)getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread((item).product, 2);							
				
				((GlobalContainer)getApplication()).getBLMainManager().AddToShoppingList(item, _addingMode);
				
				added = true;
			}
			catch (Exception ex)
			{
				added = false;
			}
			
			return "";
		}
		 
		@Override
		protected void onProgressUpdate(String... values) 
		{
		}
		 
		@Override
		protected void onPostExecute(String result) 
		{				
			HideWaitingDialogHandler.sendMessage(new Message());
			
			if (added == true)
			{			
				Resources res = getResources();
				
				AlertDialog.Builder warningDialog = new AlertDialog.Builder(TSProductPageActivity.this);

				warningDialog.setTitle(null);
				warningDialog.setMessage(res.getString(R.string.warning_dialog_added_to_shopping_list));
				warningDialog.setCancelable(false);
				
				warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// Dummy
					}
				});
				
				warningDialog.show();
			}
		}				
	}	
		
	/**
	 * Builds a white canvas with the product image on the left and a square QR code of the barcode
	 * on the right, then saves it and offers it through a send chooser. Any exception leaves
	 * _sharedBmpUri null, which onPostExecute reports with the no-SD-card message.
	 */
	private class CGenerateImageToShareTask extends AsyncTask<String, String, String> 
	{		
		private Uri _sharedBmpUri;
		
		@Override
		protected void onPreExecute()
		{
			Message msg = new Message();
			
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_generate_image_to_share;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		 
		@Override 
		protected String doInBackground(String... selectedItems)
		{							
			try
			{
				if (_imageToShare != null)
				{
					// Megnézi, hogy szükség van-e méretezésre
					Bitmap productImage; 
					
					final int FREE_SPACE = 300;
					final float MAX_SIZE = 600;
					
					// An image no larger than 600 on either side is used as is. Otherwise one side
					// is set to 600 with the aspect ratio kept, width first: 1200×900 gives a
					// factor of 0.5 and becomes 600×450, while 400×1000 takes the height branch
					// with a factor of 0.6 and becomes 240×600.
					if (_imageToShare.getWidth() <= MAX_SIZE && _imageToShare.getHeight() <= MAX_SIZE)
					{
						// Nincs szükség méretezésre
						productImage = _imageToShare;
					}
					else
					{
						// Méretezési faktor meghatározása
						int newWidth = 0;
						int newHeight = 0;
						
						double factor = 0;
						
						if (_imageToShare.getWidth() > MAX_SIZE)
						{
							// Vízszintes méretezés
							newWidth = (int)MAX_SIZE;					
							factor = (double)newWidth / (double)_imageToShare.getWidth();					
							newHeight = (int)(factor * _imageToShare.getHeight());
						}
						else
						{
							// Függőleges méretezés
							newHeight = (int)MAX_SIZE;					
							factor = (double)newHeight / (double)_imageToShare.getHeight();					
							newWidth = (int)(factor * _imageToShare.getWidth());						
						}
						
						productImage = Bitmap.createScaledBitmap(_imageToShare, newWidth, newHeight, true);
					}
					
					// QR méretezése
					int QRcodeWidthPixel = FREE_SPACE;
					int QRcodeHeightPixel = FREE_SPACE;
					
					// The QR code is 300 px square unless the image is shorter, in which case it
					// matches the image height. A 600×200 image gives a 200 px code and an 800×200
					// canvas.
					if (productImage.getHeight() < QRcodeHeightPixel)
					{
						QRcodeWidthPixel = productImage.getHeight();					
						QRcodeHeightPixel = QRcodeWidthPixel;					
					}						
					
					Bitmap finalImageToShare = Bitmap.createBitmap(productImage.getWidth() + QRcodeWidthPixel, productImage.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas finalImageToShareCanvas = new Canvas(finalImageToShare);
					
					finalImageToShareCanvas.drawColor(Color.WHITE);
					
					int leftOffset = 0;
					int topOffset = 0;
					
					// A termék képe
					finalImageToShareCanvas.drawBitmap(productImage, leftOffset, topOffset, null);				
					
					// QR generálása
					Bitmap qrImage = MakeQR(_qrContentToShare, QRcodeWidthPixel, QRcodeHeightPixel);
					
					// QR csatlakoztatása
					leftOffset = productImage.getWidth();
					// The QR code is centred vertically: a 600×450 image with a 300 px code gives
					// a 900×450 canvas and a top offset of (450 − 300) / 2 = 75.
					topOffset = (productImage.getHeight() - QRcodeHeightPixel) / 2;				
					
					finalImageToShareCanvas.drawBitmap(qrImage, leftOffset, topOffset, null);
							
					// Tároló létrehozása és mentés SD memóriába, hogy elérhető legyen a protokoyel számára.
					String bmpName = "imageToShare.jpg"; 
					// The file name is fixed, so each share overwrites the previous picture.
					_sharedBmpUri = StoreImage(finalImageToShare, bmpName);
				}
			}
			catch (Exception ex)
			{
			}
			
			return "";
		}
		 
		@Override
		protected void onProgressUpdate(String... values) 
		{
		}
		 
		@Override
		protected void onPostExecute(String result) 
		{				
			HideWaitingDialogHandler.sendMessage(new Message());
			if (_sharedBmpUri == null)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.warning_dialog_no_sd_card), Toast.LENGTH_LONG).show();
				return;
			}
			
			// Share
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// ACTION_SEND carries the saved file's URI as EXTRA_STREAM, and the chooser lets the
			// user pick the target app.
			shareIntent.setType("image/jpg");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "");
			shareIntent.putExtra(Intent.EXTRA_STREAM,(Uri)_sharedBmpUri);
		    startActivity(Intent.createChooser(shareIntent,"Send options"));
		}				
	}	
		
	// Termék + COUPON lista opcs.
	private List<WSProduct> GetRecommendedProducts(WSProduct product)
	{				
		// Ha be van töltve dedikáltan a szerveről a lista
		List<WSProduct> result = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().toUserRecommendedProduct;
		
		if (result == null || result.size() <= 0)
		{
			if (product != null && product.connectedProducts != null && product.connectedProducts.size() > 0)
			{
				// Ha a termékhez tartozoczó listát használjuk
				result = product.connectedProducts;
			}
			else			
			{
				// Ha nem, akkor üres listát adunk vissza
				result = new ArrayList<WSProduct>();
			}
		}			
		
		return result;
	}	
	
	/*
	 * QR geenrálás - Zxing API alapján
	 */
	private Bitmap MakeQR(String qrContent, int widthPixel, int heightPixel)
	{			
		Bitmap bitmap = null;
		
	    try 
	    {
		    MultiFormatWriter writer = new MultiFormatWriter();

		    BitMatrix bm = writer.encode(qrContent, BarcodeFormat.QR_CODE, widthPixel, heightPixel);

		    int width = bm.getWidth();
		    int height = bm.getHeight();
		    int[] pixels = new int[width * height];
	    
		    for (int i = 0; i < height; i++) 
		    {
		    	int offset = i * width;
		    	for (int j = 0; j < width; j++) 
		    	{
		    		pixels[offset + j] = bm.get(j, i) ? Color.BLACK : Color.WHITE;
		    	}
		    }	
	    
	        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);	        
	    }
	    catch (Exception e) 
	    {
	    	bitmap = null;
	    }
	    
	    return bitmap;
	}  	
	
	/*
	 * Fájlrendszrbe mentés.
	 */
	private Uri StoreImage(Bitmap finalBitmap, String fileName) 
	{    
		FileOutputStream fos = null;
		
	    File path = Environment.getExternalStorageDirectory();
	    File file = new File(path, fileName);
		
		try
		{
			fos = new FileOutputStream(file);
	    }
		catch (Exception e)
		{
	    }
		
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		
		finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				
		try 
		{
			bos.flush();
			bos.close();
			
			fos.flush();
			fos.close();						
		}
		catch (Exception e)
		{
	    }
		
		return Uri.parse("file://" + file.getAbsolutePath());
	}
	
	/**
	 * Receives item events from TSComponentRecommendationList and turns each into one of the
	 * background tasks.
	 */
	public class RecommendationListItemEvents implements TSInterfaceRecommendationListItemEvents
    {   	
    	private Context _context;
    	
    	public RecommendationListItemEvents(Context context)
    	{
    		super();
    		
    		_context = context;
    	}    	
    	
    	@Override
		public void onOpenDetailsOfItemEvent(WSProduct item)
		{
    		CRecommendedProductShowDetailsTask productDetailsThread = new CRecommendedProductShowDetailsTask(item);
    		
    		// The task is created every time but runs only for a product with a non-empty barcode.
    		if (item.barcode.length() > 0)
    			productDetailsThread.execute("");
		}
		
		@Override
		public void onAddItemToShoppingListEvent(WSProduct item)
		{
			CRecommendedProductAddToShoppingListTask addToShoppingListThread = new CRecommendedProductAddToShoppingListTask();
			// The product becomes the task's single argument, which doInBackground reads as
			// selectedItems[0].
			addToShoppingListThread.execute(item);
		}
    }	
	
	@Override
	public void onBackPressed()
	{
		// Only the default back behaviour, which finishes the page.
		super.onBackPressed();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}
	
	/**
	 * Every branch starts its target activity and then finishes this page, so the product page
	 * does not stay behind it. REORDER_TO_FRONT brings an existing instance of the target forward
	 * instead of creating a new one.
	 */
	private class BelowButtonsListener implements OnClickListener{
		public BelowButtonsListener(){}
		
		@Override
		public void onClick(View v){
			try
			{
				switch(v.getId())
				{
					case R.id.ts_product_page_bWelcome:
						Intent mainA = new Intent(getApplicationContext(),TSWelcomeActivity.class);
						// The welcome screen also gets CLEAR_TOP, which removes activities above
						// it in the task.
						mainA.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						TSProductPageActivity.this.startActivity(mainA);
						finish();
					break;
			
					case R.id.ts_product_page_bShoppingList:
		    			Intent shoopingList = new Intent(getApplicationContext(),TSShoppingListActivity.class);
		    			shoopingList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    			TSProductPageActivity.this.startActivity(shoopingList);
		    			finish();
		    	    break;
		    	
			    	case R.id.ts_product_page_bShoppingBasket:
				    	Intent shopBasket=new Intent(getApplicationContext(),TSMainActivity.class);
				    	shopBasket.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    	TSProductPageActivity.this.startActivity(shopBasket);
			    		finish();		    	
			    	break;
			    	
			    	case R.id.ts_product_page_bCoupon:
			    		Intent couponList = new Intent(getApplicationContext(),TSCouponListActivity.class);
				    	couponList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    	// The coupon list is started for a result with
				    	// _INTENT_SELECTCOUPON_REQUEST_CODE, and the page then finishes like the
				    	// others.
				    	TSProductPageActivity.this.startActivityForResult(couponList, R.id._INTENT_SELECTCOUPON_REQUEST_CODE);
				    	finish();		    	
			    	break;
			    	
			    	case R.id.ts_product_page_bSearch:
			    		Intent searchProduct = new Intent(TSProductPageActivity.this,TSSearchActivity.class);
			    		searchProduct.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    		TSProductPageActivity.this.startActivity(searchProduct);
		    			finish();
			    	break;
				}
			}catch(Exception e){}
		}
	}
}
