package app.crypto;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Static string helpers.
 */
public final class StringUtils {

  private static final LogTag LOG = Log2.createTag(StringUtils.class, -1786435291);

  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  private StringUtils() {
  }

  public static boolean isBlank(String s) {
    // Whitespace-only text counts as blank.
    return s == null || s.trim().length() == 0;
  }

  public static boolean equalsOrBothNull(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Splits at each separator; with reduce set, tokens are trimmed and empty ones dropped.
   */
  public static String[] split(String text, String separator, boolean reduce) {
    if (reduce) {
      return TrimmingSplitter.split(text, separator, true);
    }
    if (text == null) {
      return null;
    }
    Vector<String> tokens = new Vector<String>();
    int pos = 0;
    // A trailing separator adds no empty token, but adjacent ones do: "a,,b," gives {"a", "",
    // "b"}. Empty text gives an empty array.
    while (pos < text.length()) {
      int end = text.indexOf(separator, pos);
      if (end < 0) {
        end = text.length();
      }
      tokens.addElement(text.substring(pos, end));
      pos = end + separator.length();
    }
    String[] result = new String[tokens.size()];
    tokens.copyInto(result);
    return result;
  }

  /**
   * Replaces every occurrence of search, left to right.
   */
  public static String replaceAll(String text, String search, String replacement) {
    if (text == null || search == null || search.length() == 0) {
      return text;
    }
    StringBuffer out = new StringBuffer(text.length());
    int pos = 0;
    // Scanning resumes after each replacement, so inserted text is never searched again: "aaa"
    // with "a" to "aa" gives "aaaaaa".
    for (int hit; (hit = text.indexOf(search, pos)) >= 0; pos = hit + search.length()) {
      out.append(text.substring(pos, hit)).append(replacement);
    }
    out.append(text.substring(pos));
    return out.toString();
  }

  public static int parseIntOr(String s, int defaultValue) {
    try {
      // A null or non-numeric string throws inside the try and gives the default.
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  /**
   * A decimal amount as {digits without the point, number of decimal places}: "12.34" gives
   * {1234, 2}. Throws NumberFormatException for text that is not a number.
   */
  public static long[] parseScaled(String text) {
    text = text.trim();
    int pos = text.indexOf('.');
    if (pos < 0) {
      // A sign passes through: "-1.5" gives {-15, 1}, "1." gives {1, 0}, ".5" gives {5, 1}.
      return new long[] { Long.parseLong(text), 0 };
    }
    String decimals = text.substring(pos + 1);
    return new long[] { Long.parseLong(text.substring(0, pos) + decimals), decimals.length() };
  }

  public static String unescapeXml(String s) {
    if (s == null) {
      return null;
    }
    s = replaceAll(s, "&lt;", "<");
    s = replaceAll(s, "&gt;", ">");
    s = replaceAll(s, "&quot;", "\"");
    s = replaceAll(s, "&apos;", "'");
    // &amp; goes last, so "&amp;lt;" becomes "&lt;" and not "<".
    return replaceAll(s, "&amp;", "&");
  }

  /**
   * An amount with its integer digits grouped in threes, e.g. "1234567.00" gives "1 234 567.-".
   */
  public static String formatMoney(String amount) {
    // null gives an empty string.
    return amount == null ? "" : SuffixedText.normalize(amount);
  }


  public static String decodeUtf8(byte[] data) {
    if (data == null) {
      return null;
    }
    try {
      return new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return new String(data);
    }
  }

  public static String bytesToHex(byte[] data) {
    if (data == null) {
      // null gives the text "null", not a null reference.
      return "null";
    }
    char[] out = new char[data.length * 2];
    for (int i = 0; i < data.length; i++) {
      // Masking with 15 after the shift keeps the sign bits out: byte -1 gives "FF".
      out[2 * i] = HEX[(data[i] >> 4) & 15];
      out[2 * i + 1] = HEX[data[i] & 15];
    }
    return new String(out);
  }

  /**
   * Breaks each line into lines no wider than width in the given style, at spaces where it can;
   * a null line becomes an empty one.
   */
  public static String[] wrapLines(String[] lines, TextStyles style, int width) {
    // Below width 10, lines come back unchanged, null entries included.
    if (width < 10) {
      return lines;
    }
    Vector<String> out = new Vector<String>();
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i] == null ? "" : lines[i];
      if (style.measure(line) <= width) {
        out.addElement(line);
        continue;
      }
      String current = null;
      // Split with reduce, so runs of spaces collapse to one space on rewrapped lines.
      String[] words = split(line, " ", true);
      for (int w = 0; w < words.length; w++) {
        String joined = current == null ? words[w] : current + " " + words[w];
        // The first word is always taken even when too wide; addBroken then cuts it.
        if (current != null && style.measure(joined) > width) {
          addBroken(out, current, style, width);
          current = words[w];
        } else {
          current = joined;
        }
      }
      if (current != null) {
        addBroken(out, current, style, width);
      }
    }
    String[] result = new String[out.size()];
    out.copyInto(result);
    return result;
  }

  /**
   * Adds the text, cut into pieces that fit when a single word is too wide.
   */
  private static void addBroken(Vector<String> out, String text, TextStyles style, int width) {
    // Each pass emits at least one character, so the loop ends. A single character wider than
    // width is emitted as it is.
    while (text.length() > 1 && style.measure(text) > width) {
      int fit = text.length() - 1;
      while (fit > 1 && style.measure(text.substring(0, fit)) > width) {
        fit--;
      }
      out.addElement(text.substring(0, fit));
      text = text.substring(fit);
    }
    out.addElement(text);
  }
}
