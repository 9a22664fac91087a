package app.crypto;

/**
 * A wrapper class that allows block ciphers to be used to process data in a
 * piecemeal fashion. It outputs a block only when the
 * buffer is full and more data is being added, or on a doFinal. <p> This class
 * supports zero-byte packets (and correspondingly zero-byte outputs if there is
 * enough in the buffer when it is received.</p>
 */
public class BaseBufferedBlockCipher {
	protected byte[] buf;

	protected int bufOff;

	protected boolean forEncryption;

	protected boolean partialBlockOk;

	protected boolean pgpMode;

	protected CipherMode cipher;

	protected BaseBufferedBlockCipher() {
	}

	/**
	 * base constructor - one buffer is created for the underlying cipher.
	 */
	public BaseBufferedBlockCipher(CipherMode cipher) {
		this.cipher = cipher;
		// buf holds at most one block; bufOff counts the bytes waiting in it.
		buf = new byte[cipher.getBlockSize()];
		bufOff = 0;

		String name = cipher.getAlgorithmName();
		// For example, "AES/CFB" gives idx 4 and CFB allows a final partial block. A name without
		// '/' gives idx 0, so neither flag is set.
		int idx = name.indexOf('/') + 1;
		pgpMode = (idx > 0 && name.startsWith("PGP", idx));

		if (pgpMode) {
			partialBlockOk = true;
		} else {
			partialBlockOk = (idx > 0 && ((name.startsWith("CFB", idx)
					|| name.startsWith("OFB", idx)
					|| name.startsWith("OpenPGP", idx)
					|| name.startsWith("SIC", idx) || name.startsWith("GCTR",
					idx))));
		}
	}

	/**
	 * initialise the cipher.
	 */
	public void init(boolean forEncryption, CipherParameters params) {
		this.forEncryption = forEncryption;
		// The buffer is cleared before the cipher is set up again, so bytes left from an earlier
		// message never join the new one.
		reset();
		cipher.init(forEncryption, params);
	}

	/**
	 * return the blocksize for the underlying cipher.
	 */
	public int getBlockSize() {
		return cipher.getBlockSize();
	}

	/**
	 * return the size of the output buffer required for an update of an input
	 * of len bytes, i.e. the whole blocks available from len plus the bytes
	 * already buffered.
	 */
	public int getUpdateOutputSize(int len) {
		int total = len + bufOff;
		int leftOver;

		if (pgpMode) {
			leftOver = total % buf.length - (cipher.getBlockSize() + 2);
		} else {
			leftOver = total % buf.length;
		}

		// For example, with 16-byte blocks, 5 bytes buffered and len 30: total 35, leftOver 3, so
		// 32 bytes of output.
		return total - leftOver;
	}

	/**
	 * return the size of the output buffer required for an update plus a
	 * doFinal for an input of len bytes.
	 */
	public int getOutputSize(int len) {
		int total = len + bufOff;
		int leftOver;

		if (pgpMode) {
			leftOver = total % buf.length - (cipher.getBlockSize() + 2);
		} else {
			leftOver = total % buf.length;
			if (leftOver == 0) {
				return total;
			}
		}

		// For example, total 35 gives 35 - 3 + 16 = 48; an exact multiple such as 32 returns 32.
		return total - leftOver + buf.length;
	}

	/**
	 * process an array of bytes, producing output if necessary.
	 * 
	 * @param in
	 *            the input byte array.
	 * @param inOff
	 *            the offset at which the input data starts.
	 * @param len
	 *            the number of bytes to be copied out of the input array.
	 * @param out
	 *            the space for any output that might be produced.
	 * @param outOff
	 *            the offset from which the output will be copied.
	 * @return the number of output bytes copied to out.
	 * @exception OutputBufferTooShortException
	 *                if there isn't enough space in out.
	 */
	public int processBytes(byte[] in, int inOff, int len, byte[] out,
			int outOff) {

		// A negative length is rejected before any state changes.
		if (len < 0) {
			throw new IllegalArgumentException();
		}

		int blockSize = getBlockSize();
		int length = getUpdateOutputSize(len);

		if (length > 0) {
			if ((outOff + length) > out.length) {
				throw new OutputBufferTooShortException();
			}
		}

		int resultLen = 0;
		int gapLen = buf.length - bufOff;

		// A block is sent here only when the input overflows the buffer; input that exactly fills
		// it is handled at the end.
		if (len > gapLen) {
			System.arraycopy(in, inOff, buf, bufOff, gapLen);

			resultLen += cipher.processBlock(buf, 0, out, outOff);

			bufOff = 0;
			len -= gapLen;
			inOff += gapLen;

			// Strictly greater keeps the last block of input for the copy below, which still
			// processes it if it fills the buffer.
			while (len > buf.length) {
				resultLen += cipher.processBlock(in, inOff, out, outOff
						+ resultLen);

				len -= blockSize;
				inOff += blockSize;
			}
		}

		System.arraycopy(in, inOff, buf, bufOff, len);

		bufOff += len;

		// A full buffer is processed at once, so bufOff is always below the block size when
		// processBytes returns.
		if (bufOff == buf.length) {
			resultLen += cipher.processBlock(buf, 0, out, outOff + resultLen);
			bufOff = 0;
		}

		return resultLen;
	}

	/**
	 * Process the last block in the buffer. A partial block is only accepted
	 * by stream-like modes.
	 */
	public int doFinal(byte[] out, int outOff) throws InvalidPaddingException {
		int resultLen = 0;

		if (bufOff + outOff > out.length) {
			throw new OutputBufferTooShortException();
		}

		if (bufOff != 0) {
			if (!partialBlockOk) {
				throw new OutputBufferTooShortException();
			}

			// The whole block goes through the cipher in place, bytes past bufOff included, but
			// only bufOff bytes are copied out.
			cipher.processBlock(buf, 0, buf, 0);

			resultLen = bufOff;
			bufOff = 0;
			System.arraycopy(buf, 0, out, outOff, resultLen);
		}

		// reset also zeroes the buffer, so the object is ready for another message with the same
		// key.
		reset();

		return resultLen;
	}

	/**
	 * Reset the buffer and cipher. After resetting the object is in the same
	 * state as it was after the last init (if there was one).
	 */
	public void reset() {
		for (int i = 0; i < buf.length; i++) {
			buf[i] = 0;
		}

		bufOff = 0;

		cipher.reset();
	}
}
