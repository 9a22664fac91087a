package app.crypto;

/**
 * the interface implemented by ciphers that process data in blocks.
 */
public interface BlockTransform {
	/**
	 * initialise the engine for (en|de)cryption given the parameters
	 */
	public void init(boolean isEncryption, CipherParameters params);

	/**
	 * return the output size of the engine.
	 */
	public int getOutputSize();

	/**
	 * return the block size of the engine.
	 */
	public int getBlockSize();

	/**
	 * process len bytes of data starting at off and return the result.
	 */
	public byte[] processBytes(byte[] data, int off, int offLen)
			throws InvalidPaddingException;
}
