package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.ws.vscbo.DiadBOConstants;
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
import diad.retail.mobile.demo.gui.TSComponentSearchResultList;
import diad.retail.mobile.demo.gui.TSInterfaceSearchResultListItemEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * Product search: the text is looked up in the author, title and subtitle of the products
 * (BLTaskManager.Search, any of them may match); the results open the product page or the map.
 * The number of results comes from the "pref_max_search_result" setting.
 */
public class TSSearchActivity extends Activity
{
	private ProgressDialog _waitingDialog = null;
	private BLTaskManager _task;
	private TSComponentSearchResultList _searchResultList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without a manager nothing here can work, so the screen goes back to the start screen and
		// stops. The return keeps the rest of onCreate from running after finish.
		if (((GlobalContainer)getApplication()).getBLMainManager() == null)
		{
			Intent startAppActivity = new Intent(this, TSStartAppActivity.class);
			startAppActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startAppActivity);
			finish();
			return;
		}

		setContentView(R.layout.ts_search);

		// English unless the device language is Hungarian under any of three spellings.
		BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
		Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());
		if (c.locale.getLanguage().toLowerCase().equals("hu") ||
				c.locale.getLanguage().toLowerCase().equals("hun") ||
				c.locale.getLanguage().toLowerCase().equals("hungarian"))
			lang = BLCommon.EBLLanguage.EBLL_Hungary;
		_task = new BLTaskManager(new TaskListener(), ((GlobalContainer)getApplication()).getBLMainManager().getServerURL(),
				((GlobalContainer)getApplication()).getBLMainManager(), lang);

		ScrollView svResults = (ScrollView)findViewById(R.id.ts_search_svSearchResultListItems);
		// Starts empty; results replace the list in OnPostSearch.
		_searchResultList = new TSComponentSearchResultList(svResults, new ArrayList<SShoppingListItem>(), new SearchResultListItemEvents());
		svResults.addView(_searchResultList);

		MainButtonsListener buttonsListener = new MainButtonsListener();
		findViewById(R.id.ts_search_bSearch).setOnClickListener(buttonsListener);
		findViewById(R.id.ts_search_bWelcome).setOnClickListener(buttonsListener);
		findViewById(R.id.ts_search_bCoupon).setOnClickListener(buttonsListener);
		findViewById(R.id.ts_search_bShoppingList).setOnClickListener(buttonsListener);
		findViewById(R.id.ts_search_bShoppingBasket).setOnClickListener(buttonsListener);
		findViewById(R.id.ts_search_rlTop).setOnClickListener(buttonsListener);

		// The welcome screen passes the typed text; the other screens open an empty search
		String text = getIntent().getStringExtra("SEARCH_TITLE");
		if (text != null && text.length() > 0)
		{
			((EditText)findViewById(R.id.ts_search_etSearchText)).setText(text);
			// Author and subtitle may be null when the caller did not set them.
			Search(getIntent().getStringExtra("SEARCH_AUTHOR"), text, getIntent().getStringExtra("SEARCH_SUBTITLE"));
		}
	}

	private void Search(String author, String title, String subtitle)
	{
		// Defaults to 10, which is kept when the setting is not a number; the setting is stored as
		// text.
		int count = 10;
		try
		{
			count = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_max_search_result", "10"));
		}
		catch (Exception ex)
		{
		}
		_task.Search(author, title, subtitle, false, 0, count);
	}

	/**
	 * Created on the UI thread, so the dialog is shown there even when the message comes from
	 * another thread. arg1 and arg2 are string ids for the title and message.
	 */
	private Handler ShowWaitingDialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Failures, such as the screen already being gone, are swallowed.
			try {
				Resources res = getResources();
				// Only one dialog at a time: a second show while one is open is ignored.
				if (_waitingDialog == null)
					_waitingDialog = ProgressDialog.show(TSSearchActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, false);
			} catch (Exception e) {}
			super.handleMessage(msg);
		}
	};

	private Handler HideWaitingDialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (_waitingDialog != null) {
					_waitingDialog.dismiss();
					// Cleared so the next show creates a fresh dialog.
					_waitingDialog = null;
				}
			} catch (Exception e) {}
			super.handleMessage(msg);
		}
	};

	private class MainButtonsListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.ts_search_bSearch:
					String text = ((EditText)findViewById(R.id.ts_search_etSearchText)).getText().toString().trim();
					// The same text is passed as author, title and subtitle, so a match in any of
					// them counts.
					if (text.length() > 0)
						Search(text, text, text);
					return;
				case R.id.ts_search_rlTop:
					// The top bar acts as back.
					finish();
					return;
				case R.id.ts_search_bWelcome:
					intent = new Intent(getApplicationContext(), TSWelcomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					break;
				case R.id.ts_search_bCoupon:
					intent = new Intent(getApplicationContext(), TSCouponListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					break;
				case R.id.ts_search_bShoppingList:
					intent = new Intent(getApplicationContext(), TSShoppingListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					break;
				case R.id.ts_search_bShoppingBasket:
					intent = new Intent(getApplicationContext(), TSMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					break;
			}
			// Navigation finishes this screen; REORDER_TO_FRONT reuses an open instance of the
			// target.
			if (intent != null) {
				startActivity(intent);
				finish();
			}
		}
	}

	private class SearchResultListItemEvents implements TSInterfaceSearchResultListItemEvents {
		@Override
		public void onOpenDetailsOfItemEvent(SShoppingListItem item) {
			// Items without a barcode have no page to open.
			if (item.product.barcode.length() > 0)
				new CShowDetailsOfSearchResultTask(item).execute("");
		}

		/**
		 * Logs the place view before opening the map.
		 */
		@Override
		public void onOpenMapOfItemEvent(SShoppingListItem item) {
			((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().DetailedProductAction(item.product.barcode,
					WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions.EDPIA_VIEW_PLACE);
			MapActivity.startActivity(TSSearchActivity.this, item.product.placeCode);
		}
	}

	/**
	 * Loads the image of a found product, then opens its page; what is added from there counts
	 * as added from a search result.
	 */
	private class CShowDetailsOfSearchResultTask extends AsyncTask<String, String, String> {
		private final SShoppingListItem selectedItem;

		public CShowDetailsOfSearchResultTask(SShoppingListItem item) {
			selectedItem = item;
		}

		@Override
		protected void onPreExecute() {
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
		}

		/**
		 * The page reads the product from the manager, so it must be set before onPostExecute
		 * starts the page.
		 */
		@Override
		protected String doInBackground(String... params) {
			// A clone with quantity 1, so changes on the product page do not alter the result
			// list.
			SBasketListItem item = new SBasketListItem(selectedItem.product.Clone(), 1, false);
			// Runs in doInBackground, which keeps a possible image download off the UI thread.
			item.image = ((GlobalContainer)getApplication()).getBLMainManager().
				GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(selectedItem.product, 2);
			((GlobalContainer)getApplication()).getBLMainManager().setTemporaryProductToShowDetail(item);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Hidden before the page starts, whether or not an image was found.
			HideWaitingDialogHandler.sendMessage(new Message());
			Intent intent = new Intent(TSSearchActivity.this, TSProductPageActivity.class);
			// Extra keys are string resources; the page reads them with the same ids.
			intent.putExtra(getResources().getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), true);
			intent.putExtra(getResources().getString(R.string._SHOPPING_LIST_ADDING_MODE), BLMainManager.EAddingMode.EAM_UserFromSearchResult);
			startActivity(intent);
		}
	}

	private class TaskListener implements IBLTaskListener {
		@Override
		public void OnPreSearch() {
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			ShowWaitingDialogHandler.sendMessage(msg);
		}

		@Override
		public void OnPostSearch(SearchOutput output) {
			HideWaitingDialogHandler.sendMessage(new Message());
			List<SShoppingListItem> found = new ArrayList<SShoppingListItem>();
			// On a failed or missing response, the list is cleared and an error is shown.
			if (output != null && output.resultCode == DiadBOConstants.EResponseStatus.ERS_OK) {
				for (WSProduct product : output.items)
					found.add(new SShoppingListItem(product, 1));
			} else {
				new AlertDialog.Builder(TSSearchActivity.this)
					.setMessage(R.string.communication_error)
					.setPositiveButton(R.string.warning_dialog_close, null)
					.show();
			}
			// Rebuilt even on error, which empties it; the empty-list text then shows.
			_searchResultList.RebuildSearchResultList(found);
			((TextView)findViewById(R.id.ts_search_tvNoContentListItems)).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
		}

		/**
		 * This screen only searches, so the other callbacks do nothing.
		 */
		@Override public void OnPreLogin() {}
		@Override public void OnPostLogin(LoginOutput output, BLMainManager.ELoginErrorCode errorCode) {}
		@Override public void OnPreLogout() {}
		@Override public void OnPostLogout(PurchaseNotificationOutput output) {}
		@Override public void OnPreGetUserInfo() {}
		@Override public void OnPostGetUserInfo(GetUserInfoOutput output, String barcodeOfUser) {}
		@Override public void OnPreDownloadBasketContent() {}
		@Override public void OnPostDownloadBasketContent(DetailedCartContentOutput output, Integer requestSignal) {}
		@Override public void OnPreGetProductDetails() {}
		@Override public void OnPostGetProducctDetails(ProductDetailsOutput output) {}
		@Override public void OnPreAddItem() {}
		@Override public void OnPostAddItem(String barcode, AddToCartOutput output, SBasketListItem changedItem, List<WSProductCriteria> criteriaList) {}
		@Override public void OnPreRemoveItem() {}
		@Override public void OnPostRemoveItem(String barcode, RemoveFromCartOutput output) {}
		@Override public void OnPreGetClientInfo() {}
		@Override public void OnPostGetClientInfo(GetClientInfoOutput output) {}
		@Override public void OnPreDownloadShoppingList() {}
		@Override public void OnPostDownloadShoppingList(ShoppingListOutput output, boolean reloaded) {}
		@Override public void OnPrePay() {}
		@Override public void OnPostPay(PurchaseNotificationOutput output, DiadBOConstants.EPaymentMode paymentMode, int chequePayment) {}
		@Override public void OnPreUseCoupon() {}
		@Override public void OnPostUseCoupon(AddToCouponsOutput output, SCoupon usedCoupon, boolean reloadBasket, boolean reloadShoppingList) {}
		@Override public void OnPreAddCoupon() {}
		@Override public void OnPostAddCoupon(String couponBarcode, SCoupon addedCoupon, SBasketListItem changedItem, DiadBOConstants.EResponseStatus status) {}
		@Override public void OnPreSuccessfuliChecquePayment() {}
		@Override public void OnPostSuccessfuliChecquePayment(int invoiceID) {}
		@Override public void OnPreCancelPaymentProgress() {}
		@Override public void OnPostCancelPaymentProgress() {}
	}
}
