/*
 * Drives the shopping basket screen through Robolectric, adding products by scanned barcode, NFC
 * text record and coupon QR code, and checks the item count, the total and the dialogs that
 * follow. Each test starts from the fresh login built in start() and shares the basket activity,
 * its controller and the welcome activity that opened it. Most steps are followed by
 * idleUntilQuiet so that background work and the dialogs it raises have finished before the next
 * assertion. The ok helper answers alerts in the order they appear, so the order of its calls must
 * match the order the app shows them.
 */
package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import diad.client.bl.BLMainManager;
import diad.client.bl.elements.SCoupon;
import diad.client.coupon.CouponQRCode;
import diad.client.ws.vscbo.elements.WSCoupon;

/** The basket's jobs: opened from the welcome screen after the app's start and login against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TSMainBasketJobsTest extends BackOfficeTestBase
{
	/**
	 * Kept so that tests can deliver new intents, such as the NFC one, to the running basket.
	 */
	private ActivityController<TSMainActivity> controller;
	private TSMainActivity basket;
	/**
	 * Kept because the gift card test touches a tab on the welcome screen while the basket is
	 * open.
	 */
	private TSWelcomeActivity welcome;

	@Before
	public void start() throws Exception
	{
		// Anna without interests: the basket shows the selected row's connected products, not products for her
		restartServer("criteria=\"1 3\"", "criteria=\"\"");
		// Login and opening the basket have to come after the server restart, so the app reads the
		// criteria just set.
		welcome = StartAppTestSupport.loginToWelcome("LB000000001");
		controller = StartAppTestSupport.openBasket(welcome);
		basket = controller.get();
	}

	private String text(int id)
	{
		// Reads the label as a plain string and throws ClassCastException if the id is not a
		// TextView.
		return ((TextView) basket.findViewById(id)).getText().toString();
	}

	@Test
	public void scannedBarcodeAddsTheProductAndUpdatesTheTotals() throws Exception
	{
		StartAppTestSupport.scanIntoBasket(basket, "9780000000011");
		// The expected strings are built by putting the count or amount into the resource's %s, so
		// the test follows the resource text rather than a fixed sentence.
		assertEquals(basket.getString(R.string.ts_items).replace("%s", "1"), text(R.id.ts_shopping_basket_tvItemsLabel));
		assertEquals(basket.getString(R.string.currency).replace("%s", "2,490"), text(R.id.ts_shopping_basket_tvTotalPriceValue));
	}

	@Test
	public void nfcTagAddsTheProduct() throws Exception
	{
		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "9780000000028"));
		// Sent through the controller as a new intent, the way a tag read reaches an activity that
		// is already running, with the barcode carried as a text record.
		controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message }));
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(basket.getString(R.string.currency).replace("%s", "3,290"), text(R.id.ts_shopping_basket_tvTotalPriceValue));
	}

	/**
	 * Builds a coupon whose discount type "*" and value 0.85 scale the price. With the 2,490
	 * total, 2,490 × 0.85 = 2,116.5, and the tests expect 2,117.
	 */
	private WSCoupon coupon1000001()
	{
		WSCoupon coupon = new WSCoupon();
		coupon.couponBarcode = "1000001";
		coupon.couponName = "15% off The Quiet Harbour";
		coupon.expiry = "20991231";
		coupon.discountType = "*";
		coupon.discountValue = new BigDecimal("0.85");
		return coupon;
	}

	private static void ok(String message) throws Exception
	{
		// Fails the test unless the alert on screen shows exactly this message. The positive
		// button is then tapped and the queue drained, so the next alert in the chain can be
		// checked.
		AlertDialog dialog = StartAppTestSupport.showingAlert();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartAppTestSupport.idleUntilQuiet();
	}

	@Test
	public void anAddOffersTheSavedCouponOfTheProductOrTheGiftCard() throws Exception
	{
		// Saving the coupon before the product is scanned means the offer comes up when the
		// product is added, not when the QR code is read.
		StartAppTestSupport.scanIntoBasket(basket, new CouponQRCode(coupon1000001(), "LB000000002").GetQRCodeContent());
		ShadowDialog.getLatestDialog().findViewById(R.id.coupon_save_dialog_bSave).performClick();
		StartAppTestSupport.idleUntilQuiet();
		ok(basket.getString(R.string.warning_dialog_coupon_saved));
		StartAppTestSupport.scanIntoBasket(basket, "9780000000011");
		// The category alert appears before the coupon question, so these two ok calls must stay
		// in this order.
		ok("Novels");
		ok(basket.getString(R.string.warning_dialog_we_found_coupon_do_you_want_use_coupon));
		assertEquals(basket.getString(R.string.currency).replace("%s", "2,117"), text(R.id.ts_shopping_basket_tvTotalPriceValue));

		// Takes the first tab on the welcome list and taps its add control, which makes the gift
		// card available before the third product is scanned.
		View couponTab = ((ViewGroup) welcome.findViewById(R.id.TS_WELCOME_TAB_LIST_LINEAR_LAYOUT)).getChildAt(0);
		TSWelcomeJobsTest.touch(couponTab.findViewById(R.id.ts_component_welcome_rlTabAdd));
		StartAppTestSupport.idleUntilQuiet();
		StartAppTestSupport.scanIntoBasket(basket, "9780000000035");
		ok("Children");
		ok(basket.getString(R.string.warning_dialog_would_you_like_to_use_your_gift_card));
		assertEquals(basket.getString(R.string.currency).replace("%s", "3,696"), text(R.id.ts_shopping_basket_tvTotalPriceValue));

		// the one gift card held is used: none is offered, even under a higher limit; a limit of zero sets no cap
		BLMainManager bl = ((GlobalContainer) basket.getApplication()).getBLMainManager();
		SCoupon giftCard = bl.GetCouponByBarcode("1000003");
		// With the card already used once, a limit of 2 would still leave room, so an empty result
		// shows the check is not just a limit comparison.
		giftCard.details.couponLimit = 2;
		assertTrue(bl.IsThereFreeRootCategoryCoupon().isEmpty());
		giftCard.usedCouponCount = 0;
		giftCard.details.couponLimit = 0;
		assertEquals(1, bl.IsThereFreeRootCategoryCoupon().size());
	}

	@Test
	public void couponQrReadInTheBasketIsSavedAndAppliedToItsProduct() throws Exception
	{
		StartAppTestSupport.scanIntoBasket(basket, "9780000000011");
		StartAppTestSupport.scanIntoBasket(basket, new CouponQRCode(coupon1000001(), "LB000000002").GetQRCodeContent());

		Dialog save = ShadowDialog.getLatestDialog();
		// The stored expiry 20991231 is shown as "2099.12.31.", which checks the date format in
		// the save dialog.
		assertEquals("2099.12.31.", ((TextView) save.findViewById(R.id.coupon_save_dialog_tvExpiry)).getText().toString());
		save.findViewById(R.id.coupon_save_dialog_bSave).performClick();
		StartAppTestSupport.idleUntilQuiet();

		Dialog accept = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) accept.findViewById(R.id.couponaccept_tvResultText)).getText().toString()
				.startsWith(basket.getString(R.string.couponaccept_accepted_before_product_name) + " The Quiet Harbour"));
		assertEquals(basket.getString(R.string.currency).replace("%s", "2,117"), text(R.id.ts_shopping_basket_tvTotalPriceValue));

		// taking the product out gives the coupon back for another use
		BLMainManager bl = ((GlobalContainer) basket.getApplication()).getBLMainManager();
		assertEquals(1, bl.GetCouponByBarcode("1000001").usedCouponCount);
		// findViewById returns the first matching view, so this is the minus button of the only
		// row.
		basket.findViewById(R.id.ts_component_shopping_basket_list_item_rlMinusCount).performClick();
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(0, bl.GetCouponByBarcode("1000001").usedCouponCount);
	}

	@Test
	public void unknownCodeGivesTheRescanWarning() throws Exception
	{
		StartAppTestSupport.scanIntoBasket(basket, "12345");
		AlertDialog dialog = StartAppTestSupport.showingAlert();
		assertEquals(basket.getString(R.string.warning_dialog_unknown_tag_or_not_found_repeat_scan), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void plusAndMinusOnARowChangeTheCountAndATappedRowShowsItsConnectedProducts() throws Exception
	{
		StartAppTestSupport.scanIntoBasket(basket, "9780000000011");
		StartAppTestSupport.scanIntoBasket(basket, "9780000000028");
		// Both rows have a plus button, and findViewById takes the first one, so the row clicked
		// is the first product's. The count goes from 2 to 3, and the minus click takes it back to
		// 2.
		basket.findViewById(R.id.ts_component_shopping_basket_list_item_rlPlusCount).performClick();
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(basket.getString(R.string.ts_items).replace("%s", "3"), text(R.id.ts_shopping_basket_tvItemsLabel));
		basket.findViewById(R.id.ts_component_shopping_basket_list_item_rlMinusCount).performClick();
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(basket.getString(R.string.ts_items).replace("%s", "2"), text(R.id.ts_shopping_basket_tvItemsLabel));

		// The Quiet Harbour and Winter Letters are each other's connected product
		ViewGroup rows = (ViewGroup) basket.findViewById(R.id.TS_BASKET_LIST_LINEAR_LAYOUT);
		rows.getChildAt(0).performClick();
		awaitFirstRecommendation("Winter Letters");
		rows.getChildAt(1).performClick();
		awaitFirstRecommendation("The Quiet Harbour");
	}

	private void awaitFirstRecommendation(final String title) throws Exception
	{
		final ViewGroup recommendations = (ViewGroup) basket.findViewById(R.id.TS_RECOMMENDATION_LIST_LINEAR_LAYOUT);
		// Polls until the list has children and the first item's title matches, because
		// recommendations load after the row click returns.
		StartAppTestSupport.await("the recommendation " + title, () -> recommendations.getChildCount() > 0 && title.equals(
				((TextView) recommendations.findViewById(R.id.ts_component_recommendation_list_item_tvProductName_Line2)).getText().toString()));
	}
}
