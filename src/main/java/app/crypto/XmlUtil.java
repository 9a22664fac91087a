/*
 * Helpers for XML lookups: pulling raw text between literal markers out of a string, and finding
 * children or text values by tag name in an XmlElement tree. describeData builds a user message,
 * and its choice depends on whether response data is present.
 */
package app.crypto;

import java.util.Enumeration;

public final class XmlUtil {

	private static final LogTag LOG = Log2.createTag(XmlUtil.class, -1226775399);

	private static final XmlUtil INSTANCE = new XmlUtil();

	public static final XmlUtil getInstance() {
		return INSTANCE;
	}

	private XmlUtil() {
		super();
	}

	public String extractTagContent(String xml, String tagName) {
		// Matches only the exact "<name>" form, so a tag with attributes or inner whitespace is
		// not found. Example: ("<a><b>x</b></a>", "b") gives "x".
		return extractBetween(xml, "<" + tagName + ">", "</" + tagName + ">");
	}

	public String extractBetween(String text, String left, String right) {
		// Returns null when either marker is missing. The right marker is searched for only after
		// the end of the left one, and adjacent markers give an empty string.
		final int leftIndex = text.indexOf(left);
		if (leftIndex < 0) {
			return null;
		}
		final int from = leftIndex + left.length();
		final int to = text.indexOf(right, from);
		if (to < 0) {
			return null;
		}
		String result = null;
		try {
			result = text.substring(from, to);
		} catch (Throwable t) {
		}
		return result;
	}

	public String getValueOr(XmlElement root, String key, String defaultValue) {
		final String value = getValue(root, key);
		return value != null ? value : defaultValue;
	}

	public String getValue(XmlElement root, String key) {
		return getValueByPath(root, new String[] { key });
	}

	/**
	 * At each level only the first child with a matching tag is followed. If that child lacks the
	 * rest of the path, null is returned without trying later siblings with the same tag. Example:
	 * the path {"a", "b"} returns the text of the first b under the first a.
	 */
	public String getValueByPath(XmlElement root, String[] structuredKey) {
		for (final Enumeration iterator = root.getChildren().elements(); iterator
				.hasMoreElements();) {
			final XmlElement child = (XmlElement) iterator.nextElement();
			final String key = structuredKey[0];
			if (!child.getTagName().equals(key)) {
				continue;
			}
			if (structuredKey.length == 1) {
				// Returns the child's text, which is null for an element that was never given
				// text.
				return child.getText();
			}
			final String[] suffixKey = new String[structuredKey.length - 1];
			System.arraycopy(structuredKey, 1, suffixKey, 0, suffixKey.length);
			return getValueByPath(child, suffixKey);
		}
		return null;
	}

	/**
	 * Searches direct children only, and the first match wins.
	 */
	public XmlElement findChild(XmlElement root, String key) {
		for (final Enumeration iterator = root.getChildren().elements(); iterator
				.hasMoreElements();) {
			final XmlElement child = (XmlElement) iterator.nextElement();
			if (child.getTagName().equals(key)) {
				return child;
			}
		}
		return null;
	}

	public String describeData(byte[] data, int code) {
		String message;
		if (data == null) {
			// Without data, the message is chosen by code. With data, message 132 is used, and
			// when AppConfigHolder reports isDev the code is appended on a new line in brackets;
			// for example, code 5 adds "[5]".
			message = Messages.getText(code);
		} else {
			message = Messages
					.lookup(132);
			if (AppConfigHolder.getInstance().isDev()) {
				message = new StringBuilder(String.valueOf(message)).append(
						"\n[").append(code).append("]").toString();
			}
		}
		return message;
	}

}
