/*
 * Shows the logged-in user's shopping list with a panel of recommended products. Taps on either
 * list, the navigation buttons and barcode scan results are turned into background work or into
 * other screens. All data lives in the application-wide BLMainManager, reached through
 * GlobalContainer; after a change, handlers read the shopping list from it again, rebuild the list
 * component and toggle the "no items" text. The AsyncTasks show a progress dialog through
 * ShowWaitingDialogHandler in onPreExecute, do the manager work in doInBackground, then hide the
 * dialog through HideWaitingDialogHandler in onPostExecute before updating views or starting a
 * product page.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSLogCouponItem;
import diad.client.ws.vscbo.elements.WSLogDetailedProductInfoItem;
import diad.client.ws.vscbo.elements.WSProduct;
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
import diad.retail.mobile.demo.gui.TSComponentRecommendationList;
import diad.retail.mobile.demo.gui.TSComponentShoppingListShoppingList;
import diad.retail.mobile.demo.gui.TSInterfaceRecommendationListItemEvents;
import diad.retail.mobile.demo.gui.TSInterfaceShoppingListShoppingListItemEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity displays the shopping list.
 *
 */
public class TSShoppingListActivity extends Activity {
	/**
	 * Holds at most one dialog: the show handler creates one only while this is null, and the hide
	 * handler dismisses it and resets it to null, so a second show request while a dialog is
	 * visible is ignored.
	 */
	private ProgressDialog _waitingDialog = null;		// the dialog to display as waiting indicator
	private SharedPreferences _settings;				// list of the application preferences
	/**
	 * Created in onCreate only after the manager check passes, which is why onResume tests it for
	 * null before use.
	 */
	private TSComponentShoppingListShoppingList _shoppingListShoppingListComponent = null;	// the shopping list component
	/**
	 * Filled at creation by GetRecommendedProducts and rebuilt by ShowConnectedItems whenever a
	 * shopping list row is selected.
	 */
	private TSComponentRecommendationList _componentRecommendationList = null;			// the recommendation comp
	/**
	 * Built in onCreate with a TaskListener, the manager's server URL, the manager itself and the
	 * language picked from the device locale.
	 */
	private BLTaskManager _task;							// task manager class 
	private static final String TAG = "TSShoppingListActivity";

