package diad.client.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The inspector's QR/NFC content: the keys the inspector's app reads, and what the reader refuses. */
public class InspectorPassDataContentTest
{
	@Test
	public void contentCarriesUserAndTransactionUnderShortKeysAndBadContentIsRefused()
	{
		InspectorPassDataContent written = new InspectorPassDataContent();
		written.userID = "LB000000001";
		written.transactionID = "17";
		// The inspector's app reads the short keys uid and tid.
		assertEquals("{\"uid\":\"LB000000001\",\"tid\":\"17\"}", written.GetQRCodeContent());

		InspectorPassDataContent read = new InspectorPassDataContent();
		assertTrue(read.FromQRCodeContent("{\"uid\":\"LB000000002\"}"));
		assertEquals("LB000000002", read.userID);
		// A missing tid reads as an empty string, not null.
		assertEquals("", read.transactionID);
		assertFalse(read.FromQRCodeContent("not json"));
		assertFalse(read.FromQRCodeContent(""));
		// Refused content leaves the fields from the last good read untouched.
		assertEquals("LB000000002", read.userID);
	}
}
