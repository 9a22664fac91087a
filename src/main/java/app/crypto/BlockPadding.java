package app.crypto;

/**
 * the interface for block cipher padding schemes.
 */
public interface BlockPadding {
	/**
	 * set the padding up
	 */
	public void init(EntropyRandom random);

	/**
	 * add the pad bytes to the passed in block, starting at the out offset.
	 */
	public int addPadding(byte[] in, int inOff);

	/**
	 * return the number of pad bytes present in the block.
	 */
	public int padCount(byte[] in) throws InvalidPaddingException;
}
