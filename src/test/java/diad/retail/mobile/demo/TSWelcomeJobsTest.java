package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import diad.backoffice.stub.BackOfficeServer;

/** The welcome screen's jobs, from the app's start and login against the back office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TSWelcomeJobsTest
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
		System.clearProperty("retail.server");
		server.stop();
	}

	@Test
	public void welcomeShowsNameAndPoints() throws Exception
	{
		final TSWelcomeActivity welcome = StartAppTestSupport.loginToWelcome("LB000000001");
		final TextView header = (TextView) welcome.findViewById(R.id.ts_welcome_tvHeaderTextTop);
		StartAppTestSupport.await("user info", () -> header.getText().toString().contains("1200"));
		System.out.println(header.getText());
	}
}
