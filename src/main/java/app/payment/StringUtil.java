/*
 * Static text helpers used across the screens: separator splitting, literal replacement, decimal
 * parsing, pixel-width word wrapping through a TextStyle and small integer math. split drives
 * nextToken position by position. wrapAll hands long lines to wrapWords, which packs words
 * greedily and passes each line to addWrapped to cut words that are still too wide.
 */
package app.payment;

import java.util.Random;
import java.util.Vector;

public final class StringUtil {

	private static final Random RANDOM = new Random();

	private StringUtil() {}

	/**
	 * Reduces a random int modulo max, so max must be nonzero.
	 */
	public static int randomBelow(final int max) {
		final int value = RANDOM.nextInt();
		return Math.abs(value) % max;
	}

	/**
	 * Java's % keeps the dividend's sign, so e.g. -7 % 3 is -1 and one addition gives 2. The
	 * modulus must be positive.
	 */
	public static int positiveMod(int value, final int modulus) {
		value = value % modulus;
		while (value < 0) {
			value += modulus;
		}
		return value;
	}

	/**
	 * Measures ever longer prefixes and returns one less than the length of the first that is too
	 * wide, or the full length when no checked prefix is too wide.
	 */
	private static int findFitLength(final TextStyle attrs, final String text, final int width) {
		int lastOffset = text.length();
		final int textLength = text.length();
		for (int i = 0; i < textLength; i++) {
			final String s = text.substring(0, i);
			if (attrs.measureWidth(s) > width) {
				lastOffset = i - 1;
				break;
			}
		}
		return lastOffset;
	}

	/**
	 * Any parse failure, including null input, returns the default.
	 */
	public static int parseIntOr(final String s, int deflt) {
		try {
			deflt = Integer.parseInt(s);
		} catch (final Exception e) {
			// keep default
		}
		return deflt;
	}

	private static String nextToken(final String entry, final String fs, final int startPos) {
		String token;
		// Returns null once startPos reaches the end, so a trailing separator adds no empty token.
		// For example, splitting "a,,b" on "," without reduce gives "a", "", "b", and "a," gives
		// only "a".
		if (startPos >= entry.length()) {
			token = null;
			// finished
		} else {
			int pos = entry.indexOf(fs, startPos);
			if (pos < 0) {
				pos = entry.length();
			}
			if (pos == startPos) {
				token = ""; // if separator at beginning of line
			} else {
				token = entry.substring(startPos, pos);
			}
		}
		return token;
	}

	/**
	 * Resumes scanning after each inserted replacement, so a replacement that contains the search
	 * text is not searched again.
	 */
	public static String replaceAll(String text, final String search, final String replacement) {
		int from = 0;
		while (true) {
			final int pos = text.indexOf(search, from);
			if (pos < 0) {
				break;
			}
			final String pre = text.substring(0, pos);
			final int eos = pos + search.length();
			final String post = text.substring(eos, text.length());
			text = pre + replacement + post;
			from = pos + replacement.length();
		}
		return text;
	}

	private static Vector wrapWords(final String text, final TextStyle attrs, final int width) {
		final String[] parts = split(text, " ", true);
		final int partCount = parts.length;
		String currLine = parts[0];
		final Vector v = new Vector();
		final int spaceWidth = attrs.getSpaceWidth();
		// Words are joined while line, space and word fit; otherwise the line is flushed and the
		// word starts the next one.
		for (int i = 1; i < partCount; i++) {
			String nextWord = parts[i];
			final int wordWidth = attrs.measureWidth(currLine) + attrs.measureWidth(nextWord) + spaceWidth;
			if (wordWidth > width) {
				addWrapped(v, currLine, attrs, width);
			} else {
				nextWord = currLine + " " + nextWord;
			}
			currLine = nextWord;
		}
		addWrapped(v, currLine, attrs, width);
		return v;
	}

	/**
	 * Splits at the fit length and recurses on both halves; a zero, negative or full fit length
	 * keeps the text whole to avoid endless recursion.
	 */
	private static void addWrapped(final Vector v, final String text, final TextStyle attrs, final int width) {
		if (attrs.measureWidth(text) > width) {
			int pos = findFitLength(attrs, text, width);
			if (pos <= 0) {
				pos = text.length();
			}
			if (pos >= text.length()) {
				v.addElement(text);
			} else {
				addWrapped(v, text.substring(0, pos), attrs, width);
				addWrapped(v, text.substring(pos, text.length()), attrs, width);
			}
		} else {
			v.addElement(text);
		}
	}

	/**
	 * Returns {unscaled value, decimal places}. For "12.34", intPart is 12, decPart 34 and places
	 * 2, and 34 + 12 × 100 = 1234, giving {1234, 2}. A minus sign on the integer part is carried
	 * to the decimals, so "-1.5" gives {-15, 1}.
	 */
	public static long[] parseDecimal(final String text) {
		int places;
		long quantity;
		// "12." reads as "12" and ".5" as "0.5"
		if (text.endsWith(".")) return parseDecimal(text.substring(0, text.length() - 1));
		if (text.startsWith(".")) return parseDecimal("0" + text);
		if (text.indexOf(".") > 0) {
			final String[] parts = split(text, ".", true);
			long intPart = parseIntOr(parts[0], 0);
			long decPart = parseIntOr(parts[1], 0);
			if (parts[0].startsWith("-")) {
				decPart = -decPart;
			}
			places = parts[1].length();
			decPart += intPart * power(10, places - 1);
			quantity = decPart;
		} else {
			// Unlike the decimal branch, a bad whole number makes parseInt throw.
			quantity = Integer.parseInt(text);
			places = 0;
		}
		final long[] returnList = new long[] { quantity, places };
		return returnList;
	}

	public static String[] split(final String entry, final String fs, final boolean reduce) {
		int pos = 0;
		final Vector v = new Vector();
		while (true) {
			final String token = nextToken(entry, fs, pos);
			if (token == null) {
				break;
			} else {
				pos += token.length() + fs.length();
				// reduce trims tokens and drops blank ones.
				if (reduce) {
					final String trimmed = token.trim();
					if (trimmed.length() > 0) {
						v.addElement(trimmed);
					}
				} else {
					v.addElement(token);
				}

			}
		}
		return toArray(v);
	}

	private static String[] toArray(final Vector v) {
		final String[] list = new String[v.size()];
		v.copyInto(list);
		return list;
	}

	public static String[] wrapAll(final String[] list, final TextStyle attrs, final int width) {
		// A width under 10 only logs a warning and returns the input array as is, null entries
		// included; otherwise null entries become empty lines.
		if (width < 10) {
			AppLog.warn("Util", "invalid width: " + width);
		} else {
			final Vector displayText = new Vector();
			for (int i = 0; i < list.length; i++) {
				String text = list[i];
				if (text == null) {
					text = "";
				}
				if (attrs.measureWidth(text) > width) {
					final Vector lines = wrapWords(text, attrs, width);
					final int lineCount = lines.size();
					for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
						final String s = (String)lines.elementAt(lineIndex);
						displayText.addElement(s);
					}
				} else {
					displayText.addElement(text);
				}
			}

			return toArray(displayText);
		}
		return list;
	}

	/**
	 * Starts from base and multiplies exponent more times, so the result is base to the power
	 * exponent + 1, e.g. power(10, 1) = 100. parseDecimal passes places - 1 to scale by 10 to the
	 * power places.
	 */
	public static final int power(final int base, final int exponent) {
		int result = base;
		for (int i = 0; i < exponent; i++) {
			result = result * base;
		}
		return result;
	}

}
