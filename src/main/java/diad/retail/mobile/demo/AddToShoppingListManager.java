/*
 * Adds a scanned product to the signed-in user's shopping list and then reloads that list. A
 * button press starts the barcode scanner, and the activity hands the scan result back. A
 * background request then reads the user's current list size to choose between merging into the
 * list held by BLMainManager or starting a new one-item list. The product XML is posted to a save
 * service on a worker thread and its result is checked on the UI thread. A fresh login through
 * BLTaskManager then makes the activity refresh, while the static saveList lets other screens save
 * a whole list the same way.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.google.zxing.client.android.CaptureActivity;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.ws.vscbo.DiadBOConstants;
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
import diad.retail.mobile.demo.gcm.GCM;
import diad.retail.mobile.demo.profile.CProfile;

import hu.calneno.commons.CallBackable;
import hu.calneno.commons.IOUtil;
import hu.calneno.commons.TextUtil;
import hu.calneno.commons.UIUtil;
import hu.calneno.xmlparser.Document;
import hu.calneno.xmlparser.XMLUtil;

import java.util.List;

public final class AddToShoppingListManager
{
	private static final String TAG = "AddToShoppingListManager";
	/**
	 * The owning screen: the Android context for requests and dialogs, the target for posting work
	 * back to the UI thread, and the view told to refresh once the post-save login completes.
	 */
	private final TSShoppingListActivity activity;
	
	protected AddToShoppingListManager(final TSShoppingListActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Opens the bundled scanner with a short result display and a 600 by 400 scan window; the
	 * decoded result goes to the activity's onActivityResult under this request code, not to this
	 * class.
	 */
	private void startCamera()
	{
		final Intent scanIntent = new Intent(activity, CaptureActivity.class);
		scanIntent.setAction("com.google.zxing.client.android.SCAN");
		scanIntent.putExtra("RESULT_DISPLAY_DURATION_MS", 200L);
		scanIntent.putExtra("SCAN_WIDTH", 600);
		scanIntent.putExtra("SCAN_HEIGHT", 400);
		activity.startActivityForResult(scanIntent, R.id._INTENT_SCAN_REQUEST_CODE_FOR_ADD_NEW);
	}
	
	private void addNewProduct(final String productBarcode)
	{
		// checkList answers on the UI thread with either a String error text or a Boolean telling
		// whether the user already has a non-empty list; any other message type would fail the
		// Boolean cast.
		checkList(new CallBackable() {
			@Override
			public void callBack(final Object sender, final Object message)
			{
				if (message instanceof String)
				{
					UIUtil.showTextDialog(activity, R.string.error, (String) message, R.string.ok);
				}
				else
				{
					final boolean hasList = ((Boolean) message).booleanValue();
					// With a list the product is merged into the existing items; without one a new
					// list holding only this product at quantity 1 is saved.
					if (hasList)
					{
						sendAddToListRequest(productBarcode);
					}
					else
					{
						createList(productBarcode);
					}
				}
			}
		});
	}
	
	/**
	 * Reloads the list by logging in again with the first stored profile, the GCM registration id
	 * and the app version; BLTaskManager reports back through the listener below, where only
	 * OnPostLogin acts, by calling activity.refresh().
	 */
	private void refreshList()
	{
		final CProfile profileHandler = new CProfile(this.activity, true);

		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		final GCM gcm = new GCM(activity);
		final String gcmRegId = gcm.Register();
		
		// Maps the device locale to the business-layer language: a language code of hu, hun or
		// hungarian in any letter case selects Hungarian and everything else English, e.g. a
		// locale of de gives EBLL_English.
		BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		if (config != null)
		{
			if (config.locale.getLanguage().toLowerCase().equals("hu") || config.locale.getLanguage().toLowerCase().equals("hun") || config.locale.getLanguage().toLowerCase().equals("hungarian"))
			{
				lang = BLCommon.EBLLanguage.EBLL_Hungary;
			}
			else
			{
				lang = BLCommon.EBLLanguage.EBLL_English;
			}
		}
		
		final BLTaskManager _task = new BLTaskManager(new IBLTaskListener() {

			@Override
			public void OnPreAddItem() {
			}

			@Override
			public void OnPostAddItem(String barcode,
					AddToCartOutput addToCartOutput,
					SBasketListItem addedItem, List<WSProductCriteria> productCriterias) {
			}

			@Override
			public void OnPreRemoveItem() {
			}

			@Override
			public void OnPostRemoveItem(String barcode,
					RemoveFromCartOutput removeFromCartOutput) {
			}

			@Override
			public void OnPrePay() {
			}

			@Override
			public void OnPostPay(PurchaseNotificationOutput paymentOutput,
					DiadBOConstants.EPaymentMode payMode, int newLoyaltyPoints) {
			}

			@Override
			public void OnPreAddCoupon() {
			}

			@Override
			public void OnPostAddCoupon(String barcode, SCoupon coupon,
					SBasketListItem relatedBasketListItem,
					DiadBOConstants.EResponseStatus resultCode) {
			}

			@Override
			public void OnPreUseCoupon() {
			}

			@Override
			public void OnPostUseCoupon(
					AddToCouponsOutput useCouponsOutput, SCoupon tryCoupon,
					boolean accepted, boolean wasSomethingError) {
			}

			@Override
			public void OnPreDownloadBasketContent() {
			}

			@Override
			public void OnPostDownloadBasketContent(
					DetailedCartContentOutput detailedCartContentOutput,
					Integer cmd) {
			}

			@Override
			public void OnPreDownloadShoppingList(){}

			@Override
			public void OnPostDownloadShoppingList(
					ShoppingListOutput shoppingListOutput, boolean showList) {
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
			public void OnPostGetClientInfo(
					GetClientInfoOutput getClientInfoOutput) {
			}

			@Override
			public void OnPreGetUserInfo() {
			}

			@Override
			public void OnPostGetUserInfo(GetUserInfoOutput getUserInfoOutput, String userNameInLanguageOrder) {
			}

			@Override
			public void OnPreLogin() {
			}

			@Override
			public void OnPostLogin(LoginOutput loginOutput,
					BLMainManager.ELoginErrorCode loginErrorCode) {
				activity.refresh();
			}

			@Override
			public void OnPreSearch() {
			}

			@Override
			public void OnPostSearch(SearchOutput searchOutput) {
			}

			@Override
			public void OnPreGetProductDetails() {
			}

			@Override
			public void OnPostGetProducctDetails(
					ProductDetailsOutput productDetailsOutput) {
			}
		}, ((GlobalContainer)activity.getApplication()).getBLMainManager().getServerURL(), ((GlobalContainer)activity.getApplication()).getBLMainManager(), lang );
		// The version string joins name and code with a dot, e.g. versionName 2.1 and versionCode
		// 7 give 2.1.7.
		_task.Login(profileHandler.GetProfiles()[0].code, gcmRegId,String.valueOf(packageInfo.versionName)+"."+String.valueOf(packageInfo.versionCode) , true, true, true, false);
		
	}
	
	/**
	 * SCAN_RESULT holds the decoded barcode text, which becomes the product barcode.
	 */
	protected void onScanIntentForAddNewReturned(final Intent intent)
	{
		final String content = intent.getStringExtra("SCAN_RESULT");
		addNewProduct(content);
	}
	
	/**
	 * Runs the blocking HTTP post on a new thread because Android forbids network calls on the UI
	 * thread, then hands the raw response back to the UI thread so the callback can show dialogs.
	 */
	private void checkList(final CallBackable callBackable)
	{
		final String userCardId = ((GlobalContainer)activity.getApplication()).getBLMainManager().getLoginInfo().userId;
		
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// The login request template from the raw resources gets the escaped user card id
				// in place of its {userCardId} placeholder; the reply carries the user's shopping
				// list.
				String xml = TextUtil.toString(IOUtil.getResourceAsByteArray(activity, R.raw.login));
				xml = TextUtil.replace(xml, "{userCardId}", escapeXml(userCardId));
				final String url = GlobalConstants.ServerUrl("http://203.0.113.10:33880/shop_service/ShopService?wsdl");
				
				final byte[] response = IOUtil.httpPost(url, TextUtil.getBytes(xml), "text/xml; charset=utf-8");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						processCheckListResponse(response, callBackable);
					}
				});
			}
		}).start();
	}

	/**
	 * Reduces the login reply to the callback's two answer types: a String when the XML cannot be
	 * parsed, otherwise a Boolean that is true only for a list quantity above zero.
	 */
	private void processCheckListResponse(final byte[] response, final CallBackable callBackable)
	{
		final Document doc = new Document();
		if (doc.parse(response) == false)
		{
			callBackable.callBack(this, "Unable to parse response");
		}
		else
		{
			// -1 is the fallback when the quantity path is missing, so no quantity counts as no
			// list; e.g. quantity 3 gives true, while 0 or a missing element gives false and a new
			// list is created.
			String strQuantity = "-1";
			strQuantity = XMLUtil.getTextByPath(doc.getDocumentElement(), "S:Body/ns2:LoginResponse/response/shoppingList/quantity", strQuantity);
			final int iQuantity = Integer.parseInt(strQuantity);
			callBackable.callBack(this, iQuantity > 0);
		}
	}

	/**
	 * Starts a list holding only the scanned product at quantity 1, leaving out any items held
	 * locally.
	 */
	private void createList(final String productBarcode)
	{		
		saveListAndRefresh(getProducts(false, productBarcode, 1));
	}
	
	/**
	 * Performs a blocking HTTP post on the calling thread, so callers must already be on a worker
	 * thread, as both callers here are; only the result check is moved to the UI thread.
	 */
	private static void saveListWithoutAuthRequest(final Activity activity, final String products)
	{
		String xml = TextUtil.toString(IOUtil.getResourceAsByteArray(activity, R.raw.save_list_without_auth_request));	
		// {products} receives already-escaped product elements, while the user id is escaped here.
		xml = TextUtil.replace(xml, "{products}", products);
		
		final String userCardId = ((GlobalContainer)activity.getApplication()).getBLMainManager().getLoginInfo().userId;
		xml = TextUtil.replace(xml, "{userID}", escapeXml(userCardId));
		final String url = GlobalConstants.ServerUrl("http://203.0.113.10:32880/UserDB/UserServices?wsdl");
		final byte[] response = IOUtil.httpPost(url, TextUtil.getBytes(xml), "text/xml; charset=utf-8");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				processSaveListWithoutAuthRequest(activity, response);
			}
		});	
	}
	
	/**
	 * Builds the products XML fragment. With append set, every item of BLMainManager's shopping
	 * list is written, and an item whose barcode matches gets quantity added to its count; the
	 * barcode becomes a new element only if nothing matched. E.g. list A:2, B:1 with barcode B
	 * gives A:2, B:2, and with barcode C gives A:2, B:1, C:1. Without append the result is just
	 * the new barcode at quantity.
	 */
	private String getProducts(final boolean append, final String productBarcode, final int quantity)
	{
		StringBuffer sb = new StringBuffer();
		boolean added = false;
		if (append)
		{
			final List<SShoppingListItem> list = ((GlobalContainer)activity.getApplication()).getBLMainManager().getShoppingList();
			for (final SShoppingListItem item : list)
			{
				int productNumberOnList = item.productNumberOnList;
				// Every matching entry is increased, so a barcode listed twice is increased twice.
				if (TextUtil.equals(productBarcode, item.product.barcode))
				{
					productNumberOnList += quantity;
					added = true;
				}
				final String s = "<products><productBarcode>"+escapeXml(item.product.barcode)+"</productBarcode>" +
						"<quantity>"+productNumberOnList+"</quantity></products>";
				sb.append(s);
			}
		}
		if (!added)
		{
			final String s = "<products><productBarcode>"+escapeXml(productBarcode)+"</productBarcode>" +
					"<quantity>"+quantity+"</quantity></products>";
			sb.append(s);
		}
		return sb.toString();
	}
	
	/**
	 * Reports problems only: an unparsable reply shows a fixed error, and any resultCode other
	 * than RESULT_OK, including an absent one that leaves the empty default, is shown in a dialog;
	 * success stays silent.
	 */
	private static void processSaveListWithoutAuthRequest(final Activity activity, final byte[] response)
	{
		final Document doc = new Document();
		if (doc.parse(response) == false)
		{
			UIUtil.showTextDialog(activity, R.string.error, "SaveListWithoutAuth failed", R.string.ok);
		}
		else
		{
			String saveListWithoutAuthResponse = "";
			saveListWithoutAuthResponse = XMLUtil.getTextByPath(doc.getDocumentElement(), "S:Body/ns2:saveListWithoutAuthResponse/resultCode", saveListWithoutAuthResponse);
			if (!TextUtil.equals(saveListWithoutAuthResponse, "RESULT_OK"))
			{
				UIUtil.showTextDialog(activity, "saveListWithoutAuthResponse", saveListWithoutAuthResponse, R.string.ok);
			}
		}
	}
	
	protected void onAddNewButtonPressed()
	{
		startCamera();
	}
	
	/**
	 * Adds one unit of the barcode to the current list, merging with an existing entry when there
	 * is one.
	 */
	private void sendAddToListRequest(final String productBarcode)
	{
		saveListAndRefresh(getProducts(true, productBarcode, 1));
	}

	/**
	 * Saves the list on a background thread, then reloads it on the UI thread once the save has answered.
	 */
	private void saveListAndRefresh(final String products)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				saveListWithoutAuthRequest(activity, products);
				// Posted after saveListWithoutAuthRequest has returned and queued its own result
				// check, so the UI thread handles the save result before the reload begins.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						refreshList();
					}
				});
			}

		}).start();
	}
		
	/**
	 * Saves a caller's whole list on a worker thread without refreshing afterwards; each item
	 * keeps its own quantity, and an empty list sends an empty products section.
	 */
	public static void saveList(final Activity activity, final List<SShoppingListItem> list)
	{		
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final StringBuffer sb = new StringBuffer();
				for (final SShoppingListItem slItem : list)
				{
					sb.append(getProductXML(slItem));
				}			
				saveListWithoutAuthRequest(activity, sb.toString());
			}

		}).start();
	}

	/**
	 * Same element layout as getProducts, plus a trailing newline after each item.
	 */
	private static String getProductXML(final SShoppingListItem item)
	{
		return "<products><productBarcode>"+escapeXml(item.product.barcode)+"</productBarcode>" +
				"<quantity>"+item.productNumberOnList+"</quantity></products>" + "\n";
	}

	// Escapes a value before it is placed into an XML request
	private static String escapeXml(final String text)
	{
		// Null passes through as null rather than becoming an empty string.
		if (text == null)
		{
			return null;
		}
		// The ampersand is replaced first so the entities produced by the later replacements are
		// not escaped again; e.g. a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
	
}
