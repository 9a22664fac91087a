package com.fenretor.conversions;

/**
 * Byte array to hexadecimal text, two lower-case digits a byte.
 */
public final class Hex {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private Hex() {}

	public static String byteArraytoHexString(byte[] bytes) {
		StringBuilder result = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after >> drops the copied sign bits, so -1 gives "ff".
			result.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
		}
		return result.toString();
	}
}
