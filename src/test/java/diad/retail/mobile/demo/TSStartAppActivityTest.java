package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import diad.retail.mobile.demo.preferences.PasswordDialogPreference;

/** The branches of the start: server down, newer build on the server (updating, or offered for download), the start PIN. */
@RunWith(RobolectricTestRunner.class)
public class TSStartAppActivityTest extends BackOfficeTestBase
{
	/**
	 * Idles the main looper after the click so the work the button's handler posts runs before the
	 * test asserts on it.
	 */
	private static void click(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serverThatDoesNotAnswerShowsCommunicationErrorThenGoesOfflineToLogin() throws Exception
	{
		// Binding port 0 gets a free port. Closing it before the start leaves nothing listening
		// there, so the server request fails.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("retail.server", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();

		TSStartAppActivity start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(start.getString(R.string.communication_error), shadowOf(dialog).getMessage().toString());

		click(dialog);
		assertFalse(((GlobalContainer) start.getApplication()).getOnlineState());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TSLoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newerBuildWhileTheServerIsUpdatingEndsTheApp() throws Exception
	{
		// The served client info now names build 2 and a different wsVersionNumber, which the
		// start reports as the server updating.
		restartServer("latestClientBuildNumber=\"0\" latestClientPath=\"\" wsVersionNumber=\"4\"", "latestClientBuildNumber=\"2\" latestClientPath=\"\" wsVersionNumber=\"5\"");

		TSStartAppActivity start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(start.getString(R.string.update_info_system_under_updating), shadowOf(dialog).getMessage().toString());

		click(dialog);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void newerBuildIsOfferedForDownloadAndWithoutAnAppToOpenItTheStartGoesOnOffline() throws Exception
	{
		// Build 2 is newer and wsVersionNumber is left unchanged, so the start offers the download
		// path instead of the updating message.
		restartServer("latestClientBuildNumber=\"0\" latestClientPath=\"\"", "latestClientBuildNumber=\"2\" latestClientPath=\"http://localhost/retail-demo.apk\"");

		TSStartAppActivity start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(start.getString(R.string.update_info_we_found_a_newer_software), shadowOf(dialog).getMessage().toString());
		click(dialog);
		Intent download = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://localhost/retail-demo.apk", download.getDataString());
		assertTrue(start.isFinishing());

		// a device with nothing that opens the address
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// This is a second start in the same test. Its first click cannot resolve the ACTION_VIEW
		// intent, so a second dialog follows it.
		start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		click((AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog());
		dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(start.getString(R.string.update_info_we_dont_found_apk_file), shadowOf(dialog).getMessage().toString());
		click(dialog);
		assertFalse(((GlobalContainer) start.getApplication()).getOnlineState());
		assertEquals(TSLoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The PIN needs at least four characters, one per field. Only the first four are typed.
	 */
	private static void typePin(TSStartAppActivity start, String pin)
	{
		int[] fields = { R.id.ts_start_app_etPassword1Number1, R.id.ts_start_app_etPassword1Number2,
				R.id.ts_start_app_etPassword1Number3, R.id.ts_start_app_etPassword1Number4 };
		for (int i = 0; i < 4; i++)
		{
			((EditText) start.findViewById(fields[i])).setText(pin.substring(i, i + 1));
		}
		start.findViewById(R.id.ts_start_app_bOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setPinIsAskedAtStartAndOnlyTheRightOneOpensLogin() throws Exception
	{
		// This is set before encrypt, so the stored PIN and the started activity see the same
		// ANDROID_ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
		String encrypted = new PasswordDialogPreference(RuntimeEnvironment.getApplication(), null).encrypt("1234");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_pin_code", encrypted).commit();

		TSStartAppActivity start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		// The PIN screen appears only after the start's server check. This polls every 20 ms and
		// fails after 20 seconds.
		for (long end = System.currentTimeMillis() + 20000; start.findViewById(R.id.ts_start_app_bOk) == null; Thread.sleep(20))
		{
			assertTrue("no PIN screen", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// The same digits in a different order still count as a wrong PIN.
		typePin(start, "1243");
		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(start.getString(R.string.warning_dialog_bad_password), shadowOf(dialog).getMessage().toString());
		click(dialog);

		typePin(start, "1234");
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TSLoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
