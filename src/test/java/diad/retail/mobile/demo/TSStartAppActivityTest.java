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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Scanner;

import diad.backoffice.stub.BackOfficeServer;
import diad.backoffice.stub.BackOfficeStore;
import diad.retail.mobile.demo.preferences.PasswordDialogPreference;

/** The branches of the start: server down, newer build on the server, the start PIN. */
@RunWith(RobolectricTestRunner.class)
public class TSStartAppActivityTest
{
	private BackOfficeServer server;

	@After
	public void stop()
	{
		System.clearProperty("retail.server");
		if (server != null)
		{
			server.stop();
		}
	}

	private void startServer(String from, String to) throws Exception
	{
		InputStream in = BackOfficeServer.class.getResourceAsStream("backoffice-data.xml");
		String data = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace(from, to);
		File file = File.createTempFile("backoffice", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), data.getBytes("UTF-8"));
		server = BackOfficeServer.start(0, BackOfficeStore.load(file.getPath()));
		System.setProperty("retail.server", server.getBaseUrl());
	}

	private static void click(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serverThatDoesNotAnswerShowsCommunicationErrorThenGoesOfflineToLogin() throws Exception
	{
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
		startServer("latestClientBuildNumber=\"0\" wsVersionNumber=\"4\"", "latestClientBuildNumber=\"2\" wsVersionNumber=\"5\"");

		TSStartAppActivity start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(start.getString(R.string.update_info_system_under_updating), shadowOf(dialog).getMessage().toString());

		click(dialog);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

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
		startServer("", "");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
		String encrypted = new PasswordDialogPreference(RuntimeEnvironment.getApplication(), null).encrypt("1234");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_pin_code", encrypted).commit();

		TSStartAppActivity start = Robolectric.buildActivity(TSStartAppActivity.class).setup().get();
		for (long end = System.currentTimeMillis() + 20000; start.findViewById(R.id.ts_start_app_bOk) == null; Thread.sleep(20))
		{
			assertTrue("no PIN screen", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}

		typePin(start, "1243");
		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(start.getString(R.string.warning_dialog_bad_password), shadowOf(dialog).getMessage().toString());
		click(dialog);

		typePin(start, "1234");
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TSLoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
