package diad.retail.mobile.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
	 * From the app's start to the welcome screen as the user gets there: the start screen opens the
	 * login screen, the card number is typed and Login pressed, the GCM registration that the login
	 * starts is handed to the service (Robolectric runs no started service by itself), and the
	 * login's result opens the welcome screen.
	 */
	static TSWelcomeActivity logInToWelcome(String card) throws InterruptedException
	{
		Robolectric.buildActivity(TSStartAppActivity.class).setup();
		Intent login = (Intent) awaitNextScreenOrDialog();
		TSLoginActivity activity = Robolectric.buildActivity(TSLoginActivity.class, login).setup().get();
		((EditText) activity.findViewById(R.id.ts_login_etCardNumber)).setText(card);
		activity.findViewById(R.id.ts_login_bLogin).performClick();
		Intent gcm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (gcm != null)
		{
			Robolectric.buildIntentService(GCMIntentService.class, gcm).create().handleIntent();
		}
		Object next = awaitNextScreenOrDialog();
		assertTrue("the login showed a dialog instead of the welcome screen", next instanceof Intent);
		return Robolectric.buildActivity(TSWelcomeActivity.class, (Intent) next).setup().get();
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
		IBLTaskListener listener = (IBLTaskListener) Proxy.newProxyInstance(IBLTaskListener.class.getClassLoader(),
				new Class<?>[] { IBLTaskListener.class }, (proxy, method, args) -> {
					calls.put(method.getName(), args == null ? new Object[0] : args);
					return null;
				});
		BLMainManager bl = ((GlobalContainer) RuntimeEnvironment.getApplication()).getBLMainManager();
		job.accept(new BLTaskManager(listener, bl.getServerURL(), bl, BLCommon.EBLLanguage.EBLL_English));
		awaitTrue(callback + " not called", () -> calls.containsKey(callback));
		return calls.get(callback);
	}
}
