/*
 * Static helpers that run a whole array through one shared Base64Encoder into a
 * ByteArrayOutputStream and return its bytes. An IOException becomes a RuntimeException with no
 * cause attached.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Encodes/decodes byte arrays using Base64 encoding
 */
public class Base64 {
	private static final StreamTransform encoder = new Base64Encoder();

	/**
	 * encode
	 */
	public static byte[] encode(byte[] data) {
		// Capacity hint of 4 characters per 3 input bytes, rounded up; e.g. 5 bytes gives (7/3)*4
		// = 8.
		int len = ((data.length + 2) / 3) * 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream(len);
		try {
			encoder.encode(data, 0, data.length, out);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		return out.toByteArray();
	}

	/**
	 * decode
	 */
	public static byte[] decode(byte[] data) {
		// Only a size hint: e.g. 8 characters give 6, but padding makes the real output shorter.
		int len = (data.length / 4) * 3;

		ByteArrayOutputStream out = new ByteArrayOutputStream(len);
		try {
			encoder.decode(data, 0, data.length, out);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		return out.toByteArray();
	}
}
