/*
 * Singleton that queries the phone-number table of the Android contacts provider and returns a raw
 * ArrayList with one Contact for each row whose number is not blank.
 */
package app.crypto;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

public final class ContactReader {
	private static final LogTag LOG = Log2.createTag(ContactReader.class,
			-618239091);

	private static final ContactReader INSTANCE = new ContactReader();

	public static final ContactReader getInstance() {
		return INSTANCE;
	}

	private ContactReader() {
	}

	public ArrayList getContacts(Context ctx) {
		ArrayList contacts = new ArrayList();
		try {
			Cursor cur = ctx.getContentResolver().query(Phone.CONTENT_URI,
					null, null, null, null);

			while ((cur != null) && cur.moveToNext()) {
				String number = cur.getString(cur.getColumnIndex(Phone.NUMBER));
				// The phone table has one row per number, so a person with several numbers yields
				// several Contacts; rows with a blank number are skipped.
				if (!StringUtils.isBlank(number)) {
					String name = cur
							.getString(cur
									.getColumnIndex(Phone.DISPLAY_NAME));
					contacts.add(new Contact(this, name, number));
				}
			}
			cur.close();
		} catch (Exception z) {
			// Any exception is logged and the list built so far is returned, so callers get a
			// possibly partial or empty list instead of an error.
			Log2.logError(LOG, "getContacts failed", z);
		}
		return contacts;
	}
}
