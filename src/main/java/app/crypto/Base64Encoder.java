/*
 * Standard Base64 with '=' padding over byte arrays, writing results to an OutputStream. Encoding
 * turns each full 3-byte group into 4 characters and pads a trailing 1- or 2-byte remainder to 4.
 * Decoding uses a reverse table built from the alphabet in the constructor. It drops trailing
 * whitespace, skips whitespace between the earlier characters, and hands the last four characters
 * to decodeFinalBlock, which reads the padding to decide whether they give 1, 2 or 3 bytes.
 */
package app.crypto;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder implements StreamTransform {

	protected final byte[] ENCODE_TABLE = { (byte) 'A', (byte) 'B', (byte) 'C',
			(byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
			(byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
			(byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
			(byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W',
			(byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
			(byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
			(byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
			(byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q',
			(byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
			(byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0',
			(byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
			(byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
			(byte) '/' };

	protected byte PADDING = (byte) '=';

	/**
	 * Create the encoder.
	 */
	public Base64Encoder() {
		initDecodeTable();
	}

	/**
	 * Declared below the constructor, but field initialisers run before the constructor body, so
	 * the table already exists when initDecodeTable fills it. It is indexed by ASCII code, so a
	 * byte of 128 or more, or a negative byte, throws ArrayIndexOutOfBoundsException. Characters
	 * outside the alphabet map to 0, the same value as 'A'.
	 */
	protected final byte[] DECODE_TABLE = new byte[128];

	protected void initDecodeTable() {
		for (int i = 0; i < ENCODE_TABLE.length; i += 1) {
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}

	/**
	 * encode the input data, writing base 64 to out. Returns the number of
	 * bytes written.
	 */
	@Override
	public int encode(byte[] in, int inOff, int length, OutputStream out)
			throws IOException {
		// Whole 3-byte groups are encoded in the loop; the 0, 1 or 2 leftover bytes are handled
		// after it.
		int remain = length % 3;
		int end = length - remain;

		for (int i = inOff; i < inOff + end; i += 3) {
			int b0 = in[i] & 0xff;
			int b1 = in[i + 1] & 0xff;
			int b2 = in[i + 2] & 0xff;
			// Splits 24 bits into four 6-bit indices: "Man" (77, 97, 110) gives 19, 22, 5, 46,
			// which is "TWFu".
			out.write(ENCODE_TABLE[(b0 >>> 2) & 0x3f]);
			out.write(ENCODE_TABLE[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
			out.write(ENCODE_TABLE[((b1 << 2) | (b2 >>> 6)) & 0x3f]);
			out.write(ENCODE_TABLE[b2 & 0x3f]);
		}

		switch (remain) {
		case 1: {
			int b0 = in[inOff + end] & 0xff;
			out.write(ENCODE_TABLE[(b0 >>> 2) & 0x3f]);
			// Shifting left by 4 puts the low two bits of the last byte at the top of the final
			// 6-bit group; the rest of that group is zero.
			out.write(ENCODE_TABLE[(b0 << 4) & 0x3f]);
			out.write(PADDING);
			out.write(PADDING);
			break;
		}
		case 2: {
			int b0 = in[inOff + end] & 0xff;
			int b1 = in[inOff + end + 1] & 0xff;
			out.write(ENCODE_TABLE[(b0 >>> 2) & 0x3f]);
			out.write(ENCODE_TABLE[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
			out.write(ENCODE_TABLE[(b1 << 2) & 0x3f]);
			out.write(PADDING);
			break;
		}
		}

		// Counts written characters; e.g. 5 input bytes give end 3 and remain 2, so 4 + 4 = 8.
		return (remain == 0 ? 0 : 4) + (end / 3) * 4;
	}

	private boolean isWhitespace(char c) {
		return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
	}

	/**
	 * decode the base 64 encoded input data. It is assumed the input data is
	 * valid.
	 */
	@Override
	public int decode(byte[] in, int inOff, int length, OutputStream out)
			throws IOException {
		int outLen = 0;
		int end = inOff + length;

		// Trailing whitespace is cut first so that end-4 points at the final 4-character block.
		while (end > inOff && isWhitespace((char) in[end - 1])) {
			end -= 1;
		}

		// Everything before the last four characters is decoded here. The input needs at least
		// four characters after trimming, or in[end - 4] falls outside the array.
		int i = skipWhitespace(in, inOff, end - 4);
		while (i < end - 4) {
			byte b1 = DECODE_TABLE[in[i]];

			int skip = skipWhitespace(in, i + 1, end - 4);
			byte b2 = DECODE_TABLE[in[skip]];

			skip = skipWhitespace(in, skip + 1, end - 4);
			byte b3 = DECODE_TABLE[in[skip]];

			skip = skipWhitespace(in, skip + 1, end - 4);
			byte b4 = DECODE_TABLE[in[skip]];

			// Each 6-bit value is below 64, so no sign bits appear. OutputStream.write keeps only
			// the low 8 bits, which discards the bits shifted above a byte.
			out.write((b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));
			out.write((b3 << 6) | b4);
			i = skipWhitespace(in, skip + 1, end - 4);
			outLen += 3;
		}

		return outLen
				+ decodeFinalBlock(out, (char) in[end - 4], (char) in[end - 3],
						(char) in[end - 2], (char) in[end - 1]);
	}

	private int skipWhitespace(byte[] data, int pos, int end) {
		for (; pos < end; pos += 1) {
			if (!isWhitespace((char) data[pos])) {
				return pos;
			}
		}
		// Returns end when only whitespace remains.
		return pos;
	}

	private int decodeFinalBlock(OutputStream out, char c1, char c2, char c3,
			char c4) throws IOException {
		int outLen = 0;

		// "xx==" carries one byte and "xxx=" two. With no padding all three bytes are decoded.
		if (c3 == PADDING) {
			out.write((DECODE_TABLE[c1] << 2) | (DECODE_TABLE[c2] >> 4));
			outLen += 1;
		} else if (c4 == PADDING) {
			byte c1n = DECODE_TABLE[c1];
			byte c2n = DECODE_TABLE[c2];
			byte c3n = DECODE_TABLE[c3];
			out.write((c1n << 2) | (c2n >> 4));
			out.write((c2n << 4) | (c3n >> 2));
			outLen += 2;
		} else {
			byte c1n = DECODE_TABLE[c1];
			byte c2n = DECODE_TABLE[c2];
			byte c3n = DECODE_TABLE[c3];
			byte c4n = DECODE_TABLE[c4];
			out.write((c1n << 2) | (c2n >> 4));
			out.write((c2n << 4) | (c3n >> 2));
			out.write((c3n << 6) | c4n);
			outLen += 3;
		}

		return outLen;
	}
}
