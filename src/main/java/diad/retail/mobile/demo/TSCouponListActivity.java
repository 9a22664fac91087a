/*
 * Shows the signed-in user's saved coupons in a scrollable list that a spinner of coupon types
 * filters, and lets the user open, share or delete a coupon or move to other screens. All data
 * comes from the application-wide BLMainManager held by GlobalContainer. The chosen spinner text
 * is kept in _selectedFilterTypeText and passed to TSComponentCouponList on every rebuild. Sharing
 * puts the coupon image and QR content into activity fields. A background task then joins them
 * into one JPEG on external storage and opens a share chooser, while two Handlers show and hide a
 * single progress dialog around the work.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.coupon.CouponQRCode;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSLogCouponItem;
import diad.client.ws.vscbo.elements.WSLogForwardedCouponItem;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.responses.AddToCartOutput;
import diad.client.ws.vscbo.responses.AddToCouponsOutput;
import diad.client.ws.vscbo.responses.DetailedCartContentOutput;
import diad.client.ws.vscbo.responses.GetClientInfoOutput;
import diad.client.ws.vscbo.responses.GetUserInfoOutput;
import diad.client.ws.vscbo.responses.LoginOutput;
import diad.client.ws.vscbo.responses.ProductDetailsOutput;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import diad.client.ws.vscbo.responses.RemoveFromCartOutput;
import diad.client.ws.vscbo.responses.SearchOutput;
import diad.client.ws.vscbo.responses.ShoppingListOutput;
import diad.retail.mobile.demo.gui.TSComponentCouponList;
import diad.retail.mobile.demo.gui.TSInterfaceCouponListItemEvents;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TSCouponListActivity extends Activity
{
	private SharedPreferences _settings;
	/**
	 * Built in onCreate with a TaskListener whose callbacks all do nothing, so no task result
	 * changes this screen.
	 */
	private BLTaskManager _task;
	/**
	 * The single progress dialog; null while none is shown, which lets the show handler avoid
	 * stacking dialogs and the hide handler skip when there is nothing to dismiss.
	 */
	private ProgressDialog _waitingDialog = null;
	
	private final static int _FILTER_LIST_ITEM_ALL = 0;
	private final static int _FILTER_LIST_ITEM_EXPIRED = 1;
	/**
	 * Number of fixed spinner entries before the coupon types when expired coupons exist: All at
	 * position 0 and Expired at position 1.
	 */
	private final static int _FILTER_LIST_ITEM_COUNT = 2;
	
	/**
	 * Spinner position last chosen by the user; -1 until then, in which case RefreshSpinner
	 * selects position 0.
	 */
	private int _selectedFilterItemIndex = -1;
	/**
	 * Text of the chosen spinner entry, kept empty for the All entry at position 0; handed to the
	 * list component on every rebuild.
	 */
	private String _selectedFilterTypeText = "";
	
	private TSComponentCouponList _couponListComponent = null;
	
	/**
	 * Image and QR text for CGenerateImageToShareTask; onShareOfItemEvent sets both before
	 * starting the task, which reads them on its background thread.
	 */
	private Bitmap _imageToShare = null;
	private String _qrContentToShare = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When the shared manager is missing, the activity hands over to TSStartAppActivity and
		// finishes without building its views, so _couponListComponent stays null; onResume checks
		// that field for this case.
		if( ((GlobalContainer)getApplication()).getBLMainManager() == null )
		{
			Intent intent = new Intent(this, TSStartAppActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		else
		{
			setContentView(R.layout.ts_coupon_list);
			
			String userName = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().userFullName;
			
			TextView tvUserName = (TextView)findViewById(R.id.ts_coupon_list_tvHeaderTextTop);
			// The header text holds a literal %d placeholder that is swapped for the user's full
			// name by plain string replacement, not by formatting.
			tvUserName.setText( tvUserName.getText().toString().replace("%d", userName));
			
			_settings = PreferenceManager.getDefaultSharedPreferences(this);
			
			
			BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
			Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());
			if( c != null )
			{
				// A language code of hu, hun or hungarian selects Hungarian for the task manager;
				// any other locale keeps English.
				if( c.locale.getLanguage().toLowerCase().equals("hu") || c.locale.getLanguage().toLowerCase().equals("hun") || c.locale.getLanguage().toLowerCase().equals("hungarian")  )
				{
					lang = BLCommon.EBLLanguage.EBLL_Hungary;
				}
				else
				{
					lang = BLCommon.EBLLanguage.EBLL_English;
				}
					
			}
			
			_task = new BLTaskManager(new TaskListener(), ((GlobalContainer)getApplication()).getBLMainManager().getServerURL(), ((GlobalContainer)getApplication()).getBLMainManager(), lang);
		
		
			List<SCoupon> couponList = ((GlobalContainer)getApplication()).getBLMainManager().getCouponList(); 
			
			ScrollView svCouponList = (ScrollView)findViewById(R.id.ts_coupon_list_svCouponListContentListItems);
			// Starts with the empty filter text, so the first build shows the unfiltered list.
			_couponListComponent = new TSComponentCouponList(svCouponList, couponList, new CouponListItemEvents(), _selectedFilterTypeText);
			
			svCouponList.addView(_couponListComponent);
			
			
			
			Spinner sSelectSortMode = (Spinner)findViewById(R.id.ts_coupon_list_sFilterModes);
			sSelectSortMode.setOnItemSelectedListener(new FilterModeSpinnerListener());
			
			
			RefreshSpinner();
			
			
			Button bWelcome = (Button)findViewById(R.id.ts_coupon_list_bWelcome);
			// One listener class serves all five bottom buttons by view id; bCoupon has no case in
			// its switch, so tapping it on this screen does nothing.
			bWelcome.setOnClickListener(new MainButtonsListener());
			
			Button bCoupon = (Button)findViewById(R.id.ts_coupon_list_bCoupon);
			bCoupon.setOnClickListener(new MainButtonsListener());
			
			Button bShoppingList = (Button)findViewById(R.id.ts_coupon_list_bShoppingList);
			bShoppingList.setOnClickListener(new MainButtonsListener());
			
			Button bShoppingBasket = (Button)findViewById(R.id.ts_coupon_list_bShoppingBasket);
			bShoppingBasket.setOnClickListener(new MainButtonsListener());
			
			Button bSearch = (Button)findViewById(R.id.ts_coupon_list_bSearch);
			bSearch.setOnClickListener(new MainButtonsListener());
			
			TextView tvNoCouponListItemsText = (TextView)findViewById(R.id.ts_coupon_list_tvNoContentListItems);
			// The empty-list notice is shown only when the manager holds no coupons at all,
			// regardless of the filter.
			if( ((GlobalContainer)getApplication()).getBLMainManager().getCouponList().size() == 0 )
			{
				tvNoCouponListItemsText.setVisibility(View.VISIBLE);
			}
			else
			{
				tvNoCouponListItemsText.setVisibility(View.GONE);
			}
			
		}
	}
	
	
	/**
	 * Handles only the scan request code; the scan text and format come from the SCAN_RESULT and
	 * SCAN_RESULT_FORMAT extras, and any exception, such as a null intent, is swallowed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch(requestCode)
		{
			case R.id._INTENT_SCAN_REQUEST_CODE:

				if(resultCode == RESULT_OK)
				{
					try
					{
						String contents = intent.getStringExtra("SCAN_RESULT");
						String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
						
						ReadedNFCOrBarcode(contents, WSLogCouponItem.EWSReceivingMode.ERM_Camera, format);
					}
					catch(Exception ex)
					{
					}
				}
			break;
		}
	}
	
	
	/**
	 * Logs unreadable reads to the manager's local log: empty content, content whose length is not
	 * 13, or content starting with LB is recorded as an unknown tag, while a 13-character value
	 * not starting with LB is not logged.
	 */
	private boolean ReadedNFCOrBarcode(String content, WSLogCouponItem.EWSReceivingMode receivingMode, String format)
	{
		boolean recognizedContent = false;
	
		if( content.length() > 0 )
		{
			
			if( content.length() != 13 || content.startsWith("LB") )
			{
				((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(content);
			}
			
		}
		else
		{
			((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(content);
		}

		
		return recognizedContent;
	}
	
	
	



	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();

		// Skipped when onCreate redirected; otherwise the spinner and the list are rebuilt from
		// the manager's current coupon list with the kept filter text.
		if( _couponListComponent != null )
		{
			RefreshSpinner();
			_couponListComponent.RebuildCouponList(((GlobalContainer)getApplication()).getBLMainManager().getCouponList(), _selectedFilterTypeText);
		}

		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	
	
	/**
	 * Rebuilds the spinner entries from the manager's coupon types and expired coupons, then
	 * restores the last selected position.
	 */
	private void RefreshSpinner()
	{
		Resources res = getResources();
		
		Spinner sSelectSortMode = (Spinner)findViewById(R.id.ts_coupon_list_sFilterModes);
		
		List<String> filterList = ((GlobalContainer)getApplication()).getBLMainManager().GetExistCouponTypes(true);
		
		List<SCoupon> expiredCouponList = ((GlobalContainer)getApplication()).getBLMainManager().GetExpiredCoupons(true);
		
		
		String[] filters;
		
		// The Expired entry appears only when expired coupons exist. For example, three types with
		// expired coupons give five entries (All, Expired, three types), and without expired
		// coupons they give four (All, three types).
		if( expiredCouponList.size() > 0 )
		{
			filters = new String[filterList.size() + _FILTER_LIST_ITEM_COUNT];
			filters[0] = res.getString(R.string.selectcoupon_filter_all);
			filters[1] = res.getString(R.string.selectcoupon_filter_expired);
			for(int i=0;i<filterList.size();i++)
			{
				filters[i+_FILTER_LIST_ITEM_COUNT] = filterList.get(i); 
			}
		}
		else
		{
			filters = new String[filterList.size() + 1];
			filters[0] = res.getString(R.string.selectcoupon_filter_all);
			for(int i=0;i<filterList.size();i++)
			{
				filters[i+1] = filterList.get(i); 
			}
		}
		
		
		ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, filters );
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sSelectSortMode.setAdapter(spinnerAdapter);

		// The kept index is a plain position, so it selects whatever entry sits at that position
		// in the rebuilt list.
		if( _selectedFilterItemIndex == -1 )
		{
			sSelectSortMode.setSelection(0);
		}
		else
		{
			sSelectSortMode.setSelection(_selectedFilterItemIndex);
		}
	}
	
	
	
	/**
	 * Encodes the text as a QR BitMatrix of the requested size and copies it into an ARGB_8888
	 * bitmap using the matrix's own width and height.
	 */
	private Bitmap MakeQR(String barcode, int qrcodeWidthPixel, int qrcodeHeightPixel)
	{
		Bitmap bitmap;
		try
		{
		MultiFormatWriter mfw=new MultiFormatWriter();
		BitMatrix bitMatrix = mfw.encode(barcode, BarcodeFormat.QR_CODE, qrcodeWidthPixel, qrcodeHeightPixel);
		int width=bitMatrix.getWidth();
		int height=bitMatrix.getHeight();
		int[] pixels=new int[width*height];
		for(int y=0;y<height;y++)
		{
			int offset=y*width;
			for(int x=0;x<width;x++)
			{
				// Row-major layout: with width 600, the module at x=5, y=2 lands at index 2*600+5
				// = 1205; set bits become black and all others white.
				pixels[offset + x] = bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE;
			}
		}
	
		bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		}catch(Exception ex)
		{
			// Any encoding failure yields null; in the share task a null here makes drawBitmap
			// throw, which that task's catch absorbs, so no file is written and no URI is set.
			bitmap = null;
		}
		return(bitmap);
	}
	

	private Uri StoreImage(Bitmap bitmap, String name)
	{
		FileOutputStream fOut = null;  
		File path = Environment.getExternalStorageDirectory();  
		File file = new File(path, name);  
		
		try
		{
			fOut = new FileOutputStream(file);
		}catch(FileNotFoundException e){e.printStackTrace(); return null;}
			
		BufferedOutputStream bos = new BufferedOutputStream(fOut);
		
		// JPEG at quality 50 carries no alpha, which is why the share task paints a white
		// background first.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		
		try
		{
			bos.flush();
			bos.close();
			fOut.flush();
			fOut.close();
		}catch( IOException e){e.printStackTrace();}
		
		return Uri.parse("file://" + file.getAbsolutePath());
	}
	
	
	
	
	/**
	 * Runs on the thread that created the activity; arg1 and arg2 carry string resource ids for
	 * the title and message. The dialog is indeterminate and not cancelable.
	 */
	private Handler ShowWaitingDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try
			{
				Resources res = getResources();
				if( _waitingDialog == null )
				{
					_waitingDialog = ProgressDialog.show(TSCouponListActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, false);
				}
			}
			catch(Exception e)
			{
				
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Dismisses the dialog and clears the field so the next show request can create a new one.
	 */
	private Handler HideWaitingDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try
			{
				if( _waitingDialog != null )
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
	
		
	
	/**
	 * Receives every task manager callback; each one is empty.
	 */
	private class TaskListener implements IBLTaskListener {
	      
	     public void OnPreAddItem() {}
		  public void OnPostAddItem(String barcode, AddToCartOutput addToCartOutput, SBasketListItem addedItem, List<WSProductCriteria> productCriterias) {}
		
		  public void OnPreRemoveItem() {}
	      public void OnPostRemoveItem(String barcode, RemoveFromCartOutput removeFromCartOutput) {}

	      public void OnPrePay() {}
		  public void OnPostPay(PurchaseNotificationOutput paymentOutput, DiadBOConstants.EPaymentMode payMode, int newLoyaltyPoints) {}

	      public void OnPreAddCoupon() {}
		  public void OnPostAddCoupon(String barcode, SCoupon coupon, SBasketListItem relatedBasketListItem, DiadBOConstants.EResponseStatus resultCode) {}

	      public void OnPreUseCoupon() {}
		  public void OnPostUseCoupon(AddToCouponsOutput useCouponsOutput, SCoupon tryCoupon, boolean accepted, boolean wasSomethingError) {}

	      public void OnPreDownloadBasketContent() {}
		  public void OnPostDownloadBasketContent(DetailedCartContentOutput detailedCartContentOutput, Integer cmd) {}

	      public void OnPreDownloadShoppingList() {}
		  public void OnPostDownloadShoppingList(ShoppingListOutput shoppingListOutput, boolean showList) {}

	      public void OnPreLogout() {}
		  public void OnPostLogout(PurchaseNotificationOutput logoutOutput) {}


	      public void OnPreCancelPaymentProgress() {}
	      public void OnPostCancelPaymentProgress() {}
		  
		  public void OnPreSuccessfuliChecquePayment() {}
		  public void OnPostSuccessfuliChecquePayment(int newLoyaltyPoints) {}
	     public void OnPreGetClientInfo() {}
	     public void OnPostGetClientInfo(GetClientInfoOutput getClientInfoOutput) {} 

	     public void OnPreGetUserInfo() {}
	     public void OnPostGetUserInfo(GetUserInfoOutput getSetUserInfoOutput, String userNameInLanguageOrder){} 

	     public void OnPreLogin() {}
	     public void OnPostLogin(LoginOutput loginOutput, BLMainManager.ELoginErrorCode errorCode){}	
	      
	     public void OnPreSearch() {}
	     public void OnPostSearch(SearchOutput searchOutput){}
	     
	     public void OnPreGetProductDetails() {}
	     public void OnPostGetProducctDetails(ProductDetailsOutput productDetailsOutput) {}

	}

	
	/**
	 * Builds the share image off the UI thread: the coupon image, scaled to at most 600 pixels on
	 * one side, with a QR code beside it, saved by StoreImage and then offered through a share
	 * chooser.
	 */
	private class CGenerateImageToShareTask extends AsyncTask<String, String, String>
	{	
	
		@Override
		protected void onPreExecute()
		{	
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_generate_image_to_share;
			
			TSCouponListActivity.this.ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		
	    @Override 
	    protected String doInBackground(String... params)
	    {
	    	try
	    	{
		    	if( TSCouponListActivity.this._imageToShare != null )
		    	{
		    		Bitmap productImage;
		    		// The width check wins when both sides exceed 600. A 1200x800 image scales to
		    		// 600x400, while 400x900 scales to 266x600 (600/900*400 = 266.7, truncated).
		    		// An 800x1600 image becomes 600x1200, so its height can stay above 600.
		    		if( TSCouponListActivity.this._imageToShare.getWidth() > 600 || TSCouponListActivity.this._imageToShare.getHeight() > 600 )
		    		{
		    			int scaledWidth;
		    			int scaledHeight;
		    			if( TSCouponListActivity.this._imageToShare.getWidth() > 600 )
		    			{
		    				scaledWidth = 600;
		    				scaledHeight = (int)(((double)scaledWidth/(double)TSCouponListActivity.this._imageToShare.getWidth()) * (double)TSCouponListActivity.this._imageToShare.getHeight()) ;
		    			}
		    			else
		    			{
		    				scaledHeight = 600;
		    				scaledWidth = (int)(((double)scaledHeight/(double)TSCouponListActivity.this._imageToShare.getHeight()) * (double)TSCouponListActivity.this._imageToShare.getWidth()) ;
		    			}
		    			
	    				productImage = Bitmap.createScaledBitmap(TSCouponListActivity.this._imageToShare, scaledWidth, scaledHeight, true);
		    		}
		    		else
		    		{
		    			productImage = TSCouponListActivity.this._imageToShare;
		    		}
		    		
		    		
		    		// The QR side is 600 unless the image is shorter, in which case it equals the
		    		// image height. A 600x400 image gives a 400x400 QR and a 1000x400 canvas.
		    		int qrcodeWidthPixel = 600;
		    		int qrcodeHeightPixel = 600;
		    		if( qrcodeHeightPixel > productImage.getHeight() )
		    		{
		    			qrcodeWidthPixel = productImage.getHeight();
		    			qrcodeHeightPixel = qrcodeWidthPixel;
		    		}
		    		
		    		// coupon image on the left, QR code vertically centred to its right
		    		int newWidth = productImage.getWidth()  + qrcodeWidthPixel;
		    		// The canvas is as tall as the coupon image, and the QR always fits because
		    		// its side was capped to that height above.
		    		int newHeight = productImage.getHeight();
		    		
		    		Bitmap newProductImage = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);  
		    		Canvas canvas = new Canvas(newProductImage);
		    		// The white fill covers the area around the QR when the image is taller than
		    		// 600.
		    		canvas.drawColor(Color.WHITE);
		    		int left = 0;
		    		int top = 0;
		    		canvas.drawBitmap(productImage, left, top, null);

		    		
		    		Bitmap qrImage = TSCouponListActivity.this.MakeQR(TSCouponListActivity.this._qrContentToShare, qrcodeWidthPixel, qrcodeHeightPixel);
		    		
		    		left = productImage.getWidth();
		    		// Centres the QR vertically. For a 600x1200 image with a 600 QR, top = (1200 -
		    		// 600) / 2 = 300; when the QR matches the image height, top is 0.
		    		top = (productImage.getHeight() - qrcodeHeightPixel)/2;
		    		canvas.drawBitmap(qrImage, left, top, null);
		    		
		    		
		    		String name = "imageToShare.jpg";
		    		// Stays null when StoreImage cannot open the file, when there is no image, or
		    		// when any step above throws.
		    		_sharedBmpUri = TSCouponListActivity.this.StoreImage(newProductImage, name);
		    	}
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	    	
	        return "";
	    }
	    
	    
		 private Uri _sharedBmpUri;
		 
	    
	    @Override
	    protected void onProgressUpdate(String... values) { }
	    
	    @Override
	    protected void onPostExecute(String result)
	    {
	    	// The dialog is hidden before the URI is checked, so it closes on both the failure
	    	// toast and the chooser path.
	    	TSCouponListActivity.this.HideWaitingDialogHandler.sendMessage(new Message());
	    	
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpg");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "");
			// The URI stays null if there was no image to share, the file could not be created or
			// an exception was swallowed in doInBackground, and the chooser is not opened then.
			if( _sharedBmpUri == null )
			{
				Toast.makeText(TSCouponListActivity.this.getApplicationContext(), TSCouponListActivity.this.getResources().getString(R.string.warning_dialog_no_sd_card), Toast.LENGTH_LONG).show();
				return;
			}
			shareIntent.putExtra(Intent.EXTRA_STREAM,  _sharedBmpUri);
			
			TSCouponListActivity.this.startActivity(Intent.createChooser(shareIntent, "Send options"));
	    }
	}
	
	
	
	
	/**
	 * Applies the spinner choice to the list: position 0 means no type filter, and any other
	 * position uses the entry's text, including the Expired label.
	 */
	private class FilterModeSpinnerListener implements AdapterView.OnItemSelectedListener
	{
		public FilterModeSpinnerListener()
		{
		
			
		}

		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
		{
			String selectedFilterTypeText = "";
			try
			{
				if(position == 0)
				{
						selectedFilterTypeText = "";
				}
				else if( parentView != null && position > 0 )
				{
					selectedFilterTypeText = parentView.getItemAtPosition(position).toString();
				}
			}
			catch(Exception ex)
			{
			}

			// Rebuilds only when the text actually changes. When RefreshSpinner re-selects the
			// same entry and the listener fires again, the texts match, so the refresh does not
			// repeat.
			if( !_selectedFilterTypeText.equals(selectedFilterTypeText) )
			{
				_selectedFilterTypeText = selectedFilterTypeText;
				_selectedFilterItemIndex = position;
				
				if( _couponListComponent != null )
				{
					RefreshSpinner();
					_couponListComponent.RebuildCouponList(((GlobalContainer)getApplication()).getBLMainManager().getCouponList(), _selectedFilterTypeText);
				}
			}
		}

		public void onNothingSelected(AdapterView<?> parentView)
		{
			// Do nothing.
		}

	}
	
	
	/**
	 * Handles the per-coupon actions raised by TSComponentCouponList: opening details, sharing and
	 * removing.
	 */
	public  class CouponListItemEvents implements TSInterfaceCouponListItemEvents
	{
		
		@Override
		public void onSelectEvent(SCoupon item)
		{
		}
		@Override
		public void onOpenDetailsOfItemEvent(SCoupon item)
		{
			CShowDetailsOfCouponListItemsTask task = new CShowDetailsOfCouponListItemsTask(item, TSCouponListActivity.this, ShowWaitingDialogHandler, HideWaitingDialogHandler);
			// The details task is built for every coupon, but it runs only when the coupon has a
			// non-empty barcode.
			if( item.details.couponBarcode.length() > 0 )
			{
				task.execute("");
			}
		}
	
		@Override
		public void onShareOfItemEvent(SCoupon item)
		{
			// Sharing needs three things in order: the coupon must allow sharing, its image must
			// load, and external storage must be mounted, because StoreImage writes there. Each
			// failure shows its own message.
			if( item != null )
			{
				if( item.details.allowSharing )
				{
					Bitmap couponImage = ((GlobalContainer)getApplication()).getBLMainManager().LoadCouponBitmap(item.details, false, false);
					if( couponImage != null )
					{
						if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
						{
							((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().CouponForwarded(item.details.couponBarcode, WSLogForwardedCouponItem.EWSForwardingMode.EFM_Social);
							
							// Both fields must be set before the task starts, since doInBackground
							// reads them.
							_imageToShare = couponImage;
							CouponQRCode couponQRCode = new CouponQRCode(item.details, ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().userId);
							_qrContentToShare = couponQRCode.GetQRCodeContent();
			
							CGenerateImageToShareTask generateImageToShareTask = new CGenerateImageToShareTask();
							generateImageToShareTask.execute("");
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(TSCouponListActivity.this);
							builder.setMessage(TSCouponListActivity.this.getResources().getString(R.string.warning_dialog_no_sd_card)).setCancelable(true).setNegativeButton(TSCouponListActivity.this.getResources().getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}});
							AlertDialog alert = builder.create();
							alert.show();
						}

					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(TSCouponListActivity.this);
						builder.setMessage(TSCouponListActivity.this.getResources().getString(R.string.warning_dialog_no_picture_to_share)).setCancelable(true).setNegativeButton(TSCouponListActivity.this.getResources().getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
				else
				{
					Toast toast = Toast.makeText(TSCouponListActivity.this.getApplicationContext(), TSCouponListActivity.this.getResources().getString(R.string.coupon_sharing_not_allowed), Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
		
		@Override
		public void onRemoveItemEvent(final SCoupon item)
		{
			if( item != null )
			{
				try
				{
					Resources res = getResources();
					
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSCouponListActivity.this);
					dialog.setTitle(null);
					dialog.setMessage(res.getString(R.string.warning_dialog_you_want_delete) );
					dialog.setCancelable(false);
					dialog.setPositiveButton(res.getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
			    		
				    	((GlobalContainer)getApplication()).getBLMainManager().DeleteFinalCoupon(item.details.couponBarcode, false);
				    	
						// The list is read again after the delete so the spinner, the list
						// component and the empty notice all match the manager's new state.
						List<SCoupon> newCouponList = ((GlobalContainer)getApplication()).getBLMainManager().getCouponList();
				    	
						// Refreshed because removing the last coupon of a type, or the last
						// expired one, removes that entry from the spinner.
						RefreshSpinner();
						if( newCouponList.size() > 0 )
						{
			    			_couponListComponent.RebuildCouponList(newCouponList, _selectedFilterTypeText);
						}
						else
						{
			    			// An empty list is passed to the component as null.
			    			_couponListComponent.RebuildCouponList(null, _selectedFilterTypeText);
						}
						
						TextView tvNoCouponListItems = (TextView)findViewById(R.id.ts_coupon_list_tvNoContentListItems);
						
						if( newCouponList.size() == 0 )
						{
							tvNoCouponListItems.setVisibility(View.VISIBLE);
						}
						else
						{
							tvNoCouponListItems.setVisibility(View.GONE);
						}
						
						Toast toast = Toast.makeText(TSCouponListActivity.this.getApplicationContext(), getResources().getString(R.string.ts_removed_from_coupon_list) , Toast.LENGTH_SHORT);
						toast.show();
				    }
				    });
					dialog.setNegativeButton(res.getString(R.string.warning_dialog_cancel), new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				    }
				    });
					dialog.show();
				}
				catch( Exception ex )
				{
					
				}
			}
		}
	}


	
	
	
	/**
	 * Moves to the other main screens. Each target is brought forward if it already exists, and
	 * this activity finishes; exceptions are swallowed.
	 */
	private class MainButtonsListener implements View.OnClickListener
	{
		public MainButtonsListener()
	    {

	    }

		@Override
		public void onClick(View v)
		{
			try
			{
				
				switch(v.getId())
				{
					case R.id.ts_coupon_list_bWelcome:

						Intent intentWelcome = new Intent(getApplicationContext(),	TSWelcomeActivity.class);
						// The welcome screen also gets CLEAR_TOP, which removes any activities
						// above it in the task; the other targets use REORDER_TO_FRONT only.
						intentWelcome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intentWelcome);
						finish();
						break;
						
					case R.id.ts_coupon_list_bShoppingList:

						Intent intentShoppingList = new Intent(getApplicationContext(), TSShoppingListActivity.class);
						intentShoppingList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intentShoppingList);
						finish();
						break;
						
					case R.id.ts_coupon_list_bShoppingBasket:
						
						Intent intentShoppingBasket = new Intent(getApplicationContext(), TSMainActivity.class);
						intentShoppingBasket.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
						startActivity(intentShoppingBasket);
						finish();
						break;
						
					case R.id.ts_coupon_list_bSearch:

						Intent intentSearch = new Intent(TSCouponListActivity.this, TSSearchActivity.class);
						intentSearch.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);			
						startActivity(intentSearch);
						finish();			
						break;
				}
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
}
