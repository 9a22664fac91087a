package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import diad.backoffice.stub.BackOfficeServer;
import diad.client.bl.BLMainManager;

/** The coupon jobs (coupon list, coupon page, passing and receiving coupons) against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest
{
	private BackOfficeServer server;

	@Before
	public void start() throws Exception
	{
		server = BackOfficeServer.start(0);
		System.setProperty("retail.server", server.getBaseUrl());
	}

	@After
	public void stop()
	{
		server.stop();
		System.clearProperty("retail.server");
	}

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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BLMainManager bl = StartAppTestSupport.logInWithCoupons("LB000000001", "1000001", "1000002", "1000005");
		TSCouponListActivity list = openCouponList();
		assertEquals(3, rows(list).getChildCount());
		Spinner filter = (Spinner) list.findViewById(R.id.ts_coupon_list_sFilterModes);
		assertEquals(4, filter.getCount());
		assertEquals("Expired", filter.getItemAtPosition(1));

		filter.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(list).getChildCount());
		assertEquals("Last year's travel offer", name(rows(list).getChildAt(0)));
		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_rlOpenDetails).performClick();
		Intent page = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(TSCouponPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("1000005", bl.getTemporaryCouponToShowDetail().details.couponBarcode);
		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_ivShare).performClick();
		assertEquals(list.getString(R.string.coupon_sharing_not_allowed), ShadowToast.getTextOfLatestToast());

		filter.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_ivShare).performClick();
		Intent chooser = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(new java.io.File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		rows(list).getChildAt(0).findViewById(R.id.ts_component_coupon_list_item_ivRemoveItem).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.warning_dialog_you_want_delete), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getString(R.string.ts_removed_from_coupon_list), ShadowToast.getTextOfLatestToast());
		assertEquals(2, bl.getCouponList().size());
		assertEquals(2, rows(list).getChildCount());

		list.findViewById(R.id.ts_coupon_list_bShoppingList).performClick();
		assertEquals(TSShoppingListActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}
}
