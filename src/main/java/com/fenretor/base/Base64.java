package com.fenretor.base;

/**
 * Base64 without line breaks, over the platform's codec.
 */
public final class Base64 {

	private Base64() {}

	public static byte[] encodeBytesToBytes(byte[] source) {
		// NO_WRAP: no line breaks and no trailing newline.
		return android.util.Base64.encode(source, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		// Throws IllegalArgumentException on malformed input.
		return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
	}
}
