package app.payment;

/**
 * Message digest with 32-bit words and a 64-byte block: buffers input into words, and finish
 * appends the padding and the bit length.
 */
public abstract class BaseDigest {
	private final byte[] wordBuffer = new byte[4];
	private int wordOffset;
	private long byteCount;

	public void update(byte b) {
		wordBuffer[wordOffset++] = b;
		if (wordOffset == wordBuffer.length) {
			processWord(wordBuffer, 0);
			wordOffset = 0;
		}
		byteCount++;
	}

	public void update(byte[] in, int off, int length) {
		for (int i = 0; i < length; i++) {
			update(in[off + i]);
		}
	}

	protected void finish() {
		// Taken before padding, because the padding bytes also pass through update and raise
		// byteCount. Example: 5 bytes give 40 bits.
		long bitLength = byteCount << 3;
		update((byte) 128);
		// Zero bytes complete the current 4-byte word, so the last word reaches processWord before
		// the length.
		while (wordOffset != 0) {
			update((byte) 0);
		}
		processLength(bitLength);
		processBlock();
	}

	public void reset() {
		byteCount = 0;
		wordOffset = 0;
		for (int i = 0; i < wordBuffer.length; i++) {
			wordBuffer[i] = 0;
		}
	}

	public abstract int getDigestSize();

	public abstract int doFinal(byte[] out, int off);

	protected abstract void processWord(byte[] in, int off);

	protected abstract void processLength(long bitLength);

	protected abstract void processBlock();
}