	/**
	 * Sets the waiting dialog visible
	 */
	private Handler ShowWaitingDialogHandler = new Handler() {
		// msg.arg1 and msg.arg2 carry string resource ids for the title and the message, for
		// example waiting_dialog_please_wait and waiting_dialog_loading; the dialog is
		// indeterminate and not cancelable, and any exception while showing it is swallowed.
		public void handleMessage(Message msg) {
			try{
				Resources res = getResources();
				if (_waitingDialog == null)
					_waitingDialog = ProgressDialog.show(TSShoppingListActivity.this,res.getString(msg.arg1),res.getString(msg.arg2),true,false);						
			}catch (Exception e) {}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sets the waiting dialog invisible
	 */
	private Handler HideWaitingDialogHandler = new Handler() {
		// Resetting the field to null after dismissing lets the next show request create a fresh
		// dialog.
		public void handleMessage(Message msg) {
			try{
				if (_waitingDialog != null) {
					_waitingDialog.dismiss();
					_waitingDialog = null;	
				}
			}catch (Exception e) {}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Shows the recommended or connected products of an item
	 * @param item the selected shopping list item
	 */
	private void ShowConnectedItems(SShoppingListItem item){
		Resources res = getResources();
		try {
			// No dialog is opened here; only an already visible dialog gets its message switched
			// to the refresh text.
			if (_waitingDialog != null)
				_waitingDialog.setMessage(res.getString(R.string.waiting_dialog_refresh));
			List<WSProduct> list = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().toUserRecommendedProduct;
			boolean nodata = true;			
			if (list.size() > 0) {
				nodata = false;
				_componentRecommendationList.RebuildRecommendationList(list);					
			}
			else
			if (item != null) {
				if (item.product.connectedProducts.size() > 0){					
					nodata = false;
					_componentRecommendationList.RebuildRecommendationList(item.product.connectedProducts);
				}
			}
			TextView noItemsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoRecommendations);		
			if (nodata){							
				// Rebuilding with an empty list clears rows left over from an earlier selection.
				_componentRecommendationList.RebuildRecommendationList(new ArrayList<WSProduct>());
				noItemsText.setVisibility(View.VISIBLE);
			}
			else
				noItemsText.setVisibility(View.GONE);					
		}catch (Exception e) {}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the manager nothing on this screen can work, so the user is sent to
		// TSStartAppActivity with CLEAR_TOP, this activity finishes, and the return stops setup
		// before setContentView.
		if (((GlobalContainer)getApplication()).getBLMainManager() == null) {
			Intent restartIntent = new Intent(this, TSStartAppActivity.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(restartIntent);
			
			finish();
			return;
		}
		setContentView(R.layout.ts_shopping_list);
		
		String userName = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().userFullName;
		TextView tvUserName = (TextView)findViewById(R.id.ts_shopping_list_tvHeaderTextTop);		
		// Any "%d" in the header text taken from the layout is replaced by the user's full name.
		tvUserName.setText(tvUserName.getText().toString().replace("%d", userName));

		_settings = PreferenceManager.getDefaultSharedPreferences(this);
		Resources resources = getResources();
		BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
		Configuration c = null;
		c = new Configuration(getBaseContext().getResources().getConfiguration());
		if (c!=null){
			// The language code is lower-cased, so "hu", "hun" or "hungarian" in any case selects
			// Hungarian; every other locale keeps English.
			if (c.locale.getLanguage().toLowerCase().equals("hu") ||
					c.locale.getLanguage().toLowerCase().equals("hun")||
					c.locale.getLanguage().toLowerCase().equals("hungarian"))
				lang = BLCommon.EBLLanguage.EBLL_Hungary;
			else lang = BLCommon.EBLLanguage.EBLL_English;
		}
		_task = new BLTaskManager(new TaskListener(),
				((GlobalContainer)getApplication()).getBLMainManager().getServerURL(), 
				((GlobalContainer)getApplication()).getBLMainManager(),
				lang);
		
		List<SShoppingListItem> list = ((GlobalContainer)getApplication()).getBLMainManager().getShoppingList();
		
		WSProduct product = null;
		// The first list entry's product seeds the initial recommendations; an empty list passes
		// null, so only the user's recommendations or the empty fallback can apply.
		if (list.size() > 0)
			product = list.get(0).product;
		List<WSProduct> recommendationList = GetRecommendedProducts(product);

		ScrollView svRecommendations = (ScrollView) findViewById(R.id.ts_shopping_list_svShoppingListRecommendations);
		_componentRecommendationList = new TSComponentRecommendationList(svRecommendations, 
				recommendationList, new RecommendationListItemEvents(this));		
		svRecommendations.addView(_componentRecommendationList);
		
		TextView tvNoRecommendationsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoRecommendations);		
		// GetRecommendedProducts has already set this text's visibility; this repeats the decision
		// from the size of the returned list.
		if (recommendationList != null) {
			if (recommendationList.size() > 0)
				tvNoRecommendationsText.setVisibility(View.GONE);  
			else
				tvNoRecommendationsText.setVisibility(View.VISIBLE);
		}else
			tvNoRecommendationsText.setVisibility(View.VISIBLE);
		
		ScrollView svShoppingList = (ScrollView) findViewById(R.id.ts_shopping_list_svShoppingListContentListItems);
		
		// the shopping list takes about 40% of the screen height
		float neededHeight = getResources().getDisplayMetrics().heightPixels * 0.3999f;
		// The height is set in pixels before the component is added, so the list is laid out at
		// that size; on a 1280-pixel-tall display, 1280 * 0.3999 = 511.87, which truncates to 511.
		svShoppingList.getLayoutParams().height = (int) neededHeight;
		
		_shoppingListShoppingListComponent = new TSComponentShoppingListShoppingList(svShoppingList, 
			list, new ShoppingListShoppingListItemEvents(this));			
		
		svShoppingList.addView(_shoppingListShoppingListComponent);
		
		//if the shopping_list begins empty...
		TextView tvNoShoppingListItemsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoContentListItems);
		if (((GlobalContainer)getApplication()).getBLMainManager().getShoppingList().size() == 0 )
			tvNoShoppingListItemsText.setVisibility(View.VISIBLE);
		else
			tvNoShoppingListItemsText.setVisibility(View.GONE);
		
		Button btn_add_new = (Button)findViewById(R.id.btn_add_new);
		btn_add_new.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adding a new item is handed to addToShoppingListManager; a scan returning with
				// request code _INTENT_SCAN_REQUEST_CODE_FOR_ADD_NEW is passed back to the same
				// manager in onActivityResult.
				addToShoppingListManager.onAddNewButtonPressed();
			}
		});
		
