package diad.retail.mobile.demo;

import static diad.retail.mobile.demo.StartAppTestSupport.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.zxing.client.android.CaptureActivity;

import diad.client.bl.BLMainManager;
import diad.client.ws.vscbo.elements.WSLogCouponItem;
import diad.client.ws.vscbo.elements.WSLogDetailedProductInfoItem;
import hu.calneno.commons.IOUtil;

/**
 * The shopping list's jobs from the app's start (start, login, welcome, its List button) against
 * the back office stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TSShoppingListJobsTest extends BackOfficeTestBase
{
	static final String ANNA = "LB000000001";
	/**
	 * Barcodes of Bread at Home, The Quiet Harbour, Soups for Every Season and Winter Letters.
	 */
	static final String BREAD = "9780000000066", HARBOUR = "9780000000011", SOUPS = "9780000000059", LETTERS = "9780000000028";


	/** Posts an app raw template (its {placeholders} filled in pairs) to a fixed address; the reply. */
	static String post(String url, int template, String... values)
	{
		String xml = new String(IOUtil.getResourceAsByteArray(RuntimeEnvironment.getApplication(), template));
		for (int i = 0; i < values.length; i += 2)
		{
			xml = xml.replace(values[i], values[i + 1]);
		}
		return new String(IOUtil.httpPost(GlobalConstants.ServerUrl(url), xml.getBytes(), "text/xml; charset=utf-8"));
	}

	/** The list the back office holds for the card ("barcode:quantity ..."), as its shop service tells. */
	static String serverList(String card)
	{
		// The pattern needs quantity directly before productBarcode with nothing between. Entries
		// keep the reply's order; with no entries the result is "".
		Matcher m = Pattern.compile("<quantity>(\\d+)</quantity><productBarcode>(\\d+)</productBarcode>")
				.matcher(post("http://203.0.113.10:33880/shop_service/ShopService?wsdl", R.raw.login, "{userCardId}", card));
		StringBuilder list = new StringBuilder();
		while (m.find())
		{
			// Gives for example "9780000000066:2 9780000000059:1". The space goes only between
			// entries.
			list.append(list.length() > 0 ? " " : "").append(m.group(2)).append(':').append(m.group(1));
		}
		return list.toString();
	}

	/** The list as the user has saved it on the shop's web page. */
	static void saveServerList(String card, String products)
	{
		// Replaces the card's whole list on the server, as a save from the web page would. Tests
		// call it before login so the login loads it.
		post("http://203.0.113.10:32880/UserDB/UserServices?wsdl", R.raw.save_list_without_auth_request, "{userID}", card,
				"{products}", products);
	}

	/** Logs in from the app's start and opens the shopping list from the welcome screen. */
	static TSShoppingListActivity openList(String card) throws InterruptedException
	{
		TSWelcomeActivity welcome = StartAppTestSupport.loginToWelcome(card);
		welcome.findViewById(R.id.ts_welcome_bShoppingList).performClick();
		// Builds the list screen from the intent the welcome screen started; the activity is not
		// launched by Android.
		return Robolectric.buildActivity(TSShoppingListActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
	}

	static View row(Activity list, int component, int index)
	{
		// Returns null when the index is past the last row. rowTitle and the waits rely on this.
		return ((ViewGroup) list.findViewById(component)).getChildAt(index);
	}

	static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The first recommendation row once it shows that product (the rows are built in the background). */
	static View firstRecommendation(Activity screen, String title) throws InterruptedException
	{
		// Row 0 may not exist yet or may still show an earlier product, so both are polled.
		awaitTrue(title + " is not recommended", () -> row(screen, R.id.TS_RECOMMENDATION_LIST_LINEAR_LAYOUT, 0) != null
				&& title.equals(text(row(screen, R.id.TS_RECOMMENDATION_LIST_LINEAR_LAYOUT, 0), R.id.ts_component_recommendation_list_item_tvProductName_Line2)));
		return row(screen, R.id.TS_RECOMMENDATION_LIST_LINEAR_LAYOUT, 0);
	}

	static Intent nextScreen() throws InterruptedException
	{
		// The next thing opened is expected to be a screen; a dialog here would fail the cast.
		return (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
	}

	@Test
	public void listShowsReadyMarkCouponDiscountRecommendationsAndOpensDetailsAndMap() throws Exception
	{
		// Bread ×1 and The Quiet Harbour ×2 are saved before login, so the login loads this list.
		saveServerList(ANNA, "<products><productBarcode>" + BREAD + "</productBarcode><quantity>1</quantity></products>"
				+ "<products><productBarcode>" + HARBOUR + "</productBarcode><quantity>2</quantity></products>");
		TSWelcomeActivity welcome = StartAppTestSupport.loginToWelcome(ANNA);
		// In the basket: one Bread at Home; among the coupons: 15% off The Quiet Harbour.
		StartAppTestSupport.runTask("OnPostAddItem", t -> t.AddItem(BREAD, "EAN_13"));
		StartAppTestSupport.runTask("OnPostAddCoupon", t -> t.AddCoupon("1000001", WSLogCouponItem.EWSReceivingMode.ERM_Camera, "EAN_13", null, true));
		welcome.findViewById(R.id.ts_welcome_bShoppingList).performClick();
		TSShoppingListActivity list = Robolectric.buildActivity(TSShoppingListActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();

		int rows = R.id.TS_SHOPPING_LIST_SHOPPING_LIST_LINEAR_LAYOUT;
		View bread = row(list, rows, 0), harbour = row(list, rows, 1);
		assertEquals("Bread at Home", text(bread, R.id.ts_component_shopping_list_list_item_tvProductName_Line2));
		assertEquals(View.VISIBLE, bread.findViewById(R.id.ts_component_shopping_list_list_item_ivItemReady).getVisibility());
		assertEquals(View.GONE, bread.findViewById(R.id.ts_component_shopping_list_list_item_ivMap).getVisibility());
		assertEquals("", text(bread, R.id.ts_component_shopping_list_list_item_tvDiscount));
		assertEquals("The Quiet Harbour", text(harbour, R.id.ts_component_shopping_list_list_item_tvProductName_Line2));
		assertEquals(View.GONE, harbour.findViewById(R.id.ts_component_shopping_list_list_item_ivItemReady).getVisibility());
		assertEquals("-15%", text(harbour, R.id.ts_component_shopping_list_list_item_tvDiscount));

		// The selected row's recommendations: its connected products.
		firstRecommendation(list, "Soups for Every Season");
		harbour.performClick();
		View letters = firstRecommendation(list, "Winter Letters");
		assertEquals(View.GONE, list.findViewById(R.id.ts_shopping_list_tvNoRecommendations).getVisibility());

		harbour.findViewById(R.id.ts_component_shopping_list_list_item_ivMap).performClick();
		Intent map = nextScreen();
		assertEquals("hu.obvotor.bookexample.D3MapActivity", map.getComponent().getClassName());
		assertEquals("A1", map.getStringExtra("PLACE_CODE"));
		// Opening the map is logged as a detailed-product action for that product.
		WSLogDetailedProductInfoItem logged = ((GlobalContainer) list.getApplication()).getBLMainManager().getLocalLog()
				.CopyToWS().detailedProductInfoActions.get(0);
		assertEquals(HARBOUR, logged.barcodeItem.barcode);
		assertEquals(WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions.EDPIA_VIEW_PLACE, logged.action);

		harbour.findViewById(R.id.ts_component_shopping_list_list_item_rlOpenDetails).performClick();
		Intent details = nextScreen();
		assertEquals(TSProductPageActivity.class.getName(), details.getComponent().getClassName());
		// From the list adding is disabled and the mode is EAM_System. The product is handed over
		// through the manager, not the intent.
		assertFalse(details.getBooleanExtra(list.getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), true));
		assertEquals(BLMainManager.EAddingMode.EAM_System, details.getSerializableExtra(list.getString(R.string._SHOPPING_LIST_ADDING_MODE)));
		assertEquals(HARBOUR, ((GlobalContainer) list.getApplication()).getBLMainManager().getTemporaryProductToShowDetail().product.barcode);

		letters.findViewById(R.id.ts_component_recommendation_list_item_ivOpenDetails).performClick();
		Intent sub = nextScreen();
		assertEquals(TSProductPageSubActivity.class.getName(), sub.getComponent().getClassName());
		// A recommendation's page allows adding, recorded as coming from connected products.
		assertTrue(sub.getBooleanExtra(list.getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), false));
		assertEquals(BLMainManager.EAddingMode.EAM_UserFromConnectedProducts, sub.getSerializableExtra(list.getString(R.string._SHOPPING_LIST_ADDING_MODE)));
		TSProductPageSubActivity page = Robolectric.buildActivity(TSProductPageSubActivity.class, sub).setup().get();
		assertEquals("Winter Letters", ((TextView) page.findViewById(R.id.ts_product_page_tvProductName)).getText().toString());
	}

	@Test
	public void recommendationAddAndRowRemoveChangeTheListAndTheSavedCopy() throws Exception
	{
		TSShoppingListActivity list = openList(ANNA);
		int rows = R.id.TS_SHOPPING_LIST_SHOPPING_LIST_LINEAR_LAYOUT;
		// Adding a recommendation appends it as the second row and shows a toast rather than an
		// alert.
		firstRecommendation(list, "Soups for Every Season").findViewById(R.id.ts_component_recommendation_list_item_rlAddToShoppingList).performClick();
		awaitTrue("the recommendation was not added", () -> ((ViewGroup) list.findViewById(rows)).getChildCount() == 2);
		assertEquals("Soups for Every Season", text(row(list, rows, 1), R.id.ts_component_shopping_list_list_item_tvProductName_Line2));
		assertEquals(list.getString(R.string.warning_dialog_added_to_shopping_list), ShadowToast.getTextOfLatestToast());

		row(list, rows, 0).findViewById(R.id.ts_component_shopping_list_list_item_ivRemoveItem).performClick();
		assertEquals(list.getString(R.string.ts_removed_from_shopping_list), ShadowToast.getTextOfLatestToast());
		assertEquals("Soups for Every Season", text(row(list, rows, 0), R.id.ts_component_shopping_list_list_item_tvProductName_Line2));
		assertEquals(1, ((ViewGroup) list.findViewById(rows)).getChildCount());
		// The saved copy is checked by polling the server, because saving runs in the background.
		awaitTrue("the list was not saved", () -> serverList(ANNA).equals(SOUPS + ":1"));

		row(list, rows, 0).findViewById(R.id.ts_component_shopping_list_list_item_ivRemoveItem).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ts_shopping_list_tvNoContentListItems).getVisibility());
		awaitTrue("the empty list was not saved", () -> serverList(ANNA).isEmpty());

		list.findViewById(R.id.ts_shopping_list_bSearch).performClick();
		assertEquals(TSSearchActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Search starts the search screen and finishes the list.
		assertTrue(list.isFinishing());
	}

	/** "Add new": the scanner is asked for a code and (as Android would) hands this one back. */
	static void scanToAdd(TSShoppingListActivity list, String barcode)
	{
		// Add new starts the scanner for a result. Its reply is played back with the barcode under
		// SCAN_RESULT.
		list.findViewById(R.id.btn_add_new).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", barcode));
	}

	static String rowTitle(Activity list, int index)
	{
		View row = row(list, R.id.TS_SHOPPING_LIST_SHOPPING_LIST_LINEAR_LAYOUT, index);
		// null when the row is not there yet, so waits can poll before the list is reloaded.
		return row == null ? null : text(row, R.id.ts_component_shopping_list_list_item_tvProductName_Line2);
	}

	@Test
	public void addNewByScanSavesANewListAndShowsTheReloadedOne() throws Exception
	{
		TSShoppingListActivity list = openList("LB000000002");
		assertEquals(View.VISIBLE, list.findViewById(R.id.ts_shopping_list_tvNoContentListItems).getVisibility());
		scanToAdd(list, "9780000000035");
		awaitTrue("the scanned product is not on the shown list", () -> "The Red Kite".equals(rowTitle(list, 0)));
		// A card with no list gets a new one holding only the scanned product.
		assertEquals("9780000000035:1", serverList("LB000000002"));
		assertEquals(View.GONE, list.findViewById(R.id.ts_shopping_list_tvNoContentListItems).getVisibility());
	}

	/** With a list on the server, the whole list is sent again with the scanned barcode merged in. */
	@Test
	public void scannedBarcodeIsMergedIntoTheExistingListAndARefusalShowsADialog() throws Exception
	{
		TSShoppingListActivity list = openList(ANNA);
		scanToAdd(list, BREAD);
		// Scanning a product already on the list raises its quantity to 2 instead of adding a row.
		awaitTrue("the list was not saved", () -> serverList(ANNA).equals(BREAD + ":2"));
		awaitTrue("the list was not reloaded", () -> text(row(list, R.id.TS_SHOPPING_LIST_SHOPPING_LIST_LINEAR_LAYOUT, 0),
				R.id.ts_component_shopping_list_list_item_tvCount).startsWith("2"));
		scanToAdd(list, SOUPS);
		awaitTrue("the list was not saved", () -> serverList(ANNA).equals(BREAD + ":2 " + SOUPS + ":1"));
		awaitTrue("the list was not reloaded", () -> "Soups for Every Season".equals(rowTitle(list, 1)));

		// This barcode is refused by the server. Progress dialogs are skipped while looking for
		// the RESULT_ERROR alert, and the server list stays unchanged.
		scanToAdd(list, "5990000000000");
		awaitTrue("the refusal was not shown", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& !(d instanceof ProgressDialog) && "RESULT_ERROR".equals(shadowOf((AlertDialog) d).getMessage().toString())));
		assertEquals(BREAD + ":2 " + SOUPS + ":1", serverList(ANNA));
	}
}
