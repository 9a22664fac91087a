/*
 * Fixed-capacity character buffer with a settable logical length, used by the parser to collect a
 * tag or text run. Appends write at the current length, and capacity never grows.
 */
package hu.calneno.xmlparser;

public final class JTStringBuffer {

	private int length;
	private final char[]  chars;

	public JTStringBuffer(int length){
		chars = new char[length];
	}

	public void setLength(int value){
		this.length = value;
	}

	public int length(){
		return length;
	}

	public char charAt(int index)
    {
		return chars[index];
    }

	public void append(char ch){
		chars[length] = ch;
		length++;
	}

	public int capacity(){
		return chars.length;
	}

	@Override
	public String toString(){
		return new String(chars, 0, length);
	}

}