		Button bWelcome = (Button) findViewById(R.id.ts_shopping_list_bWelcome);
		// Every navigation button shares the MainButtonsListener logic, which switches on the
		// clicked view's id; the shopping list button has no case there, so clicking it does
		// nothing.
		bWelcome.setOnClickListener(new TSShoppingListActivity.MainButtonsListener());
		
		Button bCoupon = (Button) findViewById(R.id.ts_shopping_list_bCoupon);
		bCoupon.setOnClickListener(new TSShoppingListActivity.MainButtonsListener());
		
		Button bShoppingList = (Button) findViewById(R.id.ts_shopping_list_bShoppingList);
		bShoppingList.setOnClickListener(new TSShoppingListActivity.MainButtonsListener());		
				
		Button bShoppingBasket = (Button) findViewById(R.id.ts_shopping_list_bShoppingBasket);
		bShoppingBasket.setOnClickListener(new TSShoppingListActivity.MainButtonsListener());		
		
		Button bSearch = (Button) findViewById(R.id.ts_shopping_list_bSearch);
		bSearch.setOnClickListener(new TSShoppingListActivity.MainButtonsListener());
		
		View.OnClickListener tvClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		};
		
		// Tapping the top header area closes this screen.
		findViewById(R.id.ts_shopping_list_rlTop).setOnClickListener(tvClickListener);
		
	} //onCreate
	
	/**
	 * Refreshing the content
	 */
	protected void refresh(){
		_shoppingListShoppingListComponent.RebuildShoppingList( ((GlobalContainer)getApplication()).
				getBLMainManager().getShoppingList());
		
		TextView tvNoShoppingListItemsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoContentListItems);
		if (((GlobalContainer)getApplication()).getBLMainManager().getShoppingList().size() == 0 )
			tvNoShoppingListItemsText.setVisibility(View.VISIBLE);
		else
			tvNoShoppingListItemsText.setVisibility(View.GONE);
	}
	
	
	/**
	 * Starting the zxing activity
	 */
	private void StartZXing() {
		if (((GlobalContainer)getApplication()).getDebugMode())
		{
			
		}
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("RESULT_DISPLAY_DURATION_MS", (long)200);
		intent.putExtra("SCAN_WIDTH", 600);
		intent.putExtra("SCAN_HEIGHT", 400);
		startActivityForResult(intent, R.id._INTENT_SCAN_REQUEST_CODE);		
	}
	
	/**
	 * Gather the recommended products
	 * @param product the product which is currently on the top
	 * @return the list of the recomeded products
	 */
	private List<WSProduct> GetRecommendedProducts(WSProduct product){
		List<WSProduct> resultList = null;
		//The user's reccomendation is the first priority
		List<WSProduct> list = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().toUserRecommendedProduct;
		if (list != null) {
			if (list.size() > 0) {
				resultList = list;
				TextView tvNoRecommendationsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoRecommendations);		
				tvNoRecommendationsText.setVisibility(View.GONE);
			}			
		}
		if  (resultList == null){
			if (product != null){
				if (product.connectedProducts != null) {
					if (product.connectedProducts.size() > 0) {
						TextView tvNoRecommendationsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoRecommendations);		
						tvNoRecommendationsText.setVisibility(View.GONE);
						resultList = product.connectedProducts;
					}						
				}					
			}			
		}
		if  (resultList == null) {
			TextView tvNoRecommendationsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoRecommendations);		
			tvNoRecommendationsText.setVisibility(View.VISIBLE);
			resultList = new ArrayList<WSProduct>();
		}		
		return resultList;
	}
	

	/**
	 * Method to process the activity results
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case R.id._INTENT_SCAN_REQUEST_CODE:
			try {
				//We have to check the returning parameters
				if (resultCode == RESULT_OK) {
					String contents = data.getStringExtra("SCAN_RESULT");
					String format = data.getStringExtra("SCAN_RESULT_FORMAT");
					// Handle successful scan
					ReadedNFCOrBarcode(contents, WSLogCouponItem.EWSReceivingMode.ERM_Camera, format);					
				}
			}catch (Exception e) {
			}
			break;
			
		case R.id._INTENT_SCAN_REQUEST_CODE_FOR_ADD_NEW:
			try{
				addToShoppingListManager.onScanIntentForAddNewReturned(data);
				
			}
			catch (final Exception e) {
			}
			
			break;
		}
	}
	
	/**
	 * Method to process the NFC or barcode data
	 * @param buffer the data came from the source
	 * @param option whether the source was the NFC or the barcode (zxing)
	 * @param format maybe it is unused...
	 * @return whether the content was recognized
	 */
	private boolean ReadedNFCOrBarcode(String buffer, WSLogCouponItem.EWSReceivingMode option, String format) {
		// A buffer of exactly 13 characters that does not start with "LB" is flagged plu and is
		// not logged. Any other buffer, including an empty one, is written to the local log as an
		// unknown tag. For example, a 12-character code is logged, and so is "LB" followed by 11
		// digits. A null buffer throws on length(), which the try block in onActivityResult
		// catches.
		boolean result = false;		
		if (buffer.length() > 0) {
			boolean plu = false;
			if (buffer.length() == 13 && !buffer.startsWith("LB"))
				plu = true;
			//unknown barcode type...
			if (!plu) {
				((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(buffer);
			}
		}
		else {
			((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(buffer);
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The component is null when onCreate finished early; otherwise rebuilding here picks up
		// changes made to the manager's list while this screen was not in front.
		if (this._shoppingListShoppingListComponent!=null) {
			this._shoppingListShoppingListComponent.RebuildShoppingList(
					((GlobalContainer)getApplication()).getBLMainManager().getShoppingList());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Task when the adding option to shopping list is used
	 *
	 */
	private class CRecommendedProductAddToShoppingListTask extends AsyncTask<WSProduct, String, String> {
		boolean added = false;
		@Override
		protected void onPreExecute() {
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		@Override
		protected String doInBackground(WSProduct... wsProduct) {
			try {
				
				// Adds the tapped recommendation with quantity 1 in EAM_UserFromPromotion mode.
				SShoppingListItem slItem = new SShoppingListItem(wsProduct[0], 1);
				((GlobalContainer)getApplication()).getBLMainManager().AddToShoppingList(slItem, BLMainManager.EAddingMode.EAM_UserFromPromotion);
				added = true;
			} catch (Exception e) {
				// Any failure leaves added false, so onPostExecute only hides the dialog, with no
				// rebuild and no toast.
				added = false;
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			HideWaitingDialogHandler.sendMessage(new Message());
			if (added) {
				// The list, the empty-text visibility and the toast are updated on the UI thread
				// only after a successful add.
				_shoppingListShoppingListComponent.RebuildShoppingList(((GlobalContainer)getApplication()).
						getBLMainManager().getShoppingList());
				TextView tvNoShoppingListItemsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoContentListItems);
				if (((GlobalContainer)getApplication()).getBLMainManager().getShoppingList().size() == 0 )
					tvNoShoppingListItemsText.setVisibility(View.VISIBLE);
				else
					tvNoShoppingListItemsText.setVisibility(View.GONE);
				Resources res = getResources();
				Toast.makeText(getApplicationContext(), 
						res.getString(R.string.warning_dialog_added_to_shopping_list), Toast.LENGTH_LONG).show();				
			}
		}
	}
	
	/**
	 * Task for showing the details of a given product
	 *
	 */
	private class CRecommendedProductShowDetailsTask extends AsyncTask<String, String, String> {
		
		private WSProduct selectedItem = null;
		
		public CRecommendedProductShowDetailsTask(WSProduct item){
			selectedItem = item;
		}
		
		@Override
		protected void onPreExecute() {
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		@Override
		protected String doInBackground(String... str) {
			if (selectedItem != null) {
				SBasketListItem item = new SBasketListItem(
					selectedItem.Clone(), 1, false);
				// Fetching the bitmap here, off the UI thread, lets the manager download it if it
				// is not in memory; the second argument is passed as 2.
				item.image = ((GlobalContainer)getApplication()).getBLMainManager().
					GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(selectedItem, 2);
				((GlobalContainer)getApplication()).getBLMainManager().setTemporaryProductToShowDetail(item);
			}		
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			HideWaitingDialogHandler.sendMessage(new Message());
			if (selectedItem != null) {		
				Intent intent = new Intent(TSShoppingListActivity.this, TSProductPageSubActivity.class);
				intent.putExtra(getResources().getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), true);			
				intent.putExtra(getResources().getString(R.string._SHOPPING_LIST_ADDING_MODE), BLMainManager.EAddingMode.EAM_UserFromConnectedProducts);			
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Task for the details of a shopping list item
	 *
	 */
	private class CShowDetailsOfShoppingListItemsTask extends AsyncTask<String, String, String> {
		
		private SShoppingListItem selectedItem = null;
		
		public CShowDetailsOfShoppingListItemsTask(SShoppingListItem item){
			selectedItem = item;
		}
		
		@Override
		protected void onPreExecute() {
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		@Override
		protected String doInBackground(String... str) {
			if (selectedItem != null) {
				SBasketListItem item = new SBasketListItem(
					selectedItem.product.Clone(), selectedItem.productNumberOnList, false);
				item.image = ((GlobalContainer)getApplication()).getBLMainManager().
					GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(selectedItem.product, 2);
				((GlobalContainer)getApplication()).getBLMainManager().setTemporaryProductToShowDetail(item);
			}		
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			HideWaitingDialogHandler.sendMessage(new Message());
			if (selectedItem != null) {		
				Intent intent = new Intent(TSShoppingListActivity.this, TSProductPageActivity.class);
				intent.putExtra(getResources().getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), false);			
				intent.putExtra(getResources().getString(R.string._SHOPPING_LIST_ADDING_MODE), BLMainManager.EAddingMode.EAM_System);			
				startActivity(intent);
			}
		}
	}
	
	/**
	 * When the main buttons of the screen are used... 
	 *
	 */
	private class MainButtonsListener implements View.OnClickListener {
		public MainButtonsListener(){
		}
		
		public void onClick(View v) {		
			try{
				Intent intent;
				switch (v.getId()) {
					case R.id.ts_shopping_list_bWelcome:
						intent = new Intent(getApplicationContext(), TSWelcomeActivity.class);
						intent.setFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP | 
							    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						finish();
						break;
					case R.id.ts_shopping_list_bCoupon:
						intent = new Intent(getApplicationContext(), TSCouponListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
						startActivity(intent);
						finish();
						break;					
					case R.id.ts_shopping_list_bShoppingBasket:						
						intent = new Intent(getApplicationContext(), TSMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
						startActivity(intent);
						finish();
						break;
					case R.id.ts_shopping_list_bSearch:
						intent = new Intent(TSShoppingListActivity.this, TSSearchActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
						startActivity(intent);
						finish();					
						break;
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * When the items of recommended products (on shopping_list) is used
	 *
	 */
	public class RecommendationListItemEvents implements 
		TSInterfaceRecommendationListItemEvents {		
		private Context _context;
		
		public RecommendationListItemEvents(Context context) {
			_context = context;
		}
		
		/**
		 * Open details for an item
		 */
		@Override
		public void onOpenDetailsOfItemEvent(WSProduct item) {
			// The detail task runs only for a product with a non-empty barcode; a null barcode
			// throws out of this method.
			CRecommendedProductShowDetailsTask task = new CRecommendedProductShowDetailsTask(item);
			if (item.barcode.length() > 0)
				task.execute("");
		}
		
		/**
		 * Add an item to the shopping list
		 */
		@Override
		public void onAddItemToShoppingListEvent(WSProduct item) {
			// Each tap starts a new task, and each task calls AddToShoppingList once, so repeated
			// taps add repeatedly.
			CRecommendedProductAddToShoppingListTask task = new CRecommendedProductAddToShoppingListTask();
			task.execute(item);				
		}
	}		
	
	/**
	 * When the items of shopping  list are used
	 *
	 */
	public class ShoppingListShoppingListItemEvents implements 
		TSInterfaceShoppingListShoppingListItemEvents {		
		private Context _context;
		public ShoppingListShoppingListItemEvents(Context context) {
			_context = context;
		}
		
		@Override
		public void onSelectEvent(SShoppingListItem item) {
			// Selecting a row recomputes the recommendation panel for that item.
			ShowConnectedItems(item);				
		}
		
		@Override
		public void onOpenDetailsOfItemEvent(SShoppingListItem item) {
			CShowDetailsOfShoppingListItemsTask task = new CShowDetailsOfShoppingListItemsTask(item);
			// As with recommendations, details open only when the product has a non-empty barcode.
			if (item.product.barcode.length() > 0)
				task.execute("");
		}

		/**
		 * Logs an EDPIA_VIEW_PLACE action for the product's barcode before opening the map at the
		 * product's placeCode.
		 */
		@Override
		public void onOpenMapOfItemEvent(SShoppingListItem item) {
			((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().DetailedProductAction(item.product.barcode, 
					WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions.EDPIA_VIEW_PLACE);
			MapActivity.startActivity(TSShoppingListActivity.this, item.product.placeCode);
		}

		@Override
		public void onRemoveItemEvent(SShoppingListItem item) {
			// Removal, view update, toast and save run in one try block, so an exception at any
			// step skips all the steps after it, including the save.
			try {
				((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().RemoveFromShoppingList(item,1);
				List<SShoppingListItem> list = ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getShoppingList();
				// An emptied list is passed as null rather than as the empty list.
				if (list.size() > 0)
					_shoppingListShoppingListComponent.RebuildShoppingList(list);
				else
					_shoppingListShoppingListComponent.RebuildShoppingList(null);
				TextView tvNoShoppingListItemsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoContentListItems);
				if (list.size() == 0 )
					tvNoShoppingListItemsText.setVisibility(View.VISIBLE);
				else
					tvNoShoppingListItemsText.setVisibility(View.GONE);				
				Toast.makeText(getApplicationContext(), 
						getResources().getString(R.string.ts_removed_from_shopping_list), Toast.LENGTH_LONG).show();
				// The list is read again after removal and persisted through
				// AddToShoppingListManager.saveList, so the stored list matches the manager.
				List<SShoppingListItem> shoppingList = ((GlobalContainer)((Activity)_context).getApplication()).getBLMainManager().getShoppingList();
				AddToShoppingListManager.saveList((Activity)_context, shoppingList);
			}catch (Exception e) {				
			}			
		}
	}

	/**
	 * The listener class for the task manager...
	 *
	 */
	private class TaskListener implements IBLTaskListener {

		@Override
		public void OnPreDownloadShoppingList() {
		}

		@Override
		public void OnPostDownloadShoppingList(ShoppingListOutput output, boolean downloadShoppingListOnly) {
		}

		@Override
		public void OnPreDownloadBasketContent() {
		}

		@Override
		public void OnPostDownloadBasketContent(DetailedCartContentOutput output, Integer uniqueID) {
		}

		@Override
		public void OnPreLogin() {
		}

		@Override
		public void OnPostLogin(LoginOutput output, BLMainManager.ELoginErrorCode errorCode) {
		}

		@Override
		public void OnPreLogout() {
		}

		@Override
		public void OnPostLogout(PurchaseNotificationOutput output) {
		}

		@Override
		public void OnPreGetClientInfo() {
		}

		@Override
		public void OnPostGetClientInfo(GetClientInfoOutput output) {
		}

		@Override
		public void OnPreGetUserInfo() {
		}

		@Override
		public void OnPostGetUserInfo(GetUserInfoOutput output, String userNameInLanguageOrder) {
		}

		@Override
		public void OnPrePay() {
		}

		@Override
		public void OnPostPay(PurchaseNotificationOutput paymentOutput, DiadBOConstants.EPaymentMode payMode, int totalPoints) {
		}

		@Override
		public void OnPreCancelPaymentProgress() {
		}

		@Override
		public void OnPostCancelPaymentProgress() {
		}

		@Override
		public void OnPreSuccessfuliChecquePayment() {
		}

		@Override
		public void OnPostSuccessfuliChecquePayment(int totalPoints) {
		}

		@Override
		public void OnPreAddCoupon() {
		}

		@Override
		public void OnPostAddCoupon(String couponBarcode, SCoupon wsCoupon, SBasketListItem relatedBasketListItem, DiadBOConstants.EResponseStatus resultCode) {
		}

		@Override
		public void OnPreUseCoupon() {
		}

		@Override
		public void OnPostUseCoupon(AddToCouponsOutput output, SCoupon wsCoupon, boolean couponValid, boolean useCoupon) {
		}

		@Override
		public void OnPreGetProductDetails() {
			// Shows the loading dialog while product details are fetched; OnPostGetProducctDetails
			// hides it.
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			ShowWaitingDialogHandler.sendMessage(msg);	
		}

		@Override
		public void OnPostGetProducctDetails(ProductDetailsOutput resultCode) {
			// The dialog is hidden before the result is checked, so it closes even on failure.
			// With an OK status and at least one detail entry, the first product is added with
			// quantity 1 in EAM_System mode, the list is rebuilt and a toast is shown; exceptions
			// are swallowed.
			HideWaitingDialogHandler.sendMessage(new Message());
			try{
				if ((resultCode.resultCode == DiadBOConstants.EResponseStatus.ERS_OK) && 
					(resultCode != null) &&
					(resultCode.productDetails.size() > 0)) {
					
					SShoppingListItem slItem = new SShoppingListItem(resultCode.productDetails.get(0), 1);
					((GlobalContainer)getApplication()).getBLMainManager().AddToShoppingList(slItem, BLMainManager.EAddingMode.EAM_System);					
					
					// A list that is non-empty after the add is rebuilt from the manager;
					// otherwise null is passed, as in the removal path.
					if (((GlobalContainer)getApplication()).getBLMainManager().getShoppingList().size() > 0) {
						List<SShoppingListItem> list = ((GlobalContainer)getApplication()).getBLMainManager().getShoppingList();
						_shoppingListShoppingListComponent.RebuildShoppingList(list);						
					}
					else {
						_shoppingListShoppingListComponent.RebuildShoppingList(null);
					}				
					TextView tvNoShoppingListItemsText = (TextView) findViewById(R.id.ts_shopping_list_tvNoContentListItems);
					if (((GlobalContainer)getApplication()).getBLMainManager().getShoppingList().size() == 0 )
						tvNoShoppingListItemsText.setVisibility(View.VISIBLE);
					else
						tvNoShoppingListItemsText.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), 
							getResources().getString(R.string.warning_dialog_added_to_shopping_list), Toast.LENGTH_LONG).show();
				}
			}catch (Exception e) {}
			
		}

		@Override
		public void OnPreSearch() {
		}

		@Override
		public void OnPostSearch(SearchOutput output) {
		}

		@Override
		public void OnPreAddItem() {
		}

		@Override
		public void OnPostAddItem(String barcode, AddToCartOutput resultCode, SBasketListItem addedBasketListItem, List<WSProductCriteria> productCriterias) {
		}

		@Override
		public void OnPreRemoveItem() {
		}

		@Override
		public void OnPostRemoveItem(String barcode, RemoveFromCartOutput resultCode) {
		}

	}
	
	/**
	 * Initialized while the activity object is constructed, before onCreate runs, so it is ready
	 * for both the add-new button and onActivityResult.
	 */
	private final AddToShoppingListManager addToShoppingListManager = new AddToShoppingListManager(this);
}
