/*
 * Splits text on a literal separator, trims each piece and returns the non-blank ones in order.
 */
package app.crypto;

import java.util.Vector;

public final class TrimmingSplitter {

  private TrimmingSplitter() {
  }


  /**
   * Null text gives null and empty text gives an empty array. For example, " a, ,b " split on ","
   * yields {"a", "b"}, with the blank middle piece dropped.
   */
  public static String[] split( String text, String separator, boolean flag )
  {
    Vector tokens;
    if (text == null)
      return null;
    if (text.length() == 0)
      return new String[0];

    String[] result = null;
    tokens = new Vector();
    int i = 0;
    String token;
    while ( true ) {
      if ((text == null) || (text.trim().length() == 0) ||
          (i >= text.length())) {
        result = new String[tokens.size()];
        tokens.copyInto(result);
        break;
      }
      int j = text.indexOf(separator, i);
      if (j < 0)
        j = text.length();
      String part = j == i ? "" : text.substring(i, j);
      i += part.length() + separator.length();
      token = part.trim();
      if (token.length() > 0)
        tokens.addElement(token);
    }
    return result;
  }
}
