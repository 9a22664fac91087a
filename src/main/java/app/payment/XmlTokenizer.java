/*
 * A small pull tokenizer for XML, kept as one shared instance. Characters come from the reader
 * through a 256-char window, and each next call builds one token in textBuffer and returns its
 * kind, leaving tag name, attributes or text in fields for the getters. A tag is read up to its
 * '>' and a text run up to the next '<'; that last char stays in textBuffer, and the next call
 * reads it first, so '<' after a text run starts the next tag. reset and setReader must both be
 * called before next.
 */
package app.payment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public final class XmlTokenizer  {

	private final static char[] COMMENT_START = "<!--".toCharArray();
	private final static char[] COMMENT_END = "-->".toCharArray();
	private final static char[] ATTR_QUOTES = "\"\'".toCharArray();
	private final static char[] WHITESPACE_CHARS = " \t\n\r".toCharArray();
	private final static XmlTokenizer instance = new XmlTokenizer();

	/**
	 * Token kinds returned by next; any other value, such as Integer.MIN_VALUE for a comment cut
	 * off by end of input, signals an error.
	 */
	public final static int END_DOCUMENT = 1;
	public final static int START_TAG = 2;
	public final static int END_TAG = 3;
	public final static int TEXT = 4;
	public final static int WHITESPACE = 5;

	private final char[] readBuf = new char[256];

	private InputStreamReader reader;

	/**
	 * Starts at 65536 chars; reset replaces it when a larger minimum is asked for.
	 */
	private TextBuffer textBuffer = new TextBuffer(65536);

	private String text;
	private String tagName;
	private boolean selfClosing = false;
	private boolean trimText;
	private boolean skipComments;
	private final Vector attributes = new Vector();
	private int bufferFill, bufferPos;
	/**
	 * Starts at 0, so the first reset with a positive size replaces the initial buffer with one of
	 * exactly that size.
	 */
	private int bufferCapacity;

	private XmlTokenizer() {}

	/**
	 * Only the first char can come from the buffer's leftover; later ones come straight from the
	 * reader. Returns the first non-blank char, or 0xFFFF at end of input.
	 */
	private char readSkippingWhitespace(InputStreamReader is, TextBuffer b) {
		char result;
		for (result = readChar(is, b); isWhitespace(result); result = readChar(is));
		return result;
	}

	private char readChar(Reader is) {
		// The window is refilled once it is used up; a read error counts as end of input, as does
		// a read of no chars.
		if (bufferPos >= bufferFill) {
			bufferPos = 0;
			try {
				bufferFill = is.read(readBuf, 0, readBuf.length);
			} catch (IOException e) {
				bufferFill = 0;
			}
			if (bufferFill < 1) return 0xFFFF;
		}
		return readBuf[bufferPos++];
	}

  // a character left at the end of the buffer by the previous token is returned first
  private char readChar(Reader is, TextBuffer b) {
    char result;
    final int n = b.getLength();
    // The leftover is the buffer's last char: '>' after a tag, or the '<' that ended a text run.
    // Emptying the buffer here consumes it.
    if (n > 0) {
      result = b.charAt(n - 1);
      b.setLength(0);
    } else {
    	result = readChar(is);
    }
    return result;
  }

	/**
	 * Returns the first index from start whose char is any of cc, or -1.
	 */
	private int indexOfAny(final String str, final int start, final char[] cc) {
		int index = start;
		for (; index < str.length(); index++) {
			char ch = str.charAt(index);
			final int il = cc.length;
			for (int i = 0; i < il; i++) {
				if (ch == cc[i]) {
					return index;
				}
			}
		}
		return -1;
	}

  protected final static XmlTokenizer getInstance() {
    return instance;
  }

	private String cleanTag(final String s) {
		// Strips a leading '<' and a trailing "/>" or '>', trimming each time: "<a/>" becomes "a",
		// and " b='1' />" becomes "b='1'".
		String result = s.trim();
		if (result.startsWith("<")) {
			result = result.substring(1).trim();
		}
		if (result.endsWith("/>")) {
			result = result.substring(0, result.length() - 2).trim();
		}
		if (result.endsWith(">")) {
			result = result.substring(0, result.length() - 1).trim();
		}
		return result;
	}

	private void readUntil(Reader is, char stopChar, TextBuffer b) {
		// The stop char is kept in the buffer; without it, reading ends at end of input.
		for (char c; (c = readChar(is)) != 0xFFFF;) {
			b.append(c);
			if (c == stopChar) {
				break;
			}
		}
	}

	/**
	 * The name runs from the first non-blank up to '='. The value runs from the next quote to the
	 * next one of the same kind, so a="it's" b='2' yields {a,it's} and {b,2}.
	 */
	private void parseAttributes(String attString, Vector out) {
		for (int pos = 0;;) {
			// Each round searches the remaining string, which is cut just after the previous
			// value's closing quote.
			pos = indexOfNonWhitespace(attString);
			if (pos < 0) break;
			int endAtAttrName = attString.indexOf('=', pos);
			// A name with no '=' after it, a missing opening quote or a missing closing quote ends
			// the loop, dropping the rest.
			if (endAtAttrName < 0) break;
			// The name keeps any blanks before '=', so "a = '1'" gives the name "a ".
			String attrName = attString.substring(pos, endAtAttrName);
			// str starts at '=', so the quote search begins after the name.
			String str = attString.substring(endAtAttrName);
			int startAtAttrValue = indexOfAny(str, 0, ATTR_QUOTES);
			if (startAtAttrValue < 0) break;
			int finishAtAttrValue = str.indexOf(str.charAt(startAtAttrValue), startAtAttrValue + 1);
			if (finishAtAttrValue < 0) break;
			String attVal = str.substring(startAtAttrValue + 1, finishAtAttrValue);
			out.addElement(new String[] {attrName, attVal});
			attString = str.substring(finishAtAttrValue + 1);
		}
	}

	private boolean isWhitespace(final char pChar) {
		final int il = WHITESPACE_CHARS.length;
		for (int i = 0; i < il; i++) {
			if (WHITESPACE_CHARS[i] == pChar) {
				return true;
			}
		}
		return false;
	}

	private boolean startsWithComment(TextBuffer b) {
		// Only as many chars as the buffer holds are compared, so a buffer shorter than "<!--" is
		// checked on its own length.
		final int clen = Math.min(COMMENT_START.length, b.getLength());
		for (int i = 0; i < clen; i++) {
			if (COMMENT_START[i] != b.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	private int indexOfWhitespace(final String in) {
		final int inLen = in.length();
		for (int i = 0; i < inLen; i++) {
			if (isWhitespace(in.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	private boolean endsWithCommentEnd(TextBuffer buffer) {
		final int commentEndLen = COMMENT_END.length;
		// Compares the buffer's last three chars with "-->".
		int startOffset = buffer.getLength() - commentEndLen;
		for (int i = commentEndLen - 1; i >= 0; i--) {
			if (COMMENT_END[i] != buffer.charAt(startOffset + i)) {
				return false;
			}
		}
		return true;
	}

	private int indexOfNonWhitespace(final String in) {
		final int inLen = in.length();
		for (int i = 0; i < inLen; i++) {
			if (!isWhitespace(in.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	private void parseTagContent(final TextBuffer pTagBuffer) {
  	final String content = pTagBuffer.toString();
		// Splits at the first blank: the name is the text between '<' and that blank, and
		// attributes are parsed only when trimText is set. "<item id='7'>" gives the name "item"
		// and the pair {id, 7}; a tag without blanks is just cleaned and used whole as the name.
		int wsIndex = indexOfWhitespace(content);
		tagName = null;
		// Cleared for every tag, so the attribute getters describe only the current tag.
		attributes.removeAllElements();
		if (wsIndex < 0) {
			tagName = cleanTag(content);
		} else {
			tagName = content.substring(1, wsIndex);
			if (trimText) {
				String attsString = cleanTag(content.substring(wsIndex));
				if (attsString.length() > 0) {
					parseAttributes(attsString, attributes);
				}
			}
		}
  }

	public int next(boolean returnSpaces) {
		int result = END_TAG;
		// tagName still holds the start tag's name here, so the parser's end-tag check matches it.
		if (selfClosing) {
			// a self-closing tag reports its end tag on the following call
			selfClosing = false;
		} else {
			// True when the buffer still holds the last token, whose final char is read first
			// below.
			final boolean pushedBack = textBuffer.getLength() > 0;
			final char first = readSkippingWhitespace(reader, textBuffer);
			if (first == 0xFFFF) {
				result = END_DOCUMENT;
			} else {
				textBuffer.append(first);
				if (first == '<') {
					readUntil(reader, '>', textBuffer);
					// A comment is read one char at a time until the buffer ends with "-->", then
					// thrown away, and the token after it is returned; end of input inside it
					// returns Integer.MIN_VALUE.
					if (skipComments && startsWithComment(textBuffer)) {
						while (!endsWithCommentEnd(textBuffer)) {
							final char next = readChar(reader);
							if (next == 0xFFFF) {
								return Integer.MIN_VALUE;
							}
							textBuffer.append(next);
						}
						textBuffer.setLength(0);
						return next(true);
					}
					// A closing tag's name lies between "</" and the final '>', so "</item>" gives
					// "item", and the result stays END_TAG.
					if (textBuffer.charAt(1) == '/') {
						tagName = textBuffer.toString().substring(2,
								textBuffer.getLength() - 1);
					} else if (textBuffer.charAt(1) == '?') {
						// Declarations such as <?...?> and <!...> are skipped by returning the
						// next token; their final '>' is read back as the start of a text run, and
						// the text branch strips that '>'.
						result = next(true);
					} else if (textBuffer.charAt(1) == '!') {
						result = next(true);
					} else {
						// A '/' just before the closing '>' marks a tag like "<br/>": START_TAG is
						// returned now and END_TAG on the next call.
						if (textBuffer.charAt(textBuffer.getLength() - 2) == '/') {
							selfClosing = true;
						}
						parseTagContent(textBuffer);
						result = START_TAG;
					}
				} else {
					text = null;
					if (pushedBack) {
						// Drops the pushed-back '>' of the previous tag, so the run holds only the
						// text up to and including the next '<'.
						textBuffer.setLength(0);
					}
					readUntil(reader, '<', textBuffer);
					if (textBuffer.getLength() < 1) {
						// Nothing left before end of input ends the document.
						result = END_DOCUMENT;
					} else {
						// After "<amount>", the run "12<" becomes "12"; a run that trims to
						// nothing, such as "\n  <" between two tags, is reported as WHITESPACE.
						text = textBuffer.toString().trim();
						if (text.startsWith(">")) {
							text = text.substring(1).trim();
						}
						if (text.endsWith("<")) {
							text = text.substring(0, text.length() - 1).trim();
						}
						result = text.length() < 1 ? WHITESPACE : TEXT;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Index must be below getAttributeCount; each entry is a {name, value} pair.
	 */
	public String getAttributeName(int pIndex) {
		return ((String[]) attributes.elementAt(pIndex))[0];
	}

	public void setReader(InputStreamReader pReader) {
		reader = pReader;
	}

	/**
	 * Clears the read window and the self-closing flag; the text buffer is replaced only when
	 * minCapacity exceeds every earlier size, otherwise it is emptied and reused.
	 */
	public void reset(final boolean pTrimText, final boolean pSkipComments, final int minCapacity) {
		trimText = pTrimText;
		skipComments = pSkipComments;
		bufferFill = bufferPos = 0;
		selfClosing = false;
		if (bufferCapacity < minCapacity) {
			bufferCapacity = minCapacity;
			textBuffer = new TextBuffer(bufferCapacity);
		} else {
			textBuffer.setLength(0);
		}
	}

	public String getTagName() {
    return tagName;
  }

	public String getAttributeValue(int pIndex) {
		return ((String[]) attributes.elementAt(pIndex))[1];
	}

	public String getText() {
    return text;
  }

  public boolean isEmptyElement() {
    // Always false; a self-closing tag shows up as an extra END_TAG instead.
    return false;
  }

  public int getAttributeCount() {
    return attributes.size();
  }
}
