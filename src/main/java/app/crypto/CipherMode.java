package app.crypto;

/**
 * the interface implemented by block ciphers and their modes. Call init with
 * the operation type and parameters, then processBlock for each block; the
 * return value is the number of bytes processed.
 */
public interface CipherMode {
	/**
	 * initialise the mode for (en|de)cryption given the parameters
	 */
	public void init(boolean isEncryption, CipherParameters params);

	/**
	 * return the name of the cipher mode
	 */
	public String getAlgorithmName();

	/**
	 * process one block of input, writing the result to out at outOff.
	 */
	public int processBlock(byte[] in, int inOff, byte[] out, int outOff);

	/**
	 * return the blocksize for the underlying engine.
	 */
	public int getBlockSize();

	/**
	 * reset the state of the cipher mode to be consistent with the initial call
	 * to init. This is all initialisation except parameters.
	 */
	public void reset();
}
