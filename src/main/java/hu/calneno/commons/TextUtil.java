/*
 * Null-tolerant string helpers: emptiness and equality checks, splitting on a multi-character
 * delimiter, replacing every occurrence of a substring, and UTF-8 conversion between strings and
 * bytes.
 */
package hu.calneno.commons;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class TextUtil {

	private TextUtil(){}

	public static boolean isEmpty(String value){
		return value == null || value.isEmpty();
	}

	//Split string on the delimiter string
	public static String[] tokenize(String str, String deliminator, boolean trim) {
		// Walks an offset past each token plus the delimiter; adjacent delimiters yield empty
		// tokens, a trailing delimiter yields none, and an empty input yields an empty array.
		// Example: "a,,b," split on "," gives a, "", b.
		Vector<String> v = new Vector<String>();
		int offSet = 0;
		while (true) {
		    final String tmp = getToken(str, deliminator, offSet);
			if (tmp == null)
				break;
			offSet += tmp.length() + deliminator.length();
			v.addElement(trim ? tmp.trim() : tmp);
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	private static String getToken(String str, String deliminator, int offSet) {
	    if (offSet >= str.length())
	    	return null;
	    int offSet2 = str.indexOf(deliminator, offSet);
	    if (offSet2 < 0)
	    	offSet2 = str.length();
	    final String result = offSet2 == offSet ? "" : str.substring(offSet, offSet2);
	    return result;
	}

	public static String replace(String str, String searchWhat, String replaceWith){
		while(true){
			// Each pass replaces the first remaining match and then searches again from the start
			// of the new string.
			int idx = str.indexOf(searchWhat);
			if(idx < 0)
				break;
			String str1 = str.substring(0, idx);
			String str2 = str.substring(idx + searchWhat.length(), str.length());
			str = str1 + replaceWith + str2;
		}
		return str;
	}
	
	public static boolean equals(String text1, String text2){
		// The same reference, including both null, counts as equal.
		if(text1 == text2)
			return true;
		if(text1 == null || text2 == null)
			return false;
		return text1.equals(text2);
	}
	
	public static byte[] getBytes(String text){
		try{
			// Falls back to the platform default charset only if UTF-8 is reported unsupported.
			return text.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e){
			e.printStackTrace();
			return text.getBytes();
		}
	}
	
	public static String toString(byte[] bytes){
		try{
			// Null bytes give null rather than an exception.
			return bytes == null ? null : new String(bytes, "UTF-8");
		}
		catch(UnsupportedEncodingException e){
			e.printStackTrace();
			return new String(bytes);
		}
	}
}
