package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import diad.backoffice.stub.BackOfficeServer;

/**
 * The start command (README): starts the back office stand-in on loopback (or uses the one that
 * -Dretail.server names), launches TSStartAppActivity as Android would, lets it ask the server for
 * its client info, opens the screen it moves on to (the login screen), prints that screen's texts
 * and saves a picture of it in target/start-screen.png (drawn for real with
 * -Drobolectric.graphicsMode=NATIVE, whose runtime Robolectric ships for x86_64 Linux only).
 */
@RunWith(RobolectricTestRunner.class)
public class TSStartAppLaunchTest
{
	private BackOfficeServer server;

	@After
	public void stop()
	{
		// The property is cleared only when this test started the server, so an address given with
		// -Dretail.server is left as it was.
		if (server != null)
		{
			server.stop();
			System.clearProperty("retail.server");
		}
	}

	@Test
	public void startAsksTheServerAndOpensTheLoginScreen() throws Exception
	{
		String address = System.getProperty("retail.server");
		// An empty address counts as unset.
		if (address == null || address.length() == 0)
		{
			server = BackOfficeServer.start(0);
			System.setProperty("retail.server", server.getBaseUrl());
		}
		System.out.println("Back office: " + System.getProperty("retail.server"));

		Robolectric.buildActivity(TSStartAppActivity.class).setup();
		Object next = StartAppTestSupport.awaitNextScreenOrDialog();
		// awaitNextScreenOrDialog gives back either the next Intent or a dialog. A dialog here
		// means the start did not go online.
		assertTrue("the start showed a dialog instead of the login screen", next instanceof Intent);
		Intent intent = (Intent) next;
		assertEquals(TSLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(((GlobalContainer) org.robolectric.RuntimeEnvironment.getApplication()).getOnlineState());

		TSLoginActivity login = Robolectric.buildActivity(TSLoginActivity.class, intent).setup().get();
		assertEquals(login.getString(R.string.ts_login_your_card_number),
				((EditText) login.findViewById(R.id.ts_login_etCardNumber)).getText().toString());

		View root = login.getWindow().getDecorView();
		System.out.println("Screen " + login.getClass().getSimpleName() + ":");
		printTexts(root);
		System.out.println("Picture: " + savePicture(root, new File("target/start-screen.png")).getAbsolutePath());
	}

	private static void printTexts(View view)
	{
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static File savePicture(View root, File file) throws Exception
	{
		// createBitmap throws on a zero width or height, so the root must already be laid out, as
		// setup() does.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		finally
		{
			out.close();
		}
		return file;
	}
}
