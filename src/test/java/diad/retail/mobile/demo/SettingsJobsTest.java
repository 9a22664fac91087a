package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import diad.client.coupon.CouponQRCode;
import diad.client.ws.vscbo.elements.WSCoupon;
import diad.retail.mobile.demo.settings.SettingsActivity;

/** The settings screen as the profile opens it, and the screens that read what it stores. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends BackOfficeTestBase
{
	private static SettingsActivity openSettings(TSWelcomeActivity welcome)
	{
		welcome.findViewById(R.id.ts_welcome_bProfile).performClick();
		TSProfileActivity profile = JobsSupport.open(welcome, TSProfileActivity.class);
		profile.findViewById(R.id.ts_profile_rlMenuAppSettings).performClick();
		return JobsSupport.open(profile, SettingsActivity.class);
	}

	/**
	 * Counts the children of the scroll view's only child, which is one per list row.
	 */
	private static int rows(android.app.Activity screen, int scrollView)
	{
		return ((ViewGroup) ((ViewGroup) screen.findViewById(scrollView)).getChildAt(0)).getChildCount();
	}

	@Test
	public void startPinSetInTheSettingsIsAskedAtTheNextStart() throws Exception
	{
		// Android's ANDROID_ID is 16 hex digits; the JDK's PBEWithMD5AndDES takes only an 8-byte salt (see README)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "89abcdef");
		SettingsActivity settings = openSettings(JobsSupport.startToWelcome("LB000000001"));
		settings.findViewById(R.id.settings_pin_code).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first four fields take the PIN and the last four its confirmation. The index i % 4
		// gives both rows the digits 2, 5, 8, 0.
		int[] fields = { R.id.pin_set_dialog_etPIN11, R.id.pin_set_dialog_etPIN12, R.id.pin_set_dialog_etPIN13,
				R.id.pin_set_dialog_etPIN14, R.id.pin_set_dialog_etPIN21, R.id.pin_set_dialog_etPIN22,
				R.id.pin_set_dialog_etPIN23, R.id.pin_set_dialog_etPIN24 };
		for (int i = 0; i < 8; i++)
		{
			((EditText) dialog.findViewById(fields[i])).setText("2580".substring(i % 4, i % 4 + 1));
		}
		dialog.findViewById(R.id.pin_set_dialog_bOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		TSStartAppActivity start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		// The start screen shows its PIN field only after its background work. It is polled for up
		// to 20 seconds.
		for (long end = System.currentTimeMillis() + 20000; start.findViewById(R.id.ts_start_app_bOk) == null; Thread.sleep(20))
		{
			assertTrue("no PIN screen", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		JobsSupport.typeDigits(start, "2580", R.id.ts_start_app_etPassword1Number1, R.id.ts_start_app_etPassword1Number2,
				R.id.ts_start_app_etPassword1Number3, R.id.ts_start_app_etPassword1Number4);
		start.findViewById(R.id.ts_start_app_bOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A correct start PIN moves on to the login screen.
		JobsSupport.assertScreen(TSLoginActivity.class, shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void maxSearchResultsLimitTheWelcomeSearch() throws Exception
	{
		TSWelcomeActivity welcome = JobsSupport.startToWelcome("LB000000001");
		SettingsActivity settings = openSettings(welcome);
		settings.findViewById(R.id.settings_search_result).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		JobsSupport.type(welcome, R.id.ts_welcome_etSearchText, "Mara Lind");
		welcome.findViewById(R.id.ts_welcome_ivSearch).performClick();
		TSSearchActivity search = JobsSupport.open(welcome, TSSearchActivity.class);
		JobsSupport.awaitIdleTasks();
		// With the maximum set to 1, the welcome search shows a single row.
		assertEquals(1, rows(search, R.id.ts_search_svSearchResultListItems));
	}

	/** Scans a coupon's QR code in the basket, as another phone shows it, and saves it to the coupon list. */
	private static void saveScannedCoupon(TSMainActivity basket, String qrContent) throws InterruptedException
	{
		basket.findViewById(R.id.ts_shopping_basket_bReadBarcode).performClick();
		Intent scan = shadowOf(basket).getNextStartedActivity();
		// The scan result is fed back with the extras the ZXing scanner returns.
		shadowOf(basket).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qrContent).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		View save = null;
		for (long end = System.currentTimeMillis() + 20000; save == null; Thread.sleep(20))
		{
			assertTrue("no coupon save dialog", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The latest dialog may be an earlier one that has closed, or one without a Save
			// button. Polling goes on until a showing dialog has Save.
			save = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.coupon_save_dialog_bSave);
		}
		save.performClick();
		JobsSupport.awaitIdleTasks();
	}

	@Test
	public void couponGroupingIsReadByTheCouponList() throws Exception
	{
		TSWelcomeActivity welcome = JobsSupport.startToWelcome("LB000000001");
		welcome.findViewById(R.id.ts_welcome_bShoppingBasket).performClick();
		TSMainActivity basket = JobsSupport.open(welcome, TSMainActivity.class);
		WSCoupon coupon = new WSCoupon();
		coupon.couponBarcode = "1000004";
		coupon.couponName = "Two picture books, 300 off each";
		coupon.discountType = "-";
		coupon.discountValue = new BigDecimal(300);
		coupon.expiry = "20991231";
		String qr = new CouponQRCode(coupon, "LB000000002").GetQRCodeContent();
		saveScannedCoupon(basket, qr);
		// Saving the same code twice gives two coupon entries. Grouping shows them as one row, so
		// the count goes from 2 to 1.
		saveScannedCoupon(basket, qr);

		welcome.findViewById(R.id.ts_welcome_bCoupon).performClick();
		assertEquals(2, rows(JobsSupport.open(welcome, TSCouponListActivity.class), R.id.ts_coupon_list_svCouponListContentListItems));
		SettingsActivity settings = openSettings(welcome);
		((CheckBox) settings.findViewById(R.id.settings_grouping_coupons)).performClick();
		welcome.findViewById(R.id.ts_welcome_bCoupon).performClick();
		assertEquals(1, rows(JobsSupport.open(welcome, TSCouponListActivity.class), R.id.ts_coupon_list_svCouponListContentListItems));
	}
}
