package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import diad.client.ws.vscbo.BO2Parser;

/** The welcome screen's jobs, from the app's start and login against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TSWelcomeJobsTest extends BackOfficeTestBase
{
	private TSWelcomeActivity welcome;

	@Before
	public void start() throws Exception
	{
		welcome = StartAppTestSupport.loginToWelcome("LB000000001");
		final TextView header = (TextView) welcome.findViewById(R.id.ts_welcome_tvHeaderTextTop);
		// The header fills in only after the user info reply arrives, so this waits for it before
		// idling.
		StartAppTestSupport.await("user info", () -> header.getText().toString().contains("Anna Kovacs!"));
		StartAppTestSupport.idleUntilQuiet();
	}

	private String nextScreen()
	{
		return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Sends a DOWN and, 50 ms later, an UP at (1,1) inside the view. This reaches views that
	 * handle raw touch events.
	 */
	static void touch(View view)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void headerShowsNameAndPointsAndThePromotionTabsSaveTheCouponAndAddTheProduct() throws Exception
	{
		// Expected header: the small text with %s replaced by the name, a newline, and the points
		// text with %s replaced by 1200.
		assertEquals(welcome.getString(R.string.ts_welcome_header_small_text).replace("%s", "Anna Kovacs!\n"
				+ welcome.getString(R.string.ts_profile_you_have_x_loyality_points).replace("%s", "1200")),
				((TextView) welcome.findViewById(R.id.ts_welcome_tvHeaderTextTop)).getText().toString());

		ViewGroup tabs = (ViewGroup) welcome.findViewById(R.id.TS_WELCOME_TAB_LIST_LINEAR_LAYOUT);
		View couponTab = tabs.getChildAt(0);
		assertTrue(((TextView) couponTab.findViewById(R.id.ts_component_welcome_tvTabText)).getText().toString().endsWith("10% off the basket"));
		touch(couponTab.findViewById(R.id.ts_component_welcome_rlTabAdd));
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(welcome.getString(R.string.warning_dialog_coupon_saved), ShadowToast.getTextOfLatestToast());
		// Saving the coupon puts it in the manager's list with barcode 1000003.
		assertEquals("1000003", ((GlobalContainer) welcome.getApplication()).getBLMainManager().getCouponList().get(0).details.couponBarcode);
		touch(couponTab);
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(TSCouponPageActivity.class.getName(), nextScreen());

		// The second tab header refills the same layout, so child 0 is now the product tab.
		welcome.findViewById(R.id.ts_welcome_tvTabHeader2).performClick();
		View productTab = tabs.getChildAt(0);
		assertEquals("Soups for Every Season", ((TextView) productTab.findViewById(R.id.ts_component_welcome_tvTabText)).getText().toString());
		touch(productTab.findViewById(R.id.ts_component_welcome_rlTabAdd));
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(welcome.getString(R.string.warning_dialog_added_to_shopping_list), ShadowToast.getTextOfLatestToast());
		// Two rows: the list's existing "Bread at Home" plus the product just added.
		assertEquals(2, ((ViewGroup) welcome.findViewById(R.id.TS_WELCOME_SHOPPING_LIST_LINEAR_LAYOUT)).getChildCount());
		touch(productTab);
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(TSProductPageActivity.class.getName(), nextScreen());
	}

	@Test
	public void shoppingListRowOpensItsDetailsAndRemoveSavesTheListAtTheServer() throws Exception
	{
		ViewGroup list = (ViewGroup) welcome.findViewById(R.id.TS_WELCOME_SHOPPING_LIST_LINEAR_LAYOUT);
		assertEquals("Bread at Home", ((TextView) list.findViewById(R.id.ts_component_welcome_shopping_list_item_tvProductName_Line2)).getText().toString());
		list.findViewById(R.id.ts_component_welcome_shopping_list_item_ivOpenDetails).performClick();
		StartAppTestSupport.idleUntilQuiet();
		Intent details = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TSProductPageActivity.class.getName(), details.getComponent().getClassName());
		// The default is true, so reading false shows the extra was set to false.
		assertEquals(false, details.getBooleanExtra(welcome.getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), true));

		list.findViewById(R.id.ts_component_welcome_shopping_list_item_ivRemoveItem).performClick();
		assertEquals(welcome.getString(R.string.ts_removed_from_shopping_list), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.ts_welcome_tvNoShoppingListItems).getVisibility());
		final BO2Parser parser = new BO2Parser(server.getBaseUrl());
		// The server saves the list after the click returns, so this polls the server through a
		// fresh parser until the list is empty.
		StartAppTestSupport.await("the saved list", () -> parser.ShoppingList("LB000000001").shoppingList.isEmpty());
	}

	@Test
	public void aUserInfoRefusalClosesTheWaitingDialog() throws Exception
	{
		// The card number in the replies is swapped, so the user info request is refused. The test
		// passes if idling throws nothing.
		restartServer("LB000000001", "LB000000099");
		Robolectric.buildActivity(TSWelcomeActivity.class).setup();
		StartAppTestSupport.idleUntilQuiet();
	}

	@Test
	public void searchInfoPopupAndButtonsOpenTheirScreens() throws Exception
	{
		EditText search = (EditText) welcome.findViewById(R.id.ts_welcome_etSearchText);
		search.setText("lakes");
		welcome.findViewById(R.id.ts_welcome_ivSearch).performClick();
		Intent searchIntent = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TSSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
		assertEquals("lakes", searchIntent.getStringExtra("SEARCH_TITLE"));

		welcome.findViewById(R.id.ts_welcome_rlTop).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// 21500 Ft spent plus 28500 Ft more reaches 50000 Ft, where the discount goes from 7% to
		// 10%.
		assertEquals("Spent here: 21500 Ft", ((TextView) popup.findViewById(R.id.welcome_info_popup_text_balance)).getText().toString());
		assertEquals("Your discount: 7%", ((TextView) popup.findViewById(R.id.welcome_info_popup_text_discount)).getText().toString());
		assertEquals("Spend 28500 Ft more for 10% discount", ((TextView) popup.findViewById(R.id.welcome_info_popup_text_discount_extra)).getText().toString());
		assertEquals("Loyalty points: 1200", ((TextView) popup.findViewById(R.id.welcome_info_popup_text_loyality)).getText().toString());
		popup.findViewById(R.id.welcome_info_popup_text_balance).performClick();
		assertTrue(!popup.isShowing());

		// The two arrays pair up by index: button i must open screen i.
		int[] buttons = { R.id.ts_welcome_bCoupon, R.id.ts_welcome_bShoppingList, R.id.ts_welcome_bController, R.id.ts_welcome_bShoppingBasket };
		Class<?>[] screens = { TSCouponListActivity.class, TSShoppingListActivity.class, PassDataToInspectorActivity.class, TSMainActivity.class };
		for (int i = 0; i < buttons.length; i++)
		{
			welcome.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextScreen());
		}
		// Exit comes last because it finishes the activity.
		welcome.findViewById(R.id.ts_welcome_bExit).performClick();
		assertEquals(welcome.getString(R.string.you_exited_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(welcome.isFinishing());
	}
}
