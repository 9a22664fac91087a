package app.crypto;

/**
 * Character buffer of XmlParser; setLength(0) empties it for the next token.
 */
public final class TextBuffer {

  private int length;
  private char[] chars;

  public TextBuffer(int capacity) {
    // At least 16, so the doubling in append never starts from an empty array: capacity 0 would
    // double to 0.
    chars = new char[Math.max(capacity, 16)];
  }

  public void setLength(int length) {
    // The characters are not cleared; only length marks the content.
    this.length = length;
  }

  public int length() {
    return length;
  }

  public char charAt(int index) {
    // The index is not checked against length, only against the array bounds.
    return chars[index];
  }

  public void append(char c) {
    if (length == chars.length) {
      char[] bigger = new char[chars.length * 2];
      System.arraycopy(chars, 0, bigger, 0, length);
      chars = bigger;
    }
    chars[length++] = c;
  }

  @Override
  public String toString() {
    return new String(chars, 0, length);
  }
}
