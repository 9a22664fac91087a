/*
 * A small pull parser that reads characters from an InputStreamReader through a 256-char buffer
 * and reports one event per call to next. The events are 1 for end of input, 2 for a start tag, 3
 * for an end tag, 4 for text, 5 for text that is empty after trimming, and Integer.MIN_VALUE for
 * an unterminated comment. After a start tag, getTagName and the attribute accessors describe that
 * tag; after text, getText does. Tokens accumulate in textBuffer, whose last character is carried
 * into the next call as a lookahead. setReader must be called before next.
 */
package app.crypto;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public final class XmlParser {

	private static final LogTag LOG = Log2.createTag(XmlParser.class, -1428213524);

	private static final char[] COMMENT_START = "<!--".toCharArray();

	private static final char[] COMMENT_END = "-->".toCharArray();

	private static final char[] QUOTE_CHARS = "\"'".toCharArray();

	private static final char[] WHITESPACE_CHARS = " \t\n\r".toCharArray();

	private final boolean parseAttributes;

	private final boolean skipComments;

	private final char[] buffer = new char[256];

	private int bufferLength;

	private int bufferPos;

	private final TextBuffer textBuffer;

	/**
	 * Set after a self-closing tag, so the next call reports its end event (3) without reading
	 * input and keeps the start tag's name.
	 */
	private boolean pendingEnd = false;

	private InputStreamReader reader;

	private final Vector attributes = new Vector();

	private String tagName;

	private String text;

	public XmlParser(boolean parseAttributes, boolean skipComments,
			int maxTextSize) {
		super();
		this.parseAttributes = parseAttributes;
		this.skipComments = skipComments;
		this.bufferLength = 0;
		this.bufferPos = 0;
		this.pendingEnd = false;
		// A non-positive size falls back to 65536, with the buffer length reset to 0.
		if (maxTextSize > 0) {
			this.textBuffer = new TextBuffer(maxTextSize);
		} else {
			this.textBuffer = new TextBuffer(65536);
			this.textBuffer.setLength(0);
		}
	}

	public void setReader(InputStreamReader reader) {
		this.reader = reader;
	}

	public int next(boolean isStart) {
		if (pendingEnd) {
			pendingEnd = false;
			return 3;
		}
		// True after any tag or text event, because textBuffer still holds that token.
		// readBuffered then reuses its last character, '>' after a tag or '<' after text, instead
		// of reading a new one.
		final boolean leftover = textBuffer.length() > 0;
		char c = readNonSpace(reader, textBuffer);
		if (c == '\uffff') {
			return 1;
		}
		textBuffer.append(c);
		if (c == '<') {
			// Reads up to and including the first '>'. At end of input the buffer keeps what was
			// read, without a closing '>'.
			readUntil(reader, '>', textBuffer);
			if (skipComments && isCommentStart(textBuffer)) {
				// Comment bodies may contain '>', so characters are appended until the buffer ends
				// with "-->". The whole comment is then discarded and the following event is
				// returned instead.
				for (;;) {
					if (endsComment(textBuffer)) {
						textBuffer.setLength(0);
						return next(true);
					}
					final char r = readRaw(reader);
					if (r == '\uffff') {
						return Integer.MIN_VALUE;
					}
					textBuffer.append(r);
				}
			} else {
				// End tag: the name is everything between "</" and the last character, so
				// "</item>" gives "item".
				if (textBuffer.charAt(1) == '/') {
					tagName = textBuffer.toString().substring(2,
							textBuffer.length() - 1);
					return 3;
				}
				// Processing instructions ("<?...") and declarations ("<!..." that are not skipped
				// comments) produce no event, and parsing continues with the next token.
				if (textBuffer.charAt(1) == '?') {
					return next(true);
				}
				if (textBuffer.charAt(1) == '!') {
					return next(true);
				}
				// Example: in "<br/>" the next-to-last character is '/', so this call returns 2
				// and the following call returns 3.
				if (textBuffer.charAt(textBuffer.length() - 2) == '/') {
					pendingEnd = true;
				}
				parseTag(textBuffer);
				return 2;
			}
		} else {
			text = null;
			// After a tag, the reused character is that tag's closing '>', which does not belong
			// to the text, so it is dropped before the text is read.
			if (leftover) {
				textBuffer.setLength(0);
			}
			readUntil(reader, '<', textBuffer);
			// Nothing read means the input ended right after the previous token.
			if (textBuffer.length() < 1) {
				return 1;
			}
			text = textBuffer.toString().trim();
			if (text.startsWith(">")) {
				text = text.substring(1).trim();
			}
			if (text.endsWith("<")) {
				text = text.substring(0, text.length() - 1).trim();
			}
			// Example: after "<a>" followed by "  hi  <", the '>' is dropped, textBuffer holds "
			// hi  <", and text becomes "hi", giving 4. Only whitespace between "</a>" and "<b>"
			// gives 5.
			return text.length() < 1 ? 5 : 4;
		}
	}

	private boolean isCommentStart(TextBuffer textBuffer) {
		for (int i = 0; i < COMMENT_START.length; ++i) {
			// A buffer shorter than "<!--" that matches so far also counts as a comment start.
			if (i >= textBuffer.length()) {
				return true;
			}
			if (COMMENT_START[i] != textBuffer.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	private boolean endsComment(TextBuffer textBuffer) {
		final int pos = textBuffer.length() - COMMENT_END.length;
		for (int i = COMMENT_END.length - 1; i >= 0; --i) {
			if (COMMENT_END[i] != textBuffer.charAt(pos + i)) {
				return false;
			}
		}
		return true;
	}

	public String getTagName() {
		return tagName;
	}

	public String getText() {
		return text;
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * The tag name runs from after '<' to the first whitespace. The rest, stripped of '<', "/>"
	 * and '>', is parsed only when parseAttributes is set. Attributes are cleared on every call,
	 * so they describe only the latest start tag.
	 */
	private void parseTag(TextBuffer tagBuffer) {
		final String tag = tagBuffer.toString();
		final int space = indexOfWhitespace(tag);
		tagName = null;
		attributes.removeAllElements();
		if (space < 0) {
			tagName = cleanTag(tag);
		} else {
			tagName = tag.substring(1, space);
			if (parseAttributes) {
				final String attrs = cleanTag(tag.substring(space));
				if (attrs.length() > 0) {
					parseAttributes(attrs, attributes);
				}
			}
		}
	}

	/**
	 * Each pass takes key=value up to the next '=' and the value between the next quote and
	 * the next one of the same kind, then continues after the closing quote. Parsing stops at the first attribute
	 * without '=' or a quote.
	 */
	private void parseAttributes(String tag, Vector attributes) {
		for (;;) {
			final int startIndex = indexOfNonWhitespace(tag);
			if (startIndex < 0) {
				return;
			}
			final int index = tag.indexOf('=', startIndex);
			if (index < 0) {
				return;
			}
			// Example: "a=\"1\" b='x y'" yields [a, 1], then [b, x y] from the remainder. The key
			// keeps any spaces before '=', so a = "1" gives the key "a " with a trailing space.
			final String key = tag.substring(startIndex, index);
			String value = tag.substring(index);
			// The value runs to the next quote of the same kind as the opening one.
			final int quotePos0 = indexOfAny(value, 0, QUOTE_CHARS);
			if (quotePos0 < 0) {
				return;
			}
			final int quotePos1 = value.indexOf(value.charAt(quotePos0), quotePos0 + 1);
			if (quotePos1 < 0) {
				return;
			}
			attributes.addElement(new String[] {
					key,
					value.substring(quotePos0 + 1, quotePos1) });
			tag = value.substring(quotePos1 + 1);
		}
	}

	private int indexOfAny(String tag, int start, char[] chars) {
		for (int i = start; i < tag.length(); ++i) {
			final char c = tag.charAt(i);
			for (int j = 0; j < chars.length; ++j) {
				if (c == chars[j]) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Strips one leading '<' and a trailing "/>" or '>', so "<br/>" becomes "br" and " />" becomes
	 * empty.
	 */
	private String cleanTag(String tag) {
		String text = tag.trim();
		if (text.startsWith("<")) {
			text = text.substring(1).trim();
		}
		if (text.endsWith("/>")) {
			text = text.substring(0, text.length() - 2).trim();
		}
		if (text.endsWith(">")) {
			text = text.substring(0, text.length() - 1).trim();
		}
		return text;
	}

	private int indexOfWhitespace(String tag) {
		final int length = tag.length();
		for (int i = 0; i < length; ++i) {
			if (isWhitespace(tag.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	private int indexOfNonWhitespace(String tag) {
		final int length = tag.length();
		for (int i = 0; i < length; ++i) {
			if (!isWhitespace(tag.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	private char readNonSpace(InputStreamReader reader, TextBuffer text) {
		char c = readBuffered(reader, text);
		while (isWhitespace(c)) {
			c = readRaw(reader);
		}
		return c;
	}

	private boolean isWhitespace(char c) {
		for (int i = 0; i < WHITESPACE_CHARS.length; ++i) {
			if (WHITESPACE_CHARS[i] == c) {
				return true;
			}
		}
		return false;
	}

	private char readBuffered(Reader reader, TextBuffer text) {
		final int length = text.length();
		char c;
		if (length > 0) {
			c = text.charAt(length - 1);
			text.setLength(0);
		} else {
			c = readRaw(reader);
		}
		return c;
	}

	/**
	 * The end character is kept in the buffer; at end of input the loop stops without it.
	 */
	private void readUntil(Reader reader, char endChar, TextBuffer text) {
		for (;;) {
			final char c = readRaw(reader);
			if (c == '\uffff') {
				break;
			}
			text.append(c);
			if (c == endChar) {
				return;
			}
		}
	}

	private char readRaw(Reader reader) {
		if (bufferPos >= bufferLength) {
			bufferPos = 0;
			try {
				bufferLength = reader.read(buffer, 0, buffer.length);
			} catch (IOException e) {
				bufferLength = 0;
			}
			if (bufferLength < 1) {
				return '\uffff';
			}
		}
		return buffer[bufferPos++];
	}

	public int getAttributeCount() {
		return this.attributes.size();
	}

	public String getAttributeName(int index) {
		// Each attribute is stored as a {name, value} array, in the order found.
		return ((String[]) this.attributes.elementAt(index))[0];
	}

	public String getAttributeValue(int index) {
		return ((String[]) this.attributes.elementAt(index))[1];
	}

}
