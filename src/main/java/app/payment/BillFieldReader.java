/*
 * Singleton helper that reads text out of a BillDocument tree by a path of element names, and
 * picks a message text for a byte payload. getValue walks one level per path entry and returns
 * null, or the given default, when a name is missing at any level.
 */
package app.payment;

import java.util.Enumeration;

public final class BillFieldReader {

	private final static BillFieldReader INSTANCE = new BillFieldReader();

	private BillFieldReader() {}

	public final static BillFieldReader getInstance() {
		return INSTANCE;
	}

	public String getValue(BillDocument doc, String path) {
		return getValue(doc, new String[]{path});
	}

	public String getValue(BillDocument doc, String path, String def) {
		String rv = getValue(doc, path);
		return rv != null ? rv : def;
	}

	public String getValue(final BillDocument doc, final String[] path) {
		String r = null;
		for (Enumeration e = doc.getChildren().elements(); e.hasMoreElements();) {
			BillDocument obj = (BillDocument)e.nextElement();
			// Only the first child with a matching name is followed; a later sibling with the same
			// name is not tried, even if the rest of the path fails under the first.
			if (obj.getName().equals(path[0])) {
				if (path.length == 1) {
					r = obj.getText();
					break;
				} else {
					// The next level gets the path without its first name, so {"a", "b", "c"}
					// becomes {"b", "c"}.
					String[] dst = new String[path.length - 1];
					System.arraycopy(path, 1, dst, 0, dst.length);
					r = getValue(obj, dst);
					break;
				}
			}
		}
		return r;
	}

	public String describeBytes(final byte[] bytes, final int defMsgId) {
		if (bytes == null) {
			// Null bytes give the text for defMsgId; otherwise one fixed message is used, with the
			// id appended in dev builds.
			return Messages.getText(defMsgId);
		}
		String result = Messages.lookup(132);
		if (DeviceInfo.isDev()) {
			result += "\n[" + defMsgId + "]";
		}
		return result;
	}
}
