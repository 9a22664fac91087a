package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NdefRecord;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import com.google.android.gcm.GCMRegistrar;

import diad.client.bl.BLMainManager;
import diad.client.coupon.CouponQRCode;
import diad.client.inspector.InspectorPassDataContent;
import diad.client.ws.coupondownloadbo.CouponDownloadBOParser;
import diad.client.ws.coupondownloadbo.requests.downloadCouponsForMobileRegIdInput;
import diad.client.ws.vscbo.elements.WSCoupon;

/** Pushed coupons (GCM) and the inspector's screen, against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushAndInspectorJobsTest extends BackOfficeTestBase
{

	/** Hands an intent to the app's GCM service, as the push service delivers it. */
	private static void deliverToGcmService(Intent intent)
	{
		// The service is named explicitly so the intent reaches GCMIntentService the way a
		// targeted push delivery would.
		intent.setClassName(RuntimeEnvironment.getApplication(), GCMIntentService.class.getName());
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	/**
	 * Checks the condition, then idles the main looper and sleeps 20 ms, until it holds; fails
	 * with the message once 20 seconds have passed.
	 */
	private static void idleUntil(String what, java.util.concurrent.Callable<Boolean> done) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20))
		{
			assertTrue(what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The barcodes the back office still holds for this registration id. An empty list means none
	 * are left to download.
	 */
	private static java.util.List<String> pendingAtServer(String regId)
	{
		downloadCouponsForMobileRegIdInput input = new downloadCouponsForMobileRegIdInput();
		input.mobileRegId = regId;
		return new CouponDownloadBOParser(GlobalConstants.ServerUrl(GlobalConstants._SERVER_COUPONDOWNLOADBO_URL))
				.DownloadCouponsForMobileRegId(input).couponBarcodes;
	}

	@Test
	public void pushedCouponsAreNotifiedListedAndTheCheckedOnesSaved() throws Exception
	{
		// the login sends the device's new registration id; the back office holds coupons 1000003 and 1000004 for the user
		StartAppTestSupport.loginToWelcome("LB000000001");
		// The message only says coupons are waiting; the coupons themselves are fetched later by
		// the download screen.
		deliverToGcmService(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("messageType", "coupon")
				.putExtra("message", "coupon_available"));

		Context app = RuntimeEnvironment.getApplication();
		// Only the first posted notification is checked, so the push has to post at least one.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.notification_you_are_downloadable_coupon), notification.tickerText);
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GCMReceivePushCouponActivity.class.getName(), tapped.getComponent().getClassName());

		// The download screen is built from the intent the notification would fire, as if the user
		// tapped it.
		final Activity download = Robolectric.buildActivity(GCMReceivePushCouponActivity.class, tapped).setup().get();
		final ViewGroup list = (ViewGroup) download.findViewById(R.id.coupon_to_download_selection_svList);
		// The list fills in the background, so the main looper is run until its first row appears.
		idleUntil("the pushed coupons were not listed", () -> list.getChildCount() > 0);
		// The rows sit in the first child of the scroll view, one per coupon.
		ViewGroup rows = (ViewGroup) list.getChildAt(0);
		assertEquals(2, rows.getChildCount());
		View second = rows.getChildAt(1);
		assertEquals("Two picture books, 300 off each",
				((TextView) second.findViewById(R.id.component_selectable_coupon_list_item_tvCouponName)).getText().toString());
		CheckBox secondBox = (CheckBox) second.findViewById(R.id.component_selectable_coupon_list_item_checkbox);
		// Every pushed coupon starts checked. This click unchecks the second one, so only the
		// first is saved.
		assertTrue(secondBox.isChecked());
		secondBox.performClick();

		download.findViewById(R.id.coupon_to_download_selection_bOk).performClick();
		assertTrue(download.isFinishing());
		BLMainManager bl = ((GlobalContainer) app).getBLMainManager();
		assertEquals(1, bl.getCouponList().size());
		assertEquals("10% off the basket", bl.getCouponList().get(0).details.couponName);
		// The unchecked coupon has to leave the server too: OK clears everything pending for this
		// registration id, not just the saved coupons.
		idleUntil("the coupons stay at the server", () -> pendingAtServer(GCMRegistrar.getRegistrationId(app)).isEmpty());
	}

	@Test
	public void pushMessageWithACouponAddsIt() throws Exception
	{
		WSCoupon coupon = new WSCoupon();
		coupon.couponBarcode = "1000004";
		coupon.couponName = "Two picture books, 300 off each";
		coupon.expiry = "20991231";
		// The QR content is made for another card, like a coupon sent from another phone.
		Intent push = new Intent().putExtra("PUSH_MESSAGE_TYPE", "coupon")
				.putExtra("PUSH_MESSAGE", new CouponQRCode(coupon, "LB000000002").GetQRCodeContent());
		Robolectric.buildActivity(ReceivePushActivity.class, push).setup();
		AlertDialog saved = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warning_dialog_coupon_saved),
				shadowOf(saved).getMessage().toString());
		assertEquals(2, ((GlobalContainer) RuntimeEnvironment.getApplication()).getBLMainManager().GetCouponByBarcode("1000004").details.couponLimit);
	}

	@Test
	public void controllerButtonShowsTheInspectorTheUserAndTheLastCashPayment() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		// NFC is reported as present so the inspector screen can be built and can return an NDEF
		// message.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		StartAppTestSupport.logInWithCoupons("LB000000001");
		// what the basket screen keeps after a paid cash transaction
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lastPayedTrID", "17").commit();
		app.getSharedPreferences("lastPayMode", 0).edit().putString("lastPayMode", "EPM_CASH").commit();

		TSWelcomeActivity welcome = Robolectric.buildActivity(TSWelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.ts_welcome_bController).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The controller button may start other screens first; those are skipped until the
		// inspector's screen comes up.
		while (!PassDataToInspectorActivity.class.getName().equals(next.getComponent().getClassName()))
		{
			next = shadowOf(welcome).getNextStartedActivity();
		}
		PassDataToInspectorActivity inspector = Robolectric.buildActivity(PassDataToInspectorActivity.class, next).setup().get();
		assertEquals(app.getString(R.string.payment_control),
				((TextView) inspector.findViewById(R.id.ts_p2p_page_tvHeaderTextTop)).getText().toString());
		assertEquals("17", ((TextView) inspector.findViewById(R.id.send_transaction_id)).getText().toString());
		TextView cash = (TextView) inspector.findViewById(R.id.cash_payment_id);
		assertEquals(View.VISIBLE, cash.getVisibility());
		assertEquals(app.getString(R.string.cash_payment_note), cash.getText().toString());
		assertTrue(((ImageView) inspector.findViewById(R.id.check_user_validity_qrcode_image)).getDrawable() instanceof BitmapDrawable);

		// The message the screen hands to Android Beam. The first record carries the data; the
		// second is the Android application record naming the package.
		NdefRecord[] records = inspector.createNdefMessage(null).getRecords();
		assertEquals("application/diad.inspector", records[0].toMimeType());
		InspectorPassDataContent sent = new InspectorPassDataContent();
		// The NFC payload is in the same text format as the QR code, so the QR parser reads it
		// back.
		assertTrue(sent.FromQRCodeContent(new String(records[0].getPayload(), "UTF-8")));
		assertEquals(Arrays.asList("LB000000001", "17"), Arrays.asList(sent.userID, sent.transactionID));
		assertEquals(NdefRecord.createApplicationRecord("diad.inspector"), records[1]);
	}
}
