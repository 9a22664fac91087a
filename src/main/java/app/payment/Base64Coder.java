/*
 * Standard Base64 encoding and decoding onto an OutputStream, with the A-Z, a-z, 0-9, '+', '/'
 * alphabet and '=' padding. The constructor fills decodeTable from alphabet, and both directions
 * read these two tables. encode writes four symbols for each three input bytes and pads a short
 * last group. decode skips blanks between symbols, decodes every full group before the last, then
 * hands the final four symbols to writeQuad, which reads the padding to write one, two or three
 * bytes.
 */
package app.payment;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder implements StreamCodec {
	protected final byte[] alphabet = {
			(byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E',
			(byte)'F', (byte)'G', (byte)'H', (byte)'I', (byte)'J',
			(byte)'K', (byte)'L', (byte)'M', (byte)'N', (byte)'O',
			(byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T',
			(byte)'U', (byte)'V', (byte)'W', (byte)'X', (byte)'Y',
			(byte)'Z', (byte)'a', (byte)'b', (byte)'c', (byte)'d',
			(byte)'e', (byte)'f', (byte)'g', (byte)'h', (byte)'i',
			(byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n',
			(byte)'o', (byte)'p', (byte)'q', (byte)'r', (byte)'s',
			(byte)'t', (byte)'u', (byte)'v', (byte)'w', (byte)'x',
			(byte)'y', (byte)'z', (byte)'0', (byte)'1', (byte)'2',
			(byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7',
			(byte)'8', (byte)'9', (byte)'+', (byte)'/'
	};

	protected byte padByte = (byte)'=';

	/*
	 * set up the decoding table.
	 */
	protected final byte[] decodeTable = new byte[128];

	public Base64Coder() {
		// The table has to be built here, before any decode call reads it.
		initDecodeTable();
	}

	/**
	 * Decodes the final group: a pad in third place means one byte, a pad only in fourth place
	 * means two, no pad means three; the return value is that count.
	 */
	private int writeQuad(OutputStream out, char c1, char c2, char c3, char c4) throws IOException {
			if (c3 == padByte) {
				byte    b1 = decodeTable[c1];
				byte    b2 = decodeTable[c2];

				// Example "QQ==": Q maps to 16, so (16 << 2) | (16 >> 4) = 64 | 1 = 65, the byte
				// 'A'.
				out.write((b1 << 2) | (b2 >> 4));

				return 1;
			}
			if (c4 == padByte) {
				byte    b1 = decodeTable[c1];
				byte    b2 = decodeTable[c2];
				byte    b3 = decodeTable[c3];

				out.write((b1 << 2) | (b2 >> 4));
				out.write((b2 << 4) | (b3 >> 2));

				return 2;
			}

			byte    b1 = decodeTable[c1];
			byte    b2 = decodeTable[c2];
			byte    b3 = decodeTable[c3];
			byte    b4 = decodeTable[c4];

			out.write((b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));
			out.write((b3 << 6) | b4);

			return 3;
	}

	/**
	 * Returns the first index at or after off that is not a blank, or len if the blanks run up to
	 * it.
	 */
	private int skipWhitespace(byte[] in, int off, int len) {
			while (off < len && isWhitespace((char)in[off])) {
					off++;
			}

			return off;
	}

	private boolean isWhitespace(char c) {
			return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
	}

	public int encode(
			byte[]          in,
			int             inOff,
			int             length,
			OutputStream    out)
  throws IOException
	{
			// rem is what is left after whole three-byte groups; for length 5, rem is 2 and
			// newLength 3, giving one full group and a two-byte tail.
			int rem = length % 3;
			int newLength = length - rem;

			for (int i = inOff; i < inOff + newLength; i += 3) {
					int i1 = in[i] & 0xff;
					int i2 = in[i + 1] & 0xff;
					int i3 = in[i + 2] & 0xff;

					// Each 24-bit group is split into four 6-bit indexes, high bits first; "Man"
					// (77, 97, 110) gives 19, 22, 5, 46, written as "TWFu".
					out.write(alphabet[(i1 >>> 2) & 0x3f]);
					out.write(alphabet[((i1 << 4) | (i2 >>> 4)) & 0x3f]);
					out.write(alphabet[((i2 << 2) | (i3 >>> 6)) & 0x3f]);
					out.write(alphabet[i3 & 0x3f]);
			}

			switch (rem) {
					case 1:
						{
							int i1 = in[inOff + newLength] & 0xff;

							out.write(alphabet[(i1 >>> 2) & 0x3f]);
							// A single trailing byte gives two symbols, the second holding its low
							// 2 bits moved up, followed by two pads.
							out.write(alphabet[(i1 << 4) & 0x3f]);
							out.write(padByte);
							out.write(padByte);
							break;
						}
					case 2:
						{
							int i1 = in[inOff + newLength] & 0xff;
							int i2 = in[inOff + newLength + 1] & 0xff;

							out.write(alphabet[(i1 >>> 2) & 0x3f]);
							out.write(alphabet[((i1 << 4) | (i2 >>> 4)) & 0x3f]);
							// Two trailing bytes give three symbols and one pad.
							out.write(alphabet[(i2 << 2) & 0x3f]);
							out.write(padByte);
							break;
						}
			}

			// Returns the number of symbols written: length 5 gives 4 + 1 * 4 = 8, and length 0
			// writes nothing and returns 0.
			return (rem == 0 ? 0 : 4) + newLength / 3 * 4;
	}

	protected void initDecodeTable() {
			for (int i = 0; i < alphabet.length; i++)
			{
					// Every alphabet character is below 128, so each one indexes inside the table.
					decodeTable[alphabet[i]] = (byte)i;
			}
	}

	public int decode(
			byte[]          in,
			int             inOff,
			int             length,
			OutputStream    out)
	throws IOException
	{
			byte    b1, b2, b3, b4;


			// Trailing blanks are trimmed first so that the last four characters are exactly the
			// final group with its padding.
			int end = inOff + length;
			while (end > inOff && isWhitespace((char)in[end - 1]))
			{
					end--;
			}

			// finish marks where the final group starts; the loop decodes only groups before it.
			// For "TWFuTQ==", finish is 4, the loop turns "TWFu" into 3 bytes, and writeQuad turns
			// "TQ==" into 1 byte, 4 in all.
			int finish = end - 4;
			int pos = skipWhitespace(in, inOff, finish);

			int outLen = 0;
			while (pos < finish)
			{
					b1 = decodeTable[in[pos++]];

					pos = skipWhitespace(in, pos, finish);

					b2 = decodeTable[in[pos++]];

					pos = skipWhitespace(in, pos, finish);

					b3 = decodeTable[in[pos++]];

					pos = skipWhitespace(in, pos, finish);

					b4 = decodeTable[in[pos++]];

					// OutputStream.write keeps only the low 8 bits, so bits shifted past a byte
					// simply drop out.
					out.write((b1 << 2) | (b2 >> 4));
					out.write((b2 << 4) | (b3 >> 2));
					out.write((b3 << 6) | b4);

					outLen += 3;
					pos = skipWhitespace(in, pos, finish);
			}

			return outLen + writeQuad(out, (char)in[end - 4], (char)in[end - 3], (char)in[end - 2], (char)in[end - 1]);
	}
}
