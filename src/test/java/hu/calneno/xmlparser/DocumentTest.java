package hu.calneno.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop service's replies, as AddToShoppingListManager reads them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

	@Test
	public void textAfterACommentAndAttributeValuesAreReadWhole() {
		Document doc = new Document();
		// An apostrophe inside a double-quoted value, and a comment before the text, must not cut
		// either one short.
		assertTrue(doc.parse("<list owner=\"Anna's\"><!-- saved --><name>Weekend</name></list>"));
		Node list = doc.getDocumentElement();
		assertEquals("Anna's", list.getAttributes().get("owner"));
		assertEquals("Weekend", Document.getText(list, "name"));
	}

	@Test
	public void aLongListIsReadToItsEnd() {
		StringBuilder xml = new StringBuilder("<list>");
		// 6000 empty siblings come before the element read back, so parsing must not stop early on
		// a long list.
		for (int i = 0; i < 6000; i++) {
			xml.append("<item/>");
		}
		xml.append("<last>end</last></list>");
		Document doc = new Document();
		assertTrue(doc.parse(xml.toString()));
		assertEquals("end", Document.getText(doc.getDocumentElement(), "last"));
	}
}
