package app.crypto;

/**
 * Byte-oriented function that is fed through update calls and
 * produces its output block by block.
 */

public interface BlockFunction {

    /**
     * @return the block size for this function, in bytes.
     */
    int getBlockSize();

    /**
     * update the function with a single byte.
     *
     * @param in the input byte to be processed.
     */
    void update(byte in);

    /**
     * update the function with a sequence of bytes from in, starting at inOff and going for len.
     *
     * @param in the input bytes
     * @param inOff the start offset for the data to be added in.
     * @param len the amount of data to add.
     */
    public void update( byte[] in, int inOff, int len);

    /**
     * Write the output block into out.
     *
     * @param out    the array the output data will be copied into.
     * @param outOff the offset into the out array the output will start at.
     * @return the number of bytes produced.
     */
 int processBlock(byte[] out, int outOff);
}
