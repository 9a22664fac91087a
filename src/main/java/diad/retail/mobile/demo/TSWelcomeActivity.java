/*
 * Builds the home screen shown after login: a promotion tab strip, the shopping list, a search
 * field, navigation buttons and a balance popup. onCreate checks for the application's
 * BLMainManager and, if it is missing, restarts at TSStartAppActivity. Otherwise it creates two
 * task managers and starts a user info download. That download's success runs CShowComponentsTask,
 * which builds the tab and shopping list views. Every background task shows and hides one shared
 * progress dialog through two Handlers. Scanned codes go either to coupon details, through a
 * barcode list parked in BLMainManager, or to product details.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import diad.client.bl.elements.SLoginInfo;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.coupon.CouponQRCode;
import diad.client.inspector.InspectorPassDataContent;
import diad.client.ws.couponbo.CouponBOConstants;
import diad.client.ws.couponbo.CouponBOTaskManager;
import diad.client.ws.couponbo.ICouponBOTaskListener;
import diad.client.ws.couponbo.elements.couponDetails;
import diad.client.ws.couponbo.requests.getCouponDetailsRequest;
import diad.client.ws.couponbo.responses.getCouponDetailsResponse;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSLogCouponItem;
import diad.client.ws.vscbo.elements.WSProduct;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.elements.WSPromotionItem;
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
import diad.retail.mobile.demo.gui.TSComponentWelcomeShoppingList;
import diad.retail.mobile.demo.gui.TSComponentWelcomeTabList;
import diad.retail.mobile.demo.gui.TSInterfaceWelcomeShoppingListItemEvents;
import diad.retail.mobile.demo.gui.TSInterfaceWelcomeTabListItemEvents;
import diad.retail.mobile.demo.settings.SettingsActivity;

import hu.calneno.commons.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TSWelcomeActivity extends Activity {
	
	private static final String TAG = "TSWelcomeActivity";
	/**
	 * Used both as the name of the private preferences file and as the key of the one float stored
	 * in it.
	 */
	private static final String SP_AMOUNT = "SP_AMOUNT";

	/**
	 * Created in onCreate only when BLMainManager exists; its callbacks arrive in the TaskListener
	 * below.
	 */
	private BLTaskManager _task;
	/**
	 * The single progress dialog shared by every task; it is non-null only while shown, and both
	 * Handlers test it to avoid stacking or double dismissing.
	 */
	private ProgressDialog _waitingDialog = null;
	private CouponBOTaskManager _taskCoupon = null;
	/**
	 * Both view components stay null until CShowComponentsTask builds them, so every user of them
	 * checks for null first.
	 */
	private TSComponentWelcomeTabList _welcomeTabListComponent = null;
	private TSComponentWelcomeShoppingList _welcomeShoppingListComponent = null;
	/**
	 * Default shared preferences, read by the controller button for the last paid transaction id.
	 */
	private SharedPreferences _settings;

	/**
	 * The Handler is created with the activity on the main thread, so code on any thread can send
	 * it a message and the dialog is shown on the main thread. arg1 and arg2 carry string resource
	 * ids for the title and the message.
	 */
	private Handler ShowWaitingDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Resources res = getResources();

				// While a dialog is already visible, later show requests are ignored, so
				// overlapping tasks share one dialog and the first hide request closes it for all
				// of them.
				if (_waitingDialog == null) {

					_waitingDialog = ProgressDialog.show(TSWelcomeActivity.this, res.getString(msg.arg1),
							res.getString(msg.arg2), true, false);

				}
			} catch (Exception f) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dismisses the shared dialog and clears the field so that the next show request creates a new
	 * one; a hide request with nothing shown does nothing.
	 */
	private Handler HideWaitingDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				if (_waitingDialog != null) {
					_waitingDialog.dismiss();
					_waitingDialog = null;
				}
			} catch (Exception f) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Receives BLTaskManager results; only the user info and product details callbacks do any work
	 * here.
	 */
	private class TaskListener implements IBLTaskListener {

		@Override
		public void OnPreAddItem() {
		}

		@Override
		public void OnPostAddItem(String barcode, AddToCartOutput addToCartOutput, SBasketListItem addedItem,
				List<WSProductCriteria> productCriterias) {
		}

		@Override
		public void OnPreRemoveItem() {
		}

		@Override
		public void OnPostRemoveItem(String barcode, RemoveFromCartOutput removeFromCartOutput) {
		}

		@Override
		public void OnPrePay() {
		}

		@Override
		public void OnPostPay(PurchaseNotificationOutput paymentOutput, DiadBOConstants.EPaymentMode payMode,
				int newLoyaltyPoints) {
		}

		@Override
		public void OnPreAddCoupon() {
		}

		@Override
		public void OnPostAddCoupon(String barcode, SCoupon coupon, SBasketListItem relatedBasketListItem,
				DiadBOConstants.EResponseStatus resultCode) {
		}

		@Override
		public void OnPreUseCoupon() {
		}

		@Override
		public void OnPostUseCoupon(AddToCouponsOutput useCouponsOutput, SCoupon tryCoupon, boolean accepted,
				boolean wasSomethingError) {
		}

		@Override
		public void OnPreDownloadBasketContent() {
		}

		@Override
		public void OnPostDownloadBasketContent(DetailedCartContentOutput detailedCartContentOutput, Integer cmd) {
		}

		@Override
		public void OnPreDownloadShoppingList() {
		}

		@Override
		public void OnPostDownloadShoppingList(ShoppingListOutput shoppingListOutput, boolean showList) {

		}

		@Override
		public void OnPreLogout() {
		}

		@Override
		public void OnPostLogout(PurchaseNotificationOutput logoutOutput) {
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
		public void OnPostSuccessfuliChecquePayment(int newLoyaltyPoints) {
		}

		@Override
		public void OnPreGetClientInfo() {
		}

		@Override
		public void OnPostGetClientInfo(GetClientInfoOutput getClientInfoOutput) {
		}

		@Override
		public void OnPreGetUserInfo() {
		}

		@Override
		public void OnPostGetUserInfo(GetUserInfoOutput getUserInfoOutput, String userNameInLanguageOrder) {

			try {
				// On success the views are built by CShowComponentsTask, whose onPostExecute hides
				// the dialog opened in onCreate; on any other status the dialog is hidden here
				// directly.
				if (getUserInfoOutput.resultCode == DiadBOConstants.EResponseStatus.ERS_OK) {
					CShowComponentsTask showComponentsTask = new CShowComponentsTask(getUserInfoOutput,
							userNameInLanguageOrder);
					showComponentsTask.execute("");
				} else {
					// Hide the waiting dialog..
					HideWaitingDialogHandler.sendMessage(new Message());
				}
			} catch (Exception f) {
			}
		}

		@Override
		public void OnPreLogin() {
		}

		@Override
		public void OnPostLogin(LoginOutput loginOutput, BLMainManager.ELoginErrorCode loginErrorCode) {
		}

		@Override
		public void OnPreSearch() {
		}

		@Override
		public void OnPostSearch(SearchOutput searchOutput) {
		}

		@Override
		public void OnPreGetProductDetails() {
			// Waiting dialog..
			Message msg = new Message();
			// These resource ids become the dialog title and message in ShowWaitingDialogHandler.
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			ShowWaitingDialogHandler.sendMessage(msg);
		}

		@Override
		public void OnPostGetProducctDetails(ProductDetailsOutput productDetailsOutput) {

			// Hide the waiting dialog..
			HideWaitingDialogHandler.sendMessage(new Message());

			// The dialog is hidden before any result checks, so it also closes when the lookup
			// fails or throws.
			try {
				if (productDetailsOutput.resultCode == DiadBOConstants.EResponseStatus.ERS_OK) {
					if (productDetailsOutput != null) {
						// Only the first returned product is used, added with quantity 1 in system
						// mode; an empty result adds nothing and shows no toast.
						if (productDetailsOutput.productDetails.size() > 0) {
							SShoppingListItem shoppingListItem;
							shoppingListItem = new SShoppingListItem(productDetailsOutput.productDetails.get(0), 1);
							((GlobalContainer) getApplication()).getBLMainManager().AddToShoppingList(shoppingListItem,
									BLMainManager.EAddingMode.EAM_System);
							RebuildShoppingList(_welcomeShoppingListComponent, TSWelcomeActivity.this);
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.warning_dialog_added_to_shopping_list),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception f) {
			}
		}

	}

	/**
	 * The parameter shadows the field of the same name, and callers pass that field. A null
	 * component means the views are not built yet, and the method then returns without touching
	 * the "no items" label.
	 */
	private void RebuildShoppingList(TSComponentWelcomeShoppingList _welcomeShoppingListComponent, Context _context) {

		if (_welcomeShoppingListComponent == null) {
			return;
		}

		List<SShoppingListItem> newShoppingList = ((GlobalContainer) ((Activity) _context).getApplication())
				.getBLMainManager().getShoppingList();

		// An empty list is handed to the component as null rather than as an empty list.
		if (newShoppingList.size() > 0) {
			_welcomeShoppingListComponent.RebuildShoppingList(newShoppingList);
		} else {
			_welcomeShoppingListComponent.RebuildShoppingList(null);
		}

		// "No items" in the shopping list
		TextView tvNoShoppingListItems = (TextView) findViewById(R.id.ts_welcome_tvNoShoppingListItems);
		if (newShoppingList.size() == 0) {
			tvNoShoppingListItems.setVisibility(View.VISIBLE);
		} else {
			tvNoShoppingListItems.setVisibility(View.GONE);
		}

	}

	/**
	 * 
	 * Shopping list events
	 *
	 */
	public class WelcomeShoppingListItemEvents implements TSInterfaceWelcomeShoppingListItemEvents {

		/**
		 * Kept as the activity so the application's BLMainManager can be reached through it.
		 */
		private Context _context = null;

		public WelcomeShoppingListItemEvents(Context context) {

			_context = context;
		}

		@Override
		public void onOpenDetailsOfItemEvent(SShoppingListItem item) {
			// Opening item details...
			CShowDetailsTask showDetailsTask = new CShowDetailsTask(item);
			// Items whose product has an empty barcode do not open the details page.
			if (item.product.barcode.length() > 0) {
				showDetailsTask.execute("");
			}
		}

		@Override
		public void onRemoveItemEvent(SShoppingListItem item) {

			// Removes with a count of 1, then rebuilds the view, shows a toast and persists the
			// updated list through AddToShoppingListManager. Any exception skips the remaining
			// steps silently.
			try {
				((GlobalContainer) ((Activity) _context).getApplication()).getBLMainManager()
						.RemoveFromShoppingList(item, 1);

				RebuildShoppingList(_welcomeShoppingListComponent, _context);

				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.ts_removed_from_shopping_list), Toast.LENGTH_SHORT).show();

				List<SShoppingListItem> list = ((GlobalContainer) ((Activity) _context).getApplication())
						.getBLMainManager().getShoppingList();
				AddToShoppingListManager.saveList((Activity) _context, list);
			} catch (Exception e) {
			}

		}

	}

	/**
	 * 
	 * Tab Items events (when one of the coupon offers or product recommendations
	 * is selected to be added)..
	 *
	 */
	public class WelcomeTabListItemEvents implements TSInterfaceWelcomeTabListItemEvents {

		private Context _context;

		public WelcomeTabListItemEvents(Context context) {

			_context = context;
		}

		/**
		 * Acts only when markSelected is true. A coupon offer becomes an SCoupon with count 1, and
		 * a product recommendation is added to the shopping list. Each addition runs on its own
		 * AsyncTask. The method returns false in every case.
		 */
		@Override
		public boolean onTabItemTouchEvent(WSPromotionItem item, boolean markSelected,
				TSInterfaceWelcomeTabListItemEvents.ETabContentType etContentType) {

			getResources();

			switch (etContentType) {
			case ETCT_CouponOffer:

				if (markSelected) {
					CAddCouponToCouponListTask addCouponTask = new CAddCouponToCouponListTask();
					SCoupon coupon = new SCoupon(item.coupon);
					coupon.count = 1;
					addCouponTask.execute(coupon);
				}

				break;

			case ETCT_ProductRecommendation:

				if (markSelected) {
					CAddRecommendedProductToShoppingListTask addProductTask = new CAddRecommendedProductToShoppingListTask();
					addProductTask.execute(item.product);
				}

				break;

			default:
				break;
			}

			return false;
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The language is set first, and then either the activity redirects and finishes, or it
		// inflates the layout and wires up the views.
		super.onCreate(savedInstanceState);

		SettingsActivity.setLanguage(TSWelcomeActivity.this);

		// Check if we have a BLMainManager obejct...
		if (((GlobalContainer) getApplication()).getBLMainManager() == null) {
			// .. no we havn't.. go out from this class and go to the
			// TSStartAppActivity!
			Intent restartIntent = new Intent(this, TSStartAppActivity.class);
			// CLEAR_TOP removes activities above an existing TSStartAppActivity, so the user
			// returns to the start flow.
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(restartIntent);
			finish();

		} else {
			// Ok, we have BLMainManager object!

			// Set this activity layout
			setContentView(R.layout.ts_welcome);

			// Waiting dialog..
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			// This dialog stays up until the user info download finishes, through
			// CShowComponentsTask or the failed status branch.
			ShowWaitingDialogHandler.sendMessage(msg);

			// Display the user's full name in the welcome text at the top
			String userName = ((GlobalContainer) getApplication()).getBLMainManager().getLoginInfo().userFullName;

			TextView tvUserName = (TextView) findViewById(R.id.ts_welcome_tvHeaderTextTop);
			// The layout's header text holds a "%d" placeholder for the full name;
			// CShowComponentsTask later replaces the whole header text.
			tvUserName.setText(tvUserName.getText().toString().replace("%d", userName));

			_settings = PreferenceManager.getDefaultSharedPreferences(TSWelcomeActivity.this);

			// Init the BLTaskManager object
			getResources();
			BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;

			// Creating configuration
			Configuration config = new Configuration(getBaseContext().getResources().getConfiguration());

			// Parsing language information
			if (config != null) {

				// Only the language code is compared, so a locale such as hu_HU gives "hu" and
				// selects Hungarian; every other language falls back to English.
				if (config.locale.getLanguage().toLowerCase().equals("hu")
						|| config.locale.getLanguage().toLowerCase().equals("hun")
						|| config.locale.getLanguage().toLowerCase().equals("hungarian")) {
					// Hungarian
					lang = BLCommon.EBLLanguage.EBLL_Hungary;

				} else {
					// .. everything else is English..
					lang = BLCommon.EBLLanguage.EBLL_English;
				}
			}
			// Both task managers share the application's BLMainManager and the language chosen
			// above.
			_task = new BLTaskManager(new TaskListener(),
					((GlobalContainer) getApplication()).getBLMainManager().getServerURL(),
					((GlobalContainer) getApplication()).getBLMainManager(), lang);
			
			_taskCoupon = new CouponBOTaskManager(new CouponBOTaskListener(), GlobalConstants.ServerUrl("http://203.0.113.10:32880"),
					((GlobalContainer) getApplication()).getBLMainManager(), lang);

			// Load the coupon list
			CInitCouponList initTask = new CInitCouponList();
			// Coupon list initialization runs in the background and does not wait for the user
			// info download.
			initTask.execute("");

			// "No items" in the shopping list
			TextView tvNoShoppingListItems = (TextView) findViewById(R.id.ts_welcome_tvNoShoppingListItems);
			if (((GlobalContainer) getApplication()).getBLMainManager().getShoppingList().size() == 0) {
				tvNoShoppingListItems.setVisibility(View.VISIBLE);
			} else {
				tvNoShoppingListItems.setVisibility(View.GONE);
			}

			// Set the button listeners
			Button bExit = (Button) findViewById(R.id.ts_welcome_bExit);
			bExit.setOnClickListener(new MainButtonsListener());

			Button bCoupon = (Button) findViewById(R.id.ts_welcome_bCoupon);
			bCoupon.setOnClickListener(new MainButtonsListener());

			Button bShoppingList = (Button) findViewById(R.id.ts_welcome_bShoppingList);
			bShoppingList.setOnClickListener(new MainButtonsListener());

			Button bController = (Button) findViewById(R.id.ts_welcome_bController);
			bController.setOnClickListener(new MainButtonsListener());

			Button bProfile = (Button) findViewById(R.id.ts_welcome_bProfile);
			bProfile.setOnClickListener(new MainButtonsListener());

			// TabListener for the tab items (coupon offers / product
			// recommendations, page items)
			TextView tvTabHeader1 = (TextView) findViewById(R.id.ts_welcome_tvTabHeader1);
			tvTabHeader1.setOnClickListener(new TabListener());
			TextView tvTabHeader2 = (TextView) findViewById(R.id.ts_welcome_tvTabHeader2);
			tvTabHeader2.setOnClickListener(new TabListener());

			Button bShoppingBasket = (Button) findViewById(R.id.ts_welcome_bShoppingBasket);
			bShoppingBasket.setOnClickListener(new MainButtonsListener());

			ImageView ivSearch = (ImageView) findViewById(R.id.ts_welcome_ivSearch);
			ivSearch.setOnClickListener(new MainButtonsListener());

			final EditText etSearchText = (EditText) findViewById(R.id.ts_welcome_etSearchText);
			// The watcher and the click listener together make the field behave like a
			// placeholder: inactive colour when empty, active colour and a cleared field once
			// typing starts.
			etSearchText.addTextChangedListener(new SearchTextWatcher(etSearchText));
			etSearchText.setOnClickListener(new SearchTextClickListener());

			TextView ts_welcome_search_clear = (TextView) findViewById(R.id.ts_welcome_search_clear);
			ts_welcome_search_clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					etSearchText.setText("");
				}
			});

			// Download the user informations
			try {

				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				String userID = ((GlobalContainer) getApplication()).getBLMainManager().getLoginInfo().userId;
				// The version string joins versionName and versionCode with a dot; for example,
				// name "1.2" and code 5 give "1.2.5". A failure here is swallowed, and the result
				// then never arrives.
				_task.GetUserInfo(userID, packageInfo.versionName + "." + packageInfo.versionCode, false, true, true);

			} catch (Exception f) {
			}
			View rlTop = findViewById(R.id.ts_welcome_rlTop);
			rlTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int loyality = ((GlobalContainer) getApplication()).getBLMainManager().getLoginInfo().userLoyaltyPoints;
					// Tapping the top area shows the stored purchase total and the current loyalty
					// points from the login info.
					showInfoPopop(getSumAmount(TSWelcomeActivity.this), loyality);
				}
			});
		}

	}
	
	/**
	 * Returns 21500 when nothing has been stored yet.
	 */
	private static float getSumAmount(Context context) {
		return context.getSharedPreferences(SP_AMOUNT, Context.MODE_PRIVATE).getFloat(SP_AMOUNT, 21500);
	}
	
	/**
	 * Read, add and commit: from the default 21500, an increment of 3000 stores 24500. commit
	 * writes synchronously on the calling thread.
	 */
	public static void incSumAmount(Context context, float incAmount) {
		float oldAmount = getSumAmount(context);
		float newAmount = oldAmount + incAmount;
		context.getSharedPreferences(SP_AMOUNT, Context.MODE_PRIVATE).edit().putFloat(SP_AMOUNT, newAmount).commit();
	}

	/**
	 * Fills the placeholders in four resource strings and shows them in a dialog without a title.
	 */
	private void showInfoPopop(float amount, int loyality) {
		View content = LayoutInflater.from(this).inflate(R.layout.welcome_info_popup, null);

		String balance = getString(R.string.welcome_info_popup_text_balance);
		// The amount is truncated to an int for display, so 21500.9 shows as 21500.
		balance = TextUtil.replace(balance, "{amount}", Integer.toString((int)amount));
		((TextView)content.findViewById(R.id.welcome_info_popup_text_balance)).setText(balance);
		
		String discount = getString(R.string.welcome_info_popup_text_discount);
		// Amounts of 50000 or more show 10, and lower amounts show 7.
		discount = TextUtil.replace(discount, "{discount}", Integer.toString(amount >= 50000 ? 10 : 7));
		((TextView)content.findViewById(R.id.welcome_info_popup_text_discount)).setText(discount);
		
		String discount_extra = getString(R.string.welcome_info_popup_text_discount_extra);
		// The remaining amount up to 50000; for 21500 this is 28500.
		discount_extra = TextUtil.replace(discount_extra, "{amount_left}", Integer.toString((int)(50000 - amount)));
		((TextView)content.findViewById(R.id.welcome_info_popup_text_discount_extra)).setText(discount_extra);
		// The remaining-amount line is shown only below 50000, so a zero or negative remainder is
		// never displayed.
		content.findViewById(R.id.welcome_info_popup_text_discount_extra).setVisibility(amount < 50000 ? View.VISIBLE : View.GONE);
		
		String loyality_points = getString(R.string.welcome_info_popup_text_loyality);
		loyality_points = TextUtil.replace(loyality_points, "{loyality_points}", Integer.toString(loyality));
		((TextView)content.findViewById(R.id.welcome_info_popup_text_loyality)).setText(loyality_points);
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setCancelable(true);
		// The dialog closes on back, on a tap outside it, or on a tap on any of its four text
		// lines.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		
		content.findViewById(R.id.welcome_info_popup_text_balance).setOnClickListener(onClickListener);
		content.findViewById(R.id.welcome_info_popup_text_discount).setOnClickListener(onClickListener);
		content.findViewById(R.id.welcome_info_popup_text_discount_extra).setOnClickListener(onClickListener);
		content.findViewById(R.id.welcome_info_popup_text_loyality).setOnClickListener(onClickListener);
	}

	@SuppressWarnings("unused")
	private void StartZXing() {

		if (((GlobalContainer) getApplication()).getDebugMode()) {
		}

		// Create the intent
		Intent scanIntent = new Intent(this, CaptureActivity.class);
		// set the controll parameters
		scanIntent.setAction("com.google.zxing.client.android.SCAN");
		// Extras for CaptureActivity: how long the result stays visible, in milliseconds, and the
		// size of the scan area.
		scanIntent.putExtra("RESULT_DISPLAY_DURATION_MS", (long) 200);
		scanIntent.putExtra("SCAN_WIDTH", 600);
		scanIntent.putExtra("SCAN_HEIGHT", 400);
		// The result returns to onActivityResult under the scan request code.
		startActivityForResult(scanIntent, R.id._INTENT_SCAN_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String contents = "";
		String format = "";

		// Request codes are R.id values; any code not listed below, including the coupon list
		// request, falls to the default branch and is ignored.
		switch (requestCode) {

		case (R.id._INTENT_GENERAL_CLOSE_CODE): {

			try {
				// When the basket screen closes with the general close result, this activity
				// returns the same result and finishes, so the close passes up the activity stack.
				if (resultCode == R.integer._RESULT_GENERAL_CLOSE_CODE) {
					setResult(R.integer._RESULT_GENERAL_CLOSE_CODE);
					finish();
				}
			} catch (Exception f) {
			}
			break;
		}

		case (R.id._INTENT_SCAN_REQUEST_CODE): {

			try {

				// Cancelled scans do nothing; an intent missing the extras throws, and the
				// exception is swallowed.
				if (resultCode == RESULT_OK) {
					contents = intent.getStringExtra("SCAN_RESULT");
					format = intent.getStringExtra("SCAN_RESULT_FORMAT");

					// Code readed...
					ReadedNFCOrBarcode(contents, WSLogCouponItem.EWSReceivingMode.ERM_Camera, format);
				}
			} catch (Exception f) {
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Handles a received tag or barcode content.
	 */
	private boolean ReadedNFCOrBarcode(String receivedTagContent, WSLogCouponItem.EWSReceivingMode receiveMode,
			String barcodeFormat) {

		// The checks run in a fixed order. First, content that parses as a coupon QR code is
		// treated as a coupon, even if it is 7 characters long. Next, any other 7-character code
		// is treated as a coupon barcode. Then, a 13-character code not beginning with "LB" is
		// treated as a product barcode. Everything else, including empty content, goes to the
		// local unknown tag log.
		boolean appInfo = false;

		if (receivedTagContent.length() > 0) {
			List<String> couponBarcodeList;
			
			CouponQRCode couponQRCode = new CouponQRCode();
			// A failed parse nulls the object so that the length checks below decide the case.
			if(!couponQRCode.FromQRCodeContent(receivedTagContent)) {
				couponQRCode = null;
			}

			if(couponQRCode != null) {
				
				couponBarcodeList = new ArrayList<String>();
				couponBarcodeList.add(couponQRCode.couponBarcode);
				((GlobalContainer)getApplication()).getBLMainManager().SetTemporaryAllDownloadableCouponBarcodes(couponBarcodeList);
				_taskCoupon.GetCouponDetails(true);
			}
			else
			// Coupon? (7 characters)
			if(receivedTagContent.length() == 7) {
				
				// The barcode is parked in BLMainManager before the request, because
				// OnPreGetCouponDetails copies that stored list into the outgoing request.
				couponBarcodeList = new ArrayList<String>();
				couponBarcodeList.add(receivedTagContent);

				((GlobalContainer)getApplication()).getBLMainManager().SetTemporaryAllDownloadableCouponBarcodes(couponBarcodeList);
				_taskCoupon.GetCouponDetails(true);

			}
			else
			// Product?(13 characters.. it can not starts with "LB")
			if(receivedTagContent.length() == 13 && 
					!receivedTagContent.startsWith("LB")) {
				// Product lookup results arrive in TaskListener.OnPostGetProducctDetails, which
				// adds the first product to the shopping list.
				List<String> barcodeList = new ArrayList<String>();
				barcodeList.add(receivedTagContent);
				_task.GetProductDetails(barcodeList);
			}
			else
			{
				// Unknown code..
				((GlobalContainer) getApplication()).getBLMainManager().getLocalLog()
						.UnknownTagReaded(receivedTagContent);
				
			}
		}
		else {

			((GlobalContainer) getApplication()).getBLMainManager().getLocalLog()
					.UnknownTagReaded(receivedTagContent);
		}

		// appInfo is not changed on any path above, so the method returns false.
		return appInfo;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Coupon list initialization
	 *
	 */
	private class CInitCouponList extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Failures are swallowed and onPostExecute does nothing, so the screen gets no sign of
			// whether initialization worked.
			try {
				((GlobalContainer) getApplication()).getBLMainManager().InitCouponList(true);
			} catch (Exception f) {
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
	
	/**
	 * Handles the single-coupon lookup started by ReadedNFCOrBarcode.
	 */
	private class CouponBOTaskListener implements ICouponBOTaskListener {

		@Override
		public void OnPreGetCouponDetails(getCouponDetailsRequest getCouponDetailsInput) {
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			
			// The request keeps its own barcodes when no temporary list is stored.
			List<String> couponBarcodeList = ((GlobalContainer) getApplication()).getBLMainManager().GetTemporaryAllDownloadableCouponBarcodes();

			if (couponBarcodeList != null) {
				getCouponDetailsInput.couponBarcodes = couponBarcodeList;
			}
		}

		@Override
		public void OnPostGetCouponDetails(getCouponDetailsResponse getCouponDetailsOutput) {
			HideWaitingDialogHandler.sendMessage(new Message());

			try {
				if (getCouponDetailsOutput.resultCode == CouponBOConstants.ResponseStatus.RESULT_OK) {
					List<couponDetails> coupons = getCouponDetailsOutput.coupons;
					if (coupons != null && coupons.size() > 0) {
						// Only the first returned coupon is saved, with count 1; an empty or null
						// list saves nothing and shows no toast.
						SCoupon sCoupon = new SCoupon(coupons.get(0));
						sCoupon.count = 1;
						
						((GlobalContainer) getApplication()).getBLMainManager().AddCoupon(sCoupon, false);
						
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.warning_dialog_coupon_saved), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (Exception f) {
			}
		}
		
	}

	/**
	 * Show Components
	 *
	 */
	private class CShowComponentsTask extends AsyncTask<String, String, String> {

		/**
		 * The user info result and the display name, captured when the task is created so that the
		 * UI runnable can read them later.
		 */
		private GetUserInfoOutput _getUserInfoOutput = null;
		private String _userNameInLanguageOrder = "";

		public CShowComponentsTask(GetUserInfoOutput getUserInfoOutput, String userNameInLanguageOrder) {

			_getUserInfoOutput = getUserInfoOutput;
			_userNameInLanguageOrder = userNameInLanguageOrder;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// Calling run on UI thread part: Important!
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {

						// Creating tab list
						HorizontalScrollView svTabList = (HorizontalScrollView) findViewById(R.id.ts_welcome_svTabList);
						// The tab component is built from the promotions in the user info result,
						// and its touches are routed to WelcomeTabListItemEvents.
						_welcomeTabListComponent = new TSComponentWelcomeTabList(svTabList, _getUserInfoOutput.promotion,
								new WelcomeTabListItemEvents(TSWelcomeActivity.this), TSWelcomeActivity.this);
						svTabList.addView(_welcomeTabListComponent);

						// Creating shopping list
						ScrollView svShoppingList = (ScrollView) findViewById(R.id.ts_welcome_svShoppingList);
						List<SShoppingListItem> shoppingList = ((GlobalContainer) getApplication()).getBLMainManager()
								.getShoppingList();
						_welcomeShoppingListComponent = new TSComponentWelcomeShoppingList(svShoppingList,
								shoppingList, new WelcomeShoppingListItemEvents(TSWelcomeActivity.this));
						svShoppingList.addView(_welcomeShoppingListComponent);

						// "No items" in the shopping list
						TextView tvNoShoppingListItems = (TextView) findViewById(R.id.ts_welcome_tvNoShoppingListItems);
						if (((GlobalContainer) getApplication()).getBLMainManager().getShoppingList().size() == 0) {
							tvNoShoppingListItems.setVisibility(View.VISIBLE);
						} else {
							tvNoShoppingListItems.setVisibility(View.GONE);
						}

						TextView userName = (TextView) findViewById(R.id.ts_welcome_tvHeaderTextTop);

						SLoginInfo loginInfo = ((GlobalContainer) getApplication()).getBLMainManager().getLoginInfo();

						// The header combines the name, an exclamation mark, a line break and the
						// loyalty sentence with its "%s" replaced by the points count, all
						// inserted into the "%s" of the small header string.
						String text = _userNameInLanguageOrder + "!\n"
								+ getResources().getString(R.string.ts_profile_you_have_x_loyality_points).replace("%s",
										Integer.toString(loginInfo.userLoyaltyPoints));

						String replacedHeaderText = getResources().getString(R.string.ts_welcome_header_small_text)
								.replace("%s", text);

						// Set the result
						userName.setText(replacedHeaderText);

						// Set the selected tab at the first..
						TextView tvTabHeader1 = (TextView) findViewById(R.id.ts_welcome_tvTabHeader1);
						// The first tab starts selected and the second unselected, matching the
						// initial content of the tab component.
						tvTabHeader1.setBackgroundColor(getResources().getColor(R.color.ts_selected_tab_color));
						tvTabHeader1.setTextColor(getResources().getColor(R.color.ts_selected_tab_font_color));
						// Set the unselected tab at the first..
						TextView tvTabHeader2 = (TextView) findViewById(R.id.ts_welcome_tvTabHeader2);
						tvTabHeader2.setBackgroundColor(getResources().getColor(R.color.ts_unselected_tab_color));
						tvTabHeader2.setTextColor(getResources().getColor(R.color.ts_unselected_tab_font_color));

					} catch (Exception f) {
					}
				}
			});

			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			// Hide the waiting dialog..
			HideWaitingDialogHandler.sendMessage(new Message());
		}
	}

	/**
	 * 
	 * If one of coupon is element of the tab
	 *
	 */
	private class CAddCouponToCouponListTask extends AsyncTask<SCoupon, String, String> {

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible to the main thread.
		 */
		boolean added = false;

		@Override
		protected void onPreExecute() {

			// Waiting dialog..
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			ShowWaitingDialogHandler.sendMessage(msg);
		}

		@Override
		protected String doInBackground(SCoupon... coupon) {

			// Runs on a background thread; any exception leaves added false, so no toast appears,
			// though the dialog is still hidden.
			try {
				// Add coupon to the list..
				((GlobalContainer) getApplication()).getBLMainManager().AddCoupon(coupon[0], true);

				added = true;

			} catch (Exception f) {
				added = false;
			}

			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			// Hide the waiting dialog..
			HideWaitingDialogHandler.sendMessage(new Message());

			// The toast appears only when AddCoupon returned without throwing.
			if (added) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.warning_dialog_coupon_saved), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 
	 * If one of the product recommendations is element of the tab
	 *
	 */
	private class CAddRecommendedProductToShoppingListTask extends AsyncTask<WSProduct, String, String> {

		/**
		 * Set in the background and read after completion, as in the coupon task.
		 */
		boolean added = false;

		@Override
		protected void onPreExecute() {

			// Waiting dialog..
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_loading;
			ShowWaitingDialogHandler.sendMessage(msg);

		}

		@Override
		protected String doInBackground(WSProduct... wsProduct) {

			// The bitmap is requested before the item is added, passing 2 as the method's second
			// argument, and the return value is not used here.
			try {

				// Download product bitmap...
				((GlobalContainer) getApplication()).getBLMainManager()
						.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(wsProduct[0], 2);

				// Add to shopping list...
				SShoppingListItem shoppingListItem = new SShoppingListItem(wsProduct[0], 1);
				((GlobalContainer) getApplication()).getBLMainManager().AddToShoppingList(shoppingListItem,
						BLMainManager.EAddingMode.EAM_UserFromPromotion);

				added = true;

			} catch (Exception f) {
				added = false;
			}

			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			// Hide the waiting dialog..
			HideWaitingDialogHandler.sendMessage(new Message());

			// The list view is rebuilt on the main thread only after a successful add.
			if (added) {
				RebuildShoppingList(_welcomeShoppingListComponent, TSWelcomeActivity.this);
				Resources res = getResources();
				Toast.makeText(getApplicationContext(),
						res.getString(R.string.warning_dialog_added_to_shopping_list), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Show details of product
	 *
	 */
	private class CShowDetailsTask extends AsyncTask<String, String, String> {

		/**
		 * A null item makes both background steps and the navigation do nothing except show and
		 * hide the dialog.
		 */
		private SShoppingListItem selectedItem = null;

		public CShowDetailsTask(SShoppingListItem item) {

			super();

			selectedItem = item;
		}

		@Override
		protected void onPreExecute() {

			// Waiting dialog...
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
		}

		@Override
		protected String doInBackground(String... params) {

			// The item carries a cloned product with the list quantity and the bitmap. It reaches
			// the product page through BLMainManager's temporary product slot rather than through
			// the intent.
			if (selectedItem != null) {

				// Create the new object and assign the original item to the
				// new one
				SBasketListItem item = new SBasketListItem(selectedItem.product.Clone(),
						selectedItem.productNumberOnList, false);

				// ..and set the bitmap if we have it in the memory..
				item.image = ((GlobalContainer) getApplication()).getBLMainManager()
						.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(selectedItem.product, 2);

				// Set the temporary external product to show the details. (in
				// the BLMainManager)
				((GlobalContainer) getApplication()).getBLMainManager().setTemporaryProductToShowDetail(item);
			}

			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			// Hide the waiting dialog..
			HideWaitingDialogHandler.sendMessage(new Message());

			// Start the Product page Activity..
			if (selectedItem != null) {
				// The extra keys are string resources. The page is opened with adding to the
				// shopping list turned off and with system adding mode.
				Intent intent = new Intent(TSWelcomeActivity.this, TSProductPageActivity.class);

				// Set the parameters
				intent.putExtra(getResources().getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), false);
				intent.putExtra(getResources().getString(R.string._SHOPPING_LIST_ADDING_MODE),
						BLMainManager.EAddingMode.EAM_System);

				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to this screen. Before the components exist, the
		// rebuild returns early.
		super.onResume();

		// Rebuild shopping list
		RebuildShoppingList(_welcomeShoppingListComponent, TSWelcomeActivity.this);
		// Clear the search field
		EditText etSearchText = (EditText) findViewById(R.id.ts_welcome_etSearchText);
		// Clearing the field also fires SearchTextWatcher, and the next line hides the clear
		// button because the field is now empty.
		etSearchText.setText("");
		findViewById(R.id.ts_welcome_search_clear).setVisibility(etSearchText.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Switches tab content and swaps header colours. Nothing happens until CShowComponentsTask has
	 * created the tab component.
	 */
	private class TabListener implements View.OnClickListener {
		public TabListener() {
		}

		@Override
		public void onClick(View v) {

			try {

				switch (v.getId()) {
				case (R.id.ts_welcome_tvTabHeader1): {

					// The coupon offers list belongs to header 1; the product recommendations list
					// belongs to header 2 below.
					if (_welcomeTabListComponent != null) {
						// Changing the tab...
						_welcomeTabListComponent.BuildCouponOffersTabList();
						// Set this tab header active
						v.setBackgroundColor(getResources().getColor(R.color.ts_selected_tab_color));
						((TextView) v).setTextColor(getResources().getColor(R.color.ts_selected_tab_font_color));
						// Set the other tab inactive
						TextView tvTabHeader2 = (TextView) findViewById(R.id.ts_welcome_tvTabHeader2);
						tvTabHeader2.setBackgroundColor(getResources().getColor(R.color.ts_unselected_tab_color));
						tvTabHeader2.setTextColor(getResources().getColor(R.color.ts_unselected_tab_font_color));
					}

					break;
				}

				case (R.id.ts_welcome_tvTabHeader2): {

					if (_welcomeTabListComponent != null) {
						// Change the tab...
						_welcomeTabListComponent.BuildProductRecommendationsTabList();
						// Set this tab header active
						v.setBackgroundColor(getResources().getColor(R.color.ts_selected_tab_color));
						((TextView) v).setTextColor(getResources().getColor(R.color.ts_selected_tab_font_color));
						// Set the other tab inactive
						TextView tvTabHeader1 = (TextView) findViewById(R.id.ts_welcome_tvTabHeader1);
						tvTabHeader1.setTextColor(getResources().getColor(R.color.ts_unselected_tab_font_color));
						tvTabHeader1.setBackgroundColor(getResources().getColor(R.color.ts_unselected_tab_color));
					}

					break;
				}

				default:
					break;
				}
			} catch (Exception f) {
			}
		}
	}

	/**
	 * One listener type shared by all main buttons and the search icon, which branches on the view
	 * id.
	 */
	private class MainButtonsListener implements View.OnClickListener {
		public MainButtonsListener() {
		}

		@Override
		public void onClick(View v) {

			try {

				switch (v.getId()) {
				case (R.id.ts_welcome_ivSearch): {

					// Start the search with the text of the search field
					TextView tvSearchField = (TextView) findViewById(R.id.ts_welcome_etSearchText);
					// The same search text is sent as all three extras.
					String author = tvSearchField.getText().toString();
					String title = tvSearchField.getText().toString();
					String subtitle = tvSearchField.getText().toString();

					Intent searchIntent = new Intent(TSWelcomeActivity.this, TSSearchActivity.class);
					searchIntent.putExtra("SEARCH_AUTHOR", author);
					searchIntent.putExtra("SEARCH_TITLE", title);
					searchIntent.putExtra("SEARCH_SUBTITLE", subtitle);
					startActivity(searchIntent);

					break;
				}

				case (R.id.ts_welcome_bShoppingBasket): {

					Intent basketIntent = new Intent(getApplicationContext(), TSMainActivity.class);
					// Opened for a result so that a close result from the basket screen also
					// finishes this screen.
					startActivityForResult(basketIntent, R.id._INTENT_GENERAL_CLOSE_CODE);

					break;
				}

				case (R.id.ts_welcome_bExit): {

					Toast.makeText(TSWelcomeActivity.this, getResources().getString(R.string.you_exited_toast),
							Toast.LENGTH_LONG).show();
					// Exit finishes only this activity after showing a long toast.
					finish();

					break;
				}

				case (R.id.ts_welcome_bCoupon): {

					Intent couponListIntent = new Intent(TSWelcomeActivity.this, TSCouponListActivity.class);
					// The result of this request has no case in onActivityResult.
					startActivityForResult(couponListIntent, R.id._INTENT_SELECTCOUPON_REQUEST_CODE);

					break;
				}

				case (R.id.ts_welcome_bController): {

					// Pass the user and the last paid transaction to the inspector
					String userID = ((GlobalContainer) getApplication()).getBLMainManager().getLoginInfo().userId;
					// Nothing happens for an empty user id or empty QR content.
					if (userID.length() > 0) {
						InspectorPassDataContent inspectorPassDataContent = new InspectorPassDataContent();
						inspectorPassDataContent.userID = userID;
						// An empty string is used when no paid transaction id has been stored.
						inspectorPassDataContent.transactionID = _settings.getString("lastPayedTrID", "");

						String qrCodeJsonStr = inspectorPassDataContent.GetQRCodeContent();
						// A failure to start the inspector activity shows an error toast instead
						// of being silently swallowed.
						if (qrCodeJsonStr.length() > 0) {
							try {
								Intent controllerIntent = new Intent(getApplicationContext(),
										PassDataToInspectorActivity.class);
								controllerIntent.putExtra("inspectorJsonStr", qrCodeJsonStr);
								controllerIntent.putExtra("transactionID", inspectorPassDataContent.transactionID);
								startActivity(controllerIntent);
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.error_controlling_not_possible),
										Toast.LENGTH_LONG).show();
							}
						}
					}

					break;
				}

				case (R.id.ts_welcome_bShoppingList): {

					Intent shoppingListIntent = new Intent(getApplicationContext(), TSShoppingListActivity.class);
					startActivity(shoppingListIntent);

					break;
				}

				case (R.id.ts_welcome_bProfile): {

					startActivity(new Intent(TSWelcomeActivity.this, TSProfileActivity.class));

					break;
				}

				default:
					break;
				}
			} catch (Exception f) {
			}
		}
	}

	/**
	 * A tap on an empty field, or on one still showing the placeholder text, clears it and
	 * switches to the active colour.
	 */
	public class SearchTextClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			EditText etSearchText = (EditText) findViewById(R.id.ts_welcome_etSearchText);
			if (etSearchText.getText().length() == 0 || etSearchText.getText().toString().equals(getResources().getString(R.string.ts_welcome_search_for_product))) {
				etSearchText.setTextColor(getResources().getColor(R.color.ts_active_font_color));
				etSearchText.setText("");
			}
		}
	}

	/**
	 * Keeps the placeholder behaviour while the user types. A text replaced from inside the
	 * watcher triggers its callbacks again, so _enableChanging makes the next afterTextChanged
	 * call skip its work and only reset the flag.
	 */
	public class SearchTextWatcher implements TextWatcher {

		/**
		 * When false, the next afterTextChanged call only resets it to true.
		 */
		private boolean _enableChanging = true;
		/**
		 * Set in beforeTextChanged when text is added to an empty or placeholder field; consumed
		 * by onTextChanged in the same edit.
		 */
		private boolean _clearAndSetNewCharacter = false;
		@SuppressWarnings("unused")
		private View _view = null;

		public SearchTextWatcher(View v) {
			_view = v;
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Keeps the clear button in step with the field: hidden when empty, visible otherwise.
			if (_enableChanging) {

				EditText etSearchText = (EditText) findViewById(R.id.ts_welcome_etSearchText);
				findViewById(R.id.ts_welcome_search_clear).setVisibility(etSearchText.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
				
				// An emptied field gets the inactive colour, and the flag is cleared, so the next
				// afterTextChanged call is skipped.
				if (s.toString().length() == 0) {
					etSearchText.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));

					// Disable changing when el system set
					// "you set the text - in the event handler (the text is
					// the text:P)"
					_enableChanging = false;

				} else {
					etSearchText.setTextColor(getResources().getColor(R.color.ts_active_font_color));
				}
			} else {
				_enableChanging = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			// Only an empty field or one holding the placeholder text is treated specially.
			if (s.length() == 0 || s.toString().equals(getResources().getString(R.string.ts_welcome_search_for_product))) {

				// after is the number of characters being inserted. Zero means a deletion, which
				// only arms the skip flag.
				if (after == 0) {
					_enableChanging = false;
				} else {

					// This is a new filled field :)
					_clearAndSetNewCharacter = true;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Runs once, in the same edit in which beforeTextChanged set the flag.
			if (_clearAndSetNewCharacter) {
				_clearAndSetNewCharacter = false;

				EditText etSearchText = (EditText) findViewById(R.id.ts_welcome_etSearchText);

				// Set the font color active
				etSearchText.setTextColor(getResources().getColor(R.color.ts_active_font_color));

				// Disable changing when el system set "you set the text - in
				// the event handler (the text is the text:P)"
				_enableChanging = false;

				// Keeps just the newly typed characters. For example, typing "a" into the
				// placeholder text leaves "a" alone in the field.
				String newString = s.toString().substring(start, start + count);

				// This setText re-enters the watcher. The skip flag set above makes the nested
				// afterTextChanged return without changes, and the cursor is then placed at the
				// end.
				etSearchText.setText(newString);
				etSearchText.setSelection(newString.length());
				
				findViewById(R.id.ts_welcome_search_clear).setVisibility(
						etSearchText.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
			}
		}
	}
}
