package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Start, login and the push stand-in's registration for the job tests. */
final class JobsSupport
{
	/**
	 * Static helpers only; never instantiated.
	 */
	private JobsSupport()
	{
	}

	/** Starts the app as Android does and opens the login screen it moves on to. */
	static TSLoginActivity startToLogin() throws InterruptedException
	{
		return startToLoginController().get();
	}

	static ActivityController<TSLoginActivity> startToLoginController() throws InterruptedException
	{
		// The start screen moves on by itself; the intent it starts must be the login screen's.
		Robolectric.buildActivity(TSStartAppActivity.class).setup();
		Intent next = (Intent) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(TSLoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TSLoginActivity.class, next).setup();
	}

	/** Taps the link of a text (the part of it that was in brackets). */
	static void tapLink(Activity activity, int id)
	{
		TextView view = (TextView) activity.findViewById(id);
		Spanned text = (Spanned) view.getText();
		// Taps the first ClickableSpan; the text must be Spanned and hold at least one, or this
		// throws.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
	}

	/** Opens the screen that the activity started, as Android would, with the extras it was given. */
	static <T extends Activity> T open(Activity from, Class<T> screen)
	{
		// Takes the started intent off the list, so a second call sees the next one; none started
		// gives a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the background work run until the screen ends itself. */
	static void awaitFinish(Activity activity) throws InterruptedException
	{
		// Idles the main looper every 20 ms, at most 20 s, so background results posted back can
		// end the screen.
		for (long end = System.currentTimeMillis() + 20000; !activity.isFinishing(); Thread.sleep(20))
		{
			assertTrue(activity.getClass().getSimpleName() + " did not end", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Hands the result of an ended screen back to the one that started it for result, as Android does. */
	static void playResultBack(Activity to, Activity ended)
	{
		ShadowActivity shadow = shadowOf(ended);
		// The ended screen's own intent stands for the one started for result, which is how
		// receiveResult finds the request.
		shadowOf(to).receiveResult(ended.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the push stand-in's started registration to GCMIntentService, as Android runs started services. */
	static void runPushRegistration()
	{
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (service != null)
		{
			// handleIntent runs the service's work on this thread, before the looper is idled
			// again.
			Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types the card number on the login screen, presses Login and lets the registration go on. */
	static Object login(TSLoginActivity login, String card) throws InterruptedException
	{
		type(login, R.id.ts_login_etCardNumber, card);
		login.findViewById(R.id.ts_login_bLogin).performClick();
		runPushRegistration();
		return StartAppTestSupport.awaitNextScreenOrDialog();
	}

	static void assertScreen(Class<?> expected, Object next)
	{
		assertTrue("expected " + expected.getSimpleName() + " but got " + next, next instanceof Intent);
		assertEquals(expected.getName(), ((Intent) next).getComponent().getClassName());
	}

	/** Types the PIN twice on PINSetActivity and presses OK. */
	static void setPin(PINSetActivity pinSet, String first, String second)
	{
		int[] fields = { R.id.pin_set_dialog_etPIN11, R.id.pin_set_dialog_etPIN12, R.id.pin_set_dialog_etPIN13,
				R.id.pin_set_dialog_etPIN14, R.id.pin_set_dialog_etPIN21, R.id.pin_set_dialog_etPIN22,
				R.id.pin_set_dialog_etPIN23, R.id.pin_set_dialog_etPIN24 };
		// Each PIN is padded with spaces or cut to four characters, then each space is typed as
		// empty; e.g. "12" and "1234" fill 1,2,"","" and 1,2,3,4.
		String both = (first + "    ").substring(0, 4) + (second + "    ").substring(0, 4);
		for (int i = 0; i < 8; i++)
		{
			type(pinSet, fields[i], both.substring(i, i + 1).trim());
		}
		pinSet.findViewById(R.id.pin_set_dialog_bOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app, logs in with the card and opens the welcome screen as the login starts it. */
	static TSWelcomeActivity startToWelcome(String card) throws InterruptedException
	{
		Intent welcome = (Intent) login(startToLogin(), card);
		assertEquals(TSWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		TSWelcomeActivity activity = Robolectric.buildActivity(TSWelcomeActivity.class, welcome).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Types one digit a field, in the order of the ids given. */
	static void typeDigits(Activity activity, String digits, int... ids)
	{
		// digits needs at least one character per id, or substring throws; e.g. "1234" over four
		// ids types 1, 2, 3, 4.
		for (int i = 0; i < ids.length; i++)
		{
			type(activity, ids[i], digits.substring(i, i + 1));
		}
	}

	/** Waits until no waiting dialog shows, so the background call it stood for has ended. */
	static void awaitIdleTasks() throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20))
		{
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only the latest dialog is looked at; anything but a showing ProgressDialog counts as
			// idle.
			if (!(dialog instanceof ProgressDialog) || !dialog.isShowing())
			{
				return;
			}
			assertTrue("the waiting dialog stays", System.currentTimeMillis() < end);
		}
	}
}
