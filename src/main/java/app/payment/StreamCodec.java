package app.payment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes or decodes a byte range into a stream; returns the number of bytes written.
 */
public interface StreamCodec {
	/**
	 * Returns the bytes written to out, which can differ from length.
	 */
	int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

	int decode(byte[] data, int off, int length, OutputStream out) throws IOException;
}
