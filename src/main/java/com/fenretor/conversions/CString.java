package com.fenretor.conversions;

import java.math.BigDecimal;

/**
 * Number to text conversions.
 */
public final class CString {

	private CString() {}

	/**
	 * The value rounded half up to fractionDigits digits, its thousands grouped with
	 * thousandsSeparator (an empty separator groups nothing).
	 */
	public static String ToString(BigDecimal value, int fractionDigits, String thousandsSeparator) {
		// Half up rounds away from zero: (-1234.5, 0, ",") gives "-1,235" and (1234567.895, 2,
		// ",") gives "1,234,567.90".
		String plain = value.setScale(fractionDigits, BigDecimal.ROUND_HALF_UP).toPlainString();
		// The sign is removed first so it is not counted as a digit when grouping.
		boolean negative = plain.startsWith("-");
		if (negative) {
			plain = plain.substring(1);
		}
		int point = plain.indexOf('.');
		String integer = point < 0 ? plain : plain.substring(0, point);
		String fraction = point < 0 ? "" : plain.substring(point);
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < integer.length(); i++) {
			if (i > 0 && (integer.length() - i) % 3 == 0) {
				grouped.append(thousandsSeparator);
			}
			grouped.append(integer.charAt(i));
		}
		return (negative ? "-" : "") + grouped + fraction;
	}
}
