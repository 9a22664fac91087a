package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import diad.client.bl.BLMainManager;
import diad.client.coupon.CouponQRCode;
import diad.client.nfc.NfcTransmitBaseActivity;
import diad.client.ws.vscbo.elements.WSCoupon;

/** The coupon jobs (coupon list, coupon page, passing and receiving coupons) against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest extends BackOfficeTestBase
{

	/** The coupon list as the welcome screen's coupon button opens it. */
	private TSCouponListActivity openCouponList()
	{
		return Robolectric.buildActivity(TSCouponListActivity.class, new Intent()).setup().get();
	}

	private static ViewGroup rows(Activity list)
	{
		return (ViewGroup) list.findViewById(R.id.TS_COUPON_LIST_LINEAR_LAYOUT);
	}

	private static String name(View row)
	{
		return ((TextView) row.findViewById(R.id.ts_component_coupon_list_item_tvCoupon_Line1)).getText().toString();
	}

	@Test
	public void couponListFiltersOpensRemovesAndShares() throws Exception
	{
		// Sharing writes the coupon to external storage, so it must be mounted; the stream file is
		// checked to be non-empty below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// After the card come three coupon barcodes, hence three rows.
		BLMainManager bl = StartAppTestSupport.logInWithCoupons("LB000000001", "1000001", "1000002", "1000005");
		TSCouponListActivity list = openCouponList();
		assertEquals(3, rows(list).getChildCount());
		Spinner filter = (Spinner) list.findViewById(R.id.ts_coupon_list_sFilterModes);
		assertEquals(4, filter.getCount());
		// Position 1 is the expired filter; only 1000005 is expired among the three.
		assertEquals("Expired", filter.getItemAtPosition(1));

		filter.setSelection(1);
		// A spinner selection reaches its listener through the main looper, so the rows are
		// counted only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(list).getChildCount());
		assertEquals("Last year's travel offer", name(rows(list).getChildAt(0)));
		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_rlOpenDetails).performClick();
		Intent page = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(TSCouponPageActivity.class.getName(), page.getComponent().getClassName());
		// Opening details keeps the chosen coupon on the manager, where the coupon page later
		// reads it.
		assertEquals("1000005", bl.getTemporaryCouponToShowDetail().details.couponBarcode);
		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_ivShare).performClick();
		// An expired coupon shows a toast and starts no chooser.
		assertEquals(list.getString(R.string.coupon_sharing_not_allowed), ShadowToast.getTextOfLatestToast());

		// Position 0 brings all three coupons back, the first of them shareable.
		filter.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_ivShare).performClick();
		Intent chooser = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		// The chooser carries the real ACTION_SEND intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(new java.io.File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_ivRemoveItem).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.warning_dialog_you_want_delete), shadowOf(ask).getMessage().toString());
		// Only the positive button removes; both the manager's list and the rows go from 3 to 2.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getString(R.string.ts_removed_from_coupon_list), ShadowToast.getTextOfLatestToast());
		assertEquals(2, bl.getCouponList().size());
		assertEquals(2, rows(list).getChildCount());

		list.findViewById(R.id.ts_coupon_list_bShoppingList).performClick();
		assertEquals(TSShoppingListActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Opening the shopping list also ends the coupon list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void groupedRowsShowTheirCountAndShareWithoutStorageSaysSo() throws Exception
	{
		// Without storage, sharing shows the no-SD-card dialog and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		StartAppTestSupport.logInWithCoupons("LB000000001", "1000001");
		// commit() writes at once, so the list built next already reads grouped display.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_enable_coupon_groupdisplay", true).commit();
		TSCouponListActivity list = openCouponList();
		TextView count = (TextView) rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_tvCount);
		assertEquals(View.VISIBLE, count.getVisibility());
		// Count and unit are joined without a space, e.g. "1" followed by the pieces unit.
		assertEquals("1" + list.getString(R.string.pieces_unit), count.getText().toString());

		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_ivShare).performClick();
		assertEquals(list.getString(R.string.warning_dialog_no_sd_card),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Null here means the share started no chooser.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	/** The coupon page of the first listed coupon, opened from the coupon list's details. */
	private TSCouponPageActivity openCouponPage() throws Exception
	{
		TSCouponListActivity list = openCouponList();
		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_rlOpenDetails).performClick();
		Intent page = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		// The page is built from the very intent the list started, extras included, as Android
		// would.
		return Robolectric.buildActivity(TSCouponPageActivity.class, page).setup().get();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void couponPageShowsTheCouponSharesAndPassesItOn() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartAppTestSupport.logInWithCoupons("LB000000001", "1000001");
		TSCouponPageActivity page = openCouponPage();
		assertEquals("15% off The Quiet Harbour", text(page, R.id.ts_coupon_page_tvCouponName));
		assertEquals("-15 %", text(page, R.id.ts_coupon_page_tvDiscountValue));
		assertEquals("One copy at 15% off.", text(page, R.id.ts_coupon_page_tvProductDescription));
		// The page shows the expiry as year.month.day with a trailing dot.
		assertEquals("2099.12.31.", text(page, R.id.ts_coupon_page_tvValidUntilValue));
		assertTrue(((ImageView) page.findViewById(R.id.ts_coupon_page_ivCouponImage)).getDrawable() instanceof BitmapDrawable);

		page.findViewById(R.id.ts_coupon_page_bShare).performClick();
		Intent chooser = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		page.findViewById(R.id.ts_coupon_page_bP2P).performClick();
		Intent pass = shadowOf(page).getNextStartedActivity();
		assertEquals(PassCouponActivity.class.getName(), pass.getComponent().getClassName());
		CouponQRCode qr = new CouponQRCode();
		// FromQRCodeContent returns true when the extra parses back into a coupon; the barcode
		// must survive the round trip.
		assertTrue(qr.FromQRCodeContent(pass.getStringExtra(page.getString(R.string._COUPON_JSON_STRING))));
		assertEquals("1000001", qr.couponBarcode);
	}

	@Test
	public void passCouponShowsItsQrAndOffersItOverNfc() throws Exception
	{
		BLMainManager bl = StartAppTestSupport.logInWithCoupons("LB000000001", "1000001");
		String content = new CouponQRCode(bl.getCouponList().get(0).details, "LB000000001").GetQRCodeContent();
		// With NFC reported, the status line stays empty and the pass offers an NDEF message.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		PassCouponActivity pass = Robolectric.buildActivity(PassCouponActivity.class,
				new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string._COUPON_JSON_STRING), content)).setup().get();
		assertEquals(pass.getString(R.string.coupon_transfer), text(pass, R.id.ts_p2p_page_tvHeaderTextTop));
		assertEquals("", text(pass, R.id.nfc_status));
		assertEquals("no cash payment note on a coupon pass", View.GONE, pass.findViewById(R.id.cash_payment_id).getVisibility());
		assertTrue(((ImageView) pass.findViewById(R.id.check_user_validity_qrcode_image)).getDrawable() instanceof BitmapDrawable);
		// Record 0 carries the QR content as UTF-8 bytes; record 1 is an application record naming
		// this package.
		NdefRecord[] records = pass.createNdefMessage(null).getRecords();
		assertEquals(content, new String(records[0].getPayload(), "UTF-8"));
		assertEquals(NdefRecord.createApplicationRecord("diad.retail.mobile.demo"), records[1]);
	}

	@Test
	public void withoutNfcThePassingScreenSaysSoAndShowsTheQr() throws Exception
	{
		BLMainManager bl = StartAppTestSupport.logInWithCoupons("LB000000001", "1000001");
		String content = new CouponQRCode(bl.getCouponList().get(0).details, "LB000000001").GetQRCodeContent();
		// This one is the coupon package's PassCouponActivity, given its extra under a literal
		// key.
		Activity pass = Robolectric.buildActivity(diad.retail.mobile.demo.coupon.PassCouponActivity.class,
				new Intent().putExtra("couponJsonStr", content)).setup().get();
		assertEquals(pass.getString(R.string.nfc_not_available), text(pass, R.id.nfc_status));
		assertEquals(pass.getString(R.string.nfc_not_only_qr_code_guide_on_sender), text(pass, R.id.nfc_guide));
		assertTrue(((ImageView) pass.findViewById(R.id.check_user_validity_qrcode_image)).getDrawable() instanceof BitmapDrawable);
	}

	/** The sending side of a coupon pass (PassCouponActivity's base), offering content to this app. */
	private static class Sender extends NfcTransmitBaseActivity
	{
		/**
		 * Builds the message the way a sending phone's pass screen would, without running the
		 * activity.
		 */
		NdefMessage offer(String content)
		{
			SetNFCParameters(null, "diad.retail.mobile.demo");
			_transmitContent = content;
			return createNdefMessage(null);
		}
	}

	/** The intent Android starts an app with when a phone hands it an NDEF message (typed by its first record). */
	private static Intent ndefIntent(String content)
	{
		NdefMessage message = new Sender().offer(content);
		// The intent's type comes from the first record's MIME type; that type is what routes it
		// to ReceiveCouponActivity, checked below.
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(message.getRecords()[0].toMimeType())
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { message });
	}

	@Test
	public void receivedCouponIsSavedAndOpensTheWelcomeScreenAnUnknownOneIsRefused() throws Exception
	{
		WSCoupon sent = new WSCoupon();
		sent.couponBarcode = "1000003";
		sent.couponName = "10% off the basket";
		// The expiry is given as yyyyMMdd.
		sent.expiry = "20991231";
		Intent received = ndefIntent(new CouponQRCode(sent, "LB000000002").GetQRCodeContent());
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// NFC must be reported before the intent is matched and the receiving screen is built.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, true);
		assertEquals(ReceiveCouponActivity.class.getName(), pm.queryIntentActivities(received, 0).get(0).activityInfo.name);

		Robolectric.buildActivity(ReceiveCouponActivity.class, received).setup();
		AlertDialog saved = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warning_dialog_coupon_saved), shadowOf(saved).getMessage().toString());
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent welcome = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(TSWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		BLMainManager bl = ((GlobalContainer) RuntimeEnvironment.getApplication()).getBLMainManager();
		assertEquals("10% off the basket", bl.GetCouponByBarcode("1000003").details.couponName);

		sent.couponBarcode = "1999999";
		Robolectric.buildActivity(ReceiveCouponActivity.class, ndefIntent(new CouponQRCode(sent, "LB000000002").GetQRCodeContent())).setup();
		AlertDialog refused = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		// A new dialog, not the earlier one still being the latest.
		assertTrue(refused != saved);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warning_dialog_coupon_not_found_repeat_scan),
				shadowOf(refused).getMessage().toString());
		assertEquals(null, bl.GetCouponByBarcode("1999999"));
	}
}
