package app.payment;

/**
 * A block cipher that buffers input: init, then processBytes for the data and doFinal for the
 * last block.
 */
public interface BufferedCipher {
	void init(boolean forEncryption, Toggle params);

	int getOutputSize(int length);

	int processBytes(byte[] in, int inOff, int length, byte[] out, int outOff);

	/**
	 * Implementations report a final block that cannot be finished, such as bad padding, as
	 * CodecException.
	 */
	int doFinal(byte[] out, int outOff) throws CodecException;
}
