package diad.retail.mobile.demo;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

import diad.backoffice.stub.BackOfficeServer;
import diad.retail.mobile.demo.profile.CProfile;

/**
 * Runs the back office stand-in in-process for each test, with the app pointed at it. CProfile keeps
 * the stored profiles in static fields (one process per app run on a device); the tests of one JVM
 * share them, so each test starts with them empty, as a new process would.
 */
public abstract class BackOfficeTestBase
{
	protected BackOfficeServer server;

	@Before
	public void startServer() throws Exception
	{
		for (String name : new String[] { "_profilesPrefs", "_profiles" })
		{
			Field field = CProfile.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		server = BackOfficeServer.start(0);
		System.setProperty("retail.server", server.getBaseUrl());
	}

	@After
	public void stopServer()
	{
		System.clearProperty("retail.server");
		server.stop();
	}
}
