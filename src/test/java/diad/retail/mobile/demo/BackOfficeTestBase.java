package diad.retail.mobile.demo;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Scanner;

import diad.backoffice.stub.BackOfficeServer;
import diad.backoffice.stub.BackOfficeStore;
import diad.retail.mobile.demo.profile.CProfile;

/**
 * Runs the back office stand-in in-process for each test, with the app pointed at it. CProfile keeps
 * the stored profiles in static fields (one process per app run on a device); the tests of one JVM
 * share them, so each test starts with them empty, as a new process would.
 */
public abstract class BackOfficeTestBase
{
	/**
	 * Replaced by restartServer; stopServer stops whichever instance is current.
	 */
	protected BackOfficeServer server;

	@Before
	public void startServer() throws Exception
	{
		// getDeclaredField throws NoSuchFieldException if either field is renamed, so the reset
		// fails loudly instead of leaving profiles over from the last test.
		for (String name : new String[] { "_profilesPrefs", "_profiles" })
		{
			Field field = CProfile.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Port 0 lets the system pick a free port, so the property can only be set after the
		// start, from the URL it reports.
		server = BackOfficeServer.start(0);
		System.setProperty("retail.server", server.getBaseUrl());
	}

	/** Runs the stand-in anew over its data file with one text replaced: a data file of the test's own. */
	protected void restartServer(String from, String to) throws Exception
	{
		InputStream in = BackOfficeServer.class.getResourceAsStream("backoffice-data.xml");
		// The delimiter \A matches only at the input's start, so the whole resource comes back as
		// one token; every occurrence of from is replaced, and none leaves the data as it was.
		String data = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace(from, to);
		File file = File.createTempFile("backoffice", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), data.getBytes("UTF-8"));
		// The old instance is stopped first; the new one gets a new port, so the property is set
		// again.
		server.stop();
		server = BackOfficeServer.start(0, BackOfficeStore.load(file.getPath()));
		System.setProperty("retail.server", server.getBaseUrl());
	}

	@After
	public void stopServer()
	{
		System.clearProperty("retail.server");
		server.stop();
	}
}
