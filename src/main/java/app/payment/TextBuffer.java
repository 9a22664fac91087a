/*
 * Fixed-capacity char buffer whose contents end at a movable length mark. append writes at the
 * mark and moves it on, and it has no room check beyond the array's own bounds. setLength only
 * moves the mark, so setLength(0) empties the buffer for reuse without clearing the chars.
 */
package app.payment;

public final class TextBuffer {

	private final char[] chars;
	private int length;

  public TextBuffer(int capacity) {
    chars = new char[capacity];
  }

  public int getLength() {
  	return length;
  }

  public void append(char character) {
  	chars[length++] = character;
  }

  public void setLength(int nLen) {
    length = nLen;
  }

  public char charAt(final int index) {
  	return chars[index];
  }

	public String toString() {
		return new String(chars, 0, length);
	}
}
