/*
 * Minimal pull parser that reads characters in 256-char blocks and returns one event per next
 * call: start tag, end tag, text, whitespace-only text, end of document or error. Tags and text
 * collect in a fixed-size JTStringBuffer, and getName, getText and the attribute getters describe
 * the current event until the following call. A self-closing tag is reported as START_TAG, then as
 * END_TAG on the next call through a pending flag. Comments, processing instructions and
 * declarations are skipped by reading the next event recursively. setInput must be called before
 * next.
 */
package hu.calneno.xmlparser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public final class JTXMLParser{

	public static final int START_TAG = 2;
	public static final int END_TAG = 3;
	public static final int TEXT = 4;
	/**
	 * Returned only when input ends inside a comment.
	 */
	public static final int ERROR = 0x80000000;
	public static final int END_DOCUMENT = 1;
	public static final int WHITESPACE = 5;

	/**
	 * End-of-input marker returned by read(Reader) when no more characters can be read.
	 */
	private static final char EOF = (char)-1;
	private static final char[] COMMENT_START = "<!--".toCharArray();
	private static final char[] COMMENT_END = "-->".toCharArray();
	private static final char[] QUOTES = "\"\'".toCharArray();
	private static final char[] WHITE_SPACES = " \t\n\r".toCharArray();
	
	/**
	 * Read-ahead block filled from the reader; pointer and available index into it.
	 */
	private final char[] BUFFER  = new char[256];
	private final JTStringBuffer buffer;
	private final boolean supportAttributes;
	private final boolean supportComments;

	private String name; 
	private String text;
	private InputStreamReader in;
	private int available, pointer;
	/**
	 * Set after a self-closing start tag so the next call reports END_TAG without reading.
	 */
	private boolean isStartEnd = false;
	/**
	 * Holds {name, value} String pairs for the current start tag; cleared at each new start tag.
	 */
	private final Vector attributes = new Vector();

	public JTXMLParser(boolean supportAttributes, boolean supportComments, int bufferSize){
		this.supportAttributes = supportAttributes;
		this.supportComments = supportComments;
		available = 0;
		pointer = 0;
		isStartEnd = false;

		// A non-positive bufferSize selects 65536 chars.
		if (bufferSize > 0)
			buffer = new JTStringBuffer(bufferSize);
		else
		{
			buffer = new JTStringBuffer(65536);
			buffer.setLength(0);
		}
	}

	public void setInput(InputStreamReader in){
		this.in = in;
	}

	public int next(boolean recursiveFromComment){
		// A pending self-closing tag falls through to the final END_TAG, with name still holding
		// the start tag's name.
		if (isStartEnd)
			isStartEnd = false;
		else{
			// The previous event leaves its text or tag in buffer, and its last char is handed
			// back here: a '<' ending a text run starts the next tag, while the '>' ending a tag
			// leads into the text branch, where it is dropped.
			boolean pushedBack = buffer.length() > 0;
			char ch = skipWhiteSpaces(in, buffer);
			if (ch == EOF)
				return END_DOCUMENT;
			buffer.append(ch);
			
			if (ch != '<'){
				text = null;
				if (pushedBack)
					buffer.setLength(0);
				// Text runs up to and includes the next '<', which is cut off below; that '<' is
				// then handed back as the first char of the following tag.
				read(in, '<', buffer);
				if (buffer.length() < 1)
					return END_DOCUMENT;
				text = buffer.toString().trim();
				if(text.startsWith(">"))
					text = text.substring(1).trim();
				if(text.endsWith("<"))
					text = text.substring(0, text.length() - 1).trim();
				// Between two adjacent tags the run is just '<', which trims to empty: "<a><b>"
				// yields START_TAG a, WHITESPACE, START_TAG b.
				return text.length() < 1 ? WHITESPACE : TEXT;
			}
			
			read(in, '>', buffer);
			// Inside a comment, chars are read one at a time until the buffer ends with "-->"; the
			// buffer is then cleared and the event after the comment is returned.
			if (supportComments && isCommentStart(buffer))
			{
				while (true)
				{
					if(isCommentEnd(buffer)){
						buffer.setLength(0);
						return next(true);
					}
					if ((ch = read(in)) == EOF)
						return ERROR;
					buffer.append(ch);
				}
			}
			else if (buffer.charAt(1) == '/')
			{
				// The name is the text between "</" and the final '>', untrimmed: "</a>" gives a,
				// while "</a >" keeps the trailing space.
				name = buffer.toString().substring(2, buffer.length() - 1);
				return END_TAG;
			}
			else if (buffer.charAt(1) == '?')
			{
				// Processing instructions such as <?xml ...?> are skipped.
				return next(true);
			}
			else if (buffer.charAt(1) == '!')
			{
				// Declarations starting with "<!" that are not handled as comments are skipped the
				// same way.
				return next(true);
			}
			else
			{
				// A '/' just before the closing '>' marks a self-closing tag such as <a/>.
				if (buffer.charAt(buffer.length() - 2) == '/')
					isStartEnd = true;
				parseStartTag(buffer);
				return START_TAG;
			}
		}
		return END_TAG;
	}

	/**
	 * Compares only the characters present in the buffer, so a buffer that matches so far counts
	 * as a comment start.
	 */
	private boolean isCommentStart(JTStringBuffer buffer)
	{
		for (int i = 0; i < COMMENT_START.length; i++)
			if (i < buffer.length() && COMMENT_START[i] != buffer.charAt(i))
				return false;
		return true;
	}

	/**
	 * Checks whether the buffer ends with "-->"; the comment loop calls it before every appended
	 * char.
	 */
	private boolean isCommentEnd(JTStringBuffer buffer)
	{
		int offSet = buffer.length() - COMMENT_END.length;
		for (int i = COMMENT_END.length - 1; i >= 0; i--)
			if (COMMENT_END[i] != buffer.charAt(offSet + i))
				return false;
		return true;
	}

	public String getName(){
		return name;
	}

	public String getText(){
		return text;
	}

	public boolean isWhitespace(){
		return false;
	}

	/**
	 * The name runs from after '<' to the first whitespace; with no whitespace, the whole tag
	 * without '<', "/>" or '>' is the name. Example: <a x="1"/> gives name a and attribute x=1, as
	 * the remainder is trimmed to x="1" before parseAttributes.
	 */
	private void parseStartTag(JTStringBuffer buffer)
	{
		String tag = buffer.toString();
		int idx = indexOfFirstWhiteSpace(tag);
		
		name = null;
		attributes.removeAllElements();
		if (idx < 0)
			name = trimXML(tag);
		else
		{
			name = tag.substring(1, idx);
			if (supportAttributes)
			{
				tag = trimXML(tag.substring(idx));
				if (tag.length() > 0)
					parseAttributes(tag, attributes);
			}
		}
		
	}
	/**
	 * Keys run from the first non-whitespace char to '=' without trimming, so a = '1' gives key "a
	 * " and value 1. Parsing stops quietly at the first pair that lacks '=' or a closing quote.
	 */
	private void parseAttributes(String line, Vector attributes){
		while (true)
		{
			int idxNotWhiteSpace = indexOfFirstNONWhiteSpace(line);
			if (idxNotWhiteSpace < 0)
				return;
			int idx = line.indexOf('=', idxNotWhiteSpace);
			if (idx < 0)
				return;
			
			String key = line.substring(idxNotWhiteSpace, idx);
			line = line.substring(idx);
			idx = indexOf(line, 0, QUOTES);
			if (idx < 0)
				return;
			// The value runs to the next quote of the same kind as the opening one.
			int idxEnd = line.indexOf(line.charAt(idx), idx + 1);
			if (idxEnd < 0)
				return;
			String value = line.substring(idx + 1, idxEnd);
			attributes.addElement(new String[]{key, value});
			line = line.substring(idxEnd + 1);
		}
	}

	private int indexOf(String line, int startIedx, char[] chars){
		for (int i = startIedx; i < line.length(); i++)
		{
			char ch = line.charAt(i);
			for (int j = 0; j < chars.length; j++)
				if (ch == chars[j])
					return i;
		}
		return -1;
	}

	private String trimXML(String line){
		 String result = line.trim();
		 if (result.startsWith("<"))
			 result = result.substring(1).trim();
		 if (result.endsWith("/>"))
			 result = result.substring(0, result.length() - 2).trim();
		 if (result.endsWith(">"))
			 result = result.substring(0, result.length() - 1).trim();
		 return result;
	}

	private int indexOfFirstWhiteSpace(String line){
		for (int i = 0, m = line.length(); i < m; i++)
			if (isWhileSpace(line.charAt(i)))
				return i;
		return -1;
	}

	private int indexOfFirstNONWhiteSpace(String line){
		for (int i = 0, m = line.length(); i < m; i++)
			if (!isWhileSpace(line.charAt(i)))
				return i;
		return -1;
	}

	/**
	 * Returns the first non-whitespace char, taking a handed-back buffer char before reading the
	 * stream.
	 */
	private char skipWhiteSpaces(InputStreamReader in, JTStringBuffer buffer){
		char ch;
		while (true){
			ch = read(in, buffer);
			if (!isWhileSpace(ch))
				break;
		}
		return ch;
	}

	private boolean isWhileSpace(char ch){
	    for(int i = 0; i < WHITE_SPACES.length; i++)
	    	if(WHITE_SPACES[i] == ch)
	    		return true;
		return false;
	}

	/**
	 * A handed-back char is used once because buffer is emptied; otherwise the next char comes
	 * from the stream.
	 */
	private char read(Reader in, JTStringBuffer buffer){
		int idx = buffer.length();
		if (idx > 0){
			char ch = buffer.charAt(idx - 1);
			buffer.setLength(0);
			return ch;
		}
		return read(in);
	}

	/**
	 * Appends chars up to and including the delimiter, so at end of input the buffer may lack it.
	 */
	private void read(Reader in, char deliminator, JTStringBuffer buffer){
		while (true){
			char ch = read(in);
			if (ch == EOF)
				return;
			buffer.append(ch);
			if (ch == deliminator)
				return;
		}
	}

	private char read(Reader in){
		// Refills the block once it is consumed; a read error or end of stream gives EOF, and a
		// later call tries to read again.
		if (pointer >= available){
			pointer = 0;
			try{
				available = in.read(BUFFER, 0, BUFFER.length);
			}
			catch (IOException e){
				available = 0;
			}
			if (available < 1)
				return EOF;
		}
		return BUFFER[pointer ++];
	}

	public int getAttributeCount(){
		return attributes.size();
	}

	public String getAttributeName(int index){
		return ((String[])attributes.elementAt(index))[0];
	}

	public String getAttributeValue(int index){
		return ((String[])attributes.elementAt(index))[1];
	}
	
	/**
	 * Saves the current name, raises the depth on each start tag and lowers it on each end tag,
	 * and returns at an end tag that takes the depth below zero and carries the saved name, or at
	 * end of input or error. For a self-closing tag, the pending END_TAG returns at once.
	 */
	public void skipSubTree(){
		String name = this.name;
		int level = 0;
		while(true){
			int result = next(false);
			if(result == JTXMLParser.START_TAG){
				level++;
				continue;
			}
			if(result == JTXMLParser.END_TAG){
				level--;
				if(level < 0 && this.name.equals(name))
					return;
				continue;
			}
			if(result == JTXMLParser.END_DOCUMENT || result == JTXMLParser.ERROR)
				return;
		}
	}
}
