package diad.retail.mobile.demo;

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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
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
		for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20))
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
			{
				return next;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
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
	static BLMainManager logInWithCoupons(String card, String... couponBarcodes) throws InterruptedException
	{
		GlobalContainer app = (GlobalContainer) RuntimeEnvironment.getApplication();
		app.CreateBLMainManager(GlobalConstants.ServerUrl("http://203.0.113.10:33880"));
		app.setOnlineState(true);
		BLMainManager bl = app.getBLMainManager();
		final Map<String, Object[]> calls = new ConcurrentHashMap<String, Object[]>();
		IBLTaskListener listener = (IBLTaskListener) Proxy.newProxyInstance(IBLTaskListener.class.getClassLoader(),
				new Class<?>[] { IBLTaskListener.class }, new InvocationHandler()
				{
					@Override
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						calls.put(method.getName(), args == null ? new Object[0] : args);
						return null;
					}
				});
		BLTaskManager task = new BLTaskManager(listener, bl.getServerURL(), bl, BLCommon.EBLLanguage.EBLL_English);
		task.Login(card, GCMRegistrar.getRegistrationId(app), "1.0.1", true, true, true, false);
		assertTrue(BLMainManager.ELoginErrorCode.ELEC_None == await(calls, "OnPostLogin")[1]);
		for (String barcode : couponBarcodes)
		{
			task.AddCoupon(barcode, WSLogCouponItem.EWSReceivingMode.ERM_Camera, "QR_CODE", null, true);
			assertTrue(await(calls, "OnPostAddCoupon")[1] != null);
		}
		return bl;
	}

	private static Object[] await(Map<String, Object[]> calls, String callback) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; !calls.containsKey(callback); Thread.sleep(20))
		{
			assertTrue(callback + " not called", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return calls.remove(callback);
	}
}
