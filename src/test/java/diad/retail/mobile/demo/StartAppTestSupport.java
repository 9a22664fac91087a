package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gcm.GCMRegistrar;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.ws.vscbo.elements.WSLogCouponItem;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the start screen's background work as Android would, until the next screen or a dialog shows. */
final class StartAppTestSupport
{
	private StartAppTestSupport()
	{
	}

	/** The next started screen or the latest dialog (not a waiting dialog), whichever comes first. */
	static Object awaitNextScreenOrDialog() throws InterruptedException
	{
		// Each pass idles the main looper first. A started screen is taken before a dialog, and
		// the loop gives up after 20 seconds.
		for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20))
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
			{
				return next;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so the waiting dialog has to be excluded
			// explicitly.
			if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog))
			{
				return dialog;
			}
			assertTrue("the start screen neither moved on nor showed a dialog", System.currentTimeMillis() < end);
		}
	}

	/**
	 * The state the app has after a login: the business logic made as the start screen makes it, logged in
	 * through BLTaskManager (with the device's push registration id, as the login screen does), online;
	 * then the given coupons added as a scanned coupon code is.
	 */
	static BLMainManager logInWithCoupons(final String card, String... couponBarcodes) throws InterruptedException
	{
		final GlobalContainer app = (GlobalContainer) RuntimeEnvironment.getApplication();
		app.CreateBLMainManager(GlobalConstants.ServerUrl("http://203.0.113.10:33880"));
		app.setOnlineState(true);
		// The second callback argument is the error code, and ELEC_None means the login succeeded.
		assertTrue(BLMainManager.ELoginErrorCode.ELEC_None == runTask("OnPostLogin",
				task -> task.Login(card, GCMRegistrar.getRegistrationId(app), "1.0.1", true, true, true, false))[1]);
		for (final String barcode : couponBarcodes)
		{
			// Each coupon's callback must carry a non-null second argument.
			assertTrue(runTask("OnPostAddCoupon",
					task -> task.AddCoupon(barcode, WSLogCouponItem.EWSReceivingMode.ERM_Camera, "QR_CODE", null, true))[1] != null);
		}
		return app.getBLMainManager();
	}

	/** Starts the app, logs in with the card number as a user would and opens the welcome screen it moves on to. */
	static TSWelcomeActivity loginToWelcome(String card) throws InterruptedException
	{
		org.robolectric.Robolectric.buildActivity(TSStartAppActivity.class).setup();
		Intent login = (Intent) awaitNextScreenOrDialog();
		TSLoginActivity loginActivity = org.robolectric.Robolectric.buildActivity(TSLoginActivity.class, login).setup().get();
		((android.widget.EditText) loginActivity.findViewById(R.id.ts_login_etCardNumber)).setText(card);
		loginActivity.findViewById(R.id.ts_login_bLogin).performClick();
		// The login may start the GCM service, and nothing here runs started services, so it is
		// run in place when present.
		Intent gcm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (gcm != null)
		{
			org.robolectric.Robolectric.buildIntentService(GCMIntentService.class, gcm).create().handleIntent();
		}
		Object next = awaitNextScreenOrDialog();
		assertTrue("the login showed a dialog instead of the welcome screen", next instanceof Intent);
		return org.robolectric.Robolectric.buildActivity(TSWelcomeActivity.class, (Intent) next).setup().get();
	}

	/** Runs the main looper and the background tasks until the condition holds. */
	static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20))
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
			{
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
		}
	}

	/** Taps the welcome screen's Basket button and opens the basket it starts, once it has loaded its content. */
	static org.robolectric.android.controller.ActivityController<TSMainActivity> openBasket(TSWelcomeActivity welcome) throws Exception
	{
		welcome.findViewById(R.id.ts_welcome_bShoppingBasket).performClick();
		Intent intent = shadowOf(welcome).getNextStartedActivity();
		final org.robolectric.android.controller.ActivityController<TSMainActivity> basket =
				org.robolectric.Robolectric.buildActivity(TSMainActivity.class, intent).setup();
		// The label keeps a "%" until the basket has filled in its content.
		await("the basket content", () -> !((android.widget.TextView) basket.get().findViewById(R.id.ts_shopping_basket_tvItemsLabel)).getText().toString().contains("%"));
		return basket;
	}

	/** Taps Read barcode and plays the scanner's result back into the basket as Android would. */
	static void scanIntoBasket(final TSMainActivity basket, String code) throws Exception
	{
		basket.findViewById(R.id.ts_shopping_basket_bReadBarcode).performClick();
		Intent scan = lastStarted(basket).intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		Intent data = new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "EAN_13");
		shadowOf(basket).receiveResult(scan, android.app.Activity.RESULT_OK, data);
		idleUntilQuiet();
	}

	/** Runs the main looper and background tasks until no waiting dialog has shown for a while. */
	static void idleUntilQuiet() throws Exception
	{
		// The time sits in an array so the lambda can change it. Each time a waiting dialog is
		// showing, the 300 ms quiet period starts again.
		final long[] quietSince = { System.currentTimeMillis() };
		await("the waiting dialog to close", () -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (d instanceof ProgressDialog && d.isShowing())
			{
				quietSince[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - quietSince[0] > 300;
		});
	}

	/** The screen the activity started last (for a result or not: request code -1); the older ones are dropped. */
	static org.robolectric.shadows.ShadowActivity.IntentForResult lastStarted(android.app.Activity activity)
	{
		// Takes one pending start for a result, then empties both start queues. The loop's
		// condition does the emptying, so later lookups see only new starts.
		org.robolectric.shadows.ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
		while (shadowOf(activity).getNextStartedActivityForResult() != null || shadowOf(activity).getNextStartedActivity() != null)
		{
		}
		return last;
	}

	/** The last shown alert (not a waiting dialog) that is still showing, or null. */
	static AlertDialog showingAlert()
	{
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		// Searches from the newest shown dialog back to the oldest.
		for (int i = shown.size() - 1; i >= 0; i--)
		{
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog) && shown.get(i).isShowing())
			{
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** Runs the app's tasks and threads until the condition holds. */
	static void awaitTrue(String what, BooleanSupplier condition) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20))
		{
			assertTrue(what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Runs one job of BLTaskManager on the app's BLMainManager (as a screen would) and waits for the
	 * listener's callback of that name; its arguments.
	 */
	static Object[] runTask(String callback, Consumer<BLTaskManager> job) throws InterruptedException
	{
		final Map<String, Object[]> calls = new ConcurrentHashMap<String, Object[]>();
		// The proxy records every listener call by method name. A later call with the same name
		// replaces the earlier one, and null arguments are stored as an empty array.
		IBLTaskListener listener = (IBLTaskListener) Proxy.newProxyInstance(IBLTaskListener.class.getClassLoader(),
				new Class<?>[] { IBLTaskListener.class }, (proxy, method, args) -> {
					calls.put(method.getName(), args == null ? new Object[0] : args);
					return null;
				});
		BLMainManager bl = ((GlobalContainer) RuntimeEnvironment.getApplication()).getBLMainManager();
		// Each job gets a new BLTaskManager using the app manager's server URL and English.
		job.accept(new BLTaskManager(listener, bl.getServerURL(), bl, BLCommon.EBLLanguage.EBLL_English));
		awaitTrue(callback + " not called", () -> calls.containsKey(callback));
		return calls.get(callback);
	}
}
