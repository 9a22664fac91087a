package diad.retail.mobile.demo;

import static diad.retail.mobile.demo.StartAppTestSupport.awaitTrue;
import static diad.retail.mobile.demo.TSShoppingListJobsTest.ANNA;
import static diad.retail.mobile.demo.TSShoppingListJobsTest.nextScreen;
import static diad.retail.mobile.demo.TSShoppingListJobsTest.row;
import static diad.retail.mobile.demo.TSShoppingListJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import diad.client.bl.BLMainManager;
import diad.client.bl.elements.SBasketListItem;
import diad.client.ws.vscbo.responses.SearchOutput;

/** Search from the welcome screen and the product page it opens, against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TSSearchAndProductPageJobsTest extends BackOfficeTestBase
{

	/** Logs in from the app's start and searches for the text (that finds something) from the welcome screen. */
	private static TSSearchActivity search(String text) throws InterruptedException
	{
		// Waits until at least one result row exists, so a text that finds nothing would only end
		// in a timeout.
		TSWelcomeActivity welcome = StartAppTestSupport.loginToWelcome(ANNA);
		((EditText) welcome.findViewById(R.id.ts_welcome_etSearchText)).setText(text);
		welcome.findViewById(R.id.ts_welcome_ivSearch).performClick();
		TSSearchActivity search = Robolectric.buildActivity(TSSearchActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
		awaitTrue("no search result", () -> ((ViewGroup) search.findViewById(R.id.TS_SEARCH_RESULT_LIST_LINEAR_LAYOUT)).getChildCount() > 0);
		return search;
	}

	@Test
	public void searchShowsAtMostTheSetNumberOfResultsThatOpenTheProductPageAndTheMap() throws Exception
	{
		// The maximum is stored as the string "1" and committed before login, so the search reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putString("pref_max_search_result", "1").commit();
		TSSearchActivity search = search("mara");
		ViewGroup results = (ViewGroup) search.findViewById(R.id.TS_SEARCH_RESULT_LIST_LINEAR_LAYOUT);
		assertEquals(1, results.getChildCount());
		View found = results.getChildAt(0);
		assertEquals("Mara Lind", text(found, R.id.ts_component_search_result_list_item_tvProductName_Line1));
		assertEquals("The Quiet Harbour", text(found, R.id.ts_component_search_result_list_item_tvProductName_Line2));
		assertEquals(View.GONE, search.findViewById(R.id.ts_search_tvNoContentListItems).getVisibility());

		found.findViewById(R.id.ts_component_search_result_list_item_ivMap).performClick();
		// The map button opens the map with the product's place code.
		assertEquals("A1", nextScreen().getStringExtra("PLACE_CODE"));
		found.findViewById(R.id.ts_component_search_result_list_item_ivOpenDetails).performClick();
		Intent details = nextScreen();
		assertEquals(TSProductPageActivity.class.getName(), details.getComponent().getClassName());
		// From a search result adding is allowed, and it is recorded as added by the user from
		// search.
		assertTrue(details.getBooleanExtra(search.getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), false));
		assertEquals(BLMainManager.EAddingMode.EAM_UserFromSearchResult, details.getSerializableExtra(search.getString(R.string._SHOPPING_LIST_ADDING_MODE)));

		((EditText) search.findViewById(R.id.ts_search_etSearchText)).setText("no such book");
		search.findViewById(R.id.ts_search_bSearch).performClick();
		// A search with no hits shows the no-content text and leaves zero rows.
		awaitTrue("no results was not shown", () -> search.findViewById(R.id.ts_search_tvNoContentListItems).getVisibility() == View.VISIBLE);
		assertEquals(0, results.getChildCount());
	}

	@Test
	public void productPageShowsTheProductAddsItSharesItAndOpensTheMap() throws Exception
	{
		TSSearchActivity search = search("harbour");
		row(search, R.id.TS_SEARCH_RESULT_LIST_LINEAR_LAYOUT, 0).findViewById(R.id.ts_component_search_result_list_item_ivOpenDetails).performClick();
		TSProductPageActivity page = Robolectric.buildActivity(TSProductPageActivity.class, nextScreen()).setup().get();
		View root = page.getWindow().getDecorView();
		assertEquals("The Quiet Harbour", text(root, R.id.ts_product_page_tvProductName));
		assertEquals("Mara Lind", text(root, R.id.ts_product_page_tvProductWriterName));
		assertEquals("2,490 Ft", text(root, R.id.ts_product_page_tvProductPrice));
		// 2,490 is the price with the saved coupon; 2,990 is the price without it.
		assertEquals("2,990 Ft", text(root, R.id.ts_product_page_tvWithoutCouponPrice));
		assertEquals("320", text(root, R.id.ts_product_page_tvPageCount));
		assertEquals("978-0-00-000001-1", text(root, R.id.ts_product_page_tvISBN));
		assertEquals("A lighthouse keeper's daughter returns to the coast.", text(root, R.id.ts_product_page_tvProductDescription));
		assertTrue(((ImageView) page.findViewById(R.id.ts_product_page_ivProductImage)).getDrawable() instanceof BitmapDrawable);
		// The recommendation's own page opens first; the buttons below still act on this page's product.
		TSShoppingListJobsTest.firstRecommendation(page, "Winter Letters").findViewById(R.id.ts_component_recommendation_list_item_ivOpenDetails).performClick();
		assertEquals(TSProductPageSubActivity.class.getName(), nextScreen().getComponent().getClassName());

		page.findViewById(R.id.ts_product_page_bAddToShoppingList).performClick();
		// Adding runs in the background, so this waits for the confirming alert.
		awaitTrue("not added", () -> ShadowAlertDialog.getLatestAlertDialog() != null && page.getString(R.string.warning_dialog_added_to_shopping_list)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		BLMainManager bl = ((GlobalContainer) page.getApplication()).getBLMainManager();
		// The added product is appended at the end of the shopping list.
		assertEquals("9780000000011", bl.getShoppingList().get(bl.getShoppingList().size() - 1).product.barcode);

		// Sharing writes the product image to external storage, so storage has to be mounted for
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		page.findViewById(R.id.ts_product_page_bShare).performClick();
		Intent chooser = nextScreen();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent. Its stream must point at a written, non-empty image
		// file.
		Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(image.getPath()).length() > 0);

		page.findViewById(R.id.ts_product_page_bMap).performClick();
		assertEquals("A1", nextScreen().getStringExtra("PLACE_CODE"));
	}

	/** A product without blurb and not yet loaded image, opened where adding is not allowed. */
	@Test
	public void productPageWithoutDescriptionOrImageShowsTheNoneTextAndDownloadsTheImage() throws Exception
	{
		StartAppTestSupport.loginToWelcome(ANNA);
		// The first result object of the search task is the SearchOutput; only its first item is
		// used.
		SearchOutput found = (SearchOutput) StartAppTestSupport.runTask("OnPostSearch", t -> t.Search("", "bread", "", false, 0, 1))[0];
		SBasketListItem item = new SBasketListItem(found.items.get(0), 1, false);
		// An empty blurb is what makes the page show the no-description text.
		item.product.blurb = "";
		BLMainManager bl = ((GlobalContainer) org.robolectric.RuntimeEnvironment.getApplication()).getBLMainManager();
		bl.setTemporaryProductToShowDetail(item);
		// Built without an intent, the page gets no add-enabled flag, so the add button is hidden.
		TSProductPageActivity page = Robolectric.buildActivity(TSProductPageActivity.class).setup().get();
		assertEquals(page.getString(R.string.ts_there_are_not_any_description), text(page.getWindow().getDecorView(), R.id.ts_product_page_tvProductDescription));
		assertEquals(View.GONE, page.findViewById(R.id.ts_product_page_bAddToShoppingList).getVisibility());
		ImageView image = (ImageView) page.findViewById(R.id.ts_product_page_ivProductImage);
		// The image starts as the none drawable and is replaced once downloaded. The width check
		// rules out a 1-pixel image.
		awaitTrue("the image was not downloaded", () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.none);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 1);
	}
}
