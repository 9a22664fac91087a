package app.crypto;

public class PkcsPadding
    implements BlockPadding {
    EntropyRandom random;


    /**
     * Initialise the padder.
     *
     * @param random a secure random if available.
     */
    public void init(EntropyRandom random) {
        // Without a supplied random a new EntropyRandom is made.
        if (random != null) {
            this.random = random;

        }
        else {
            this.random = new EntropyRandom();
        }
    }


    /**
     * add the pad bytes to the passed in block, starting from the
     * end of the buffer.
     *
     * @param in   the array of bytes, including space for, and
     *             including the padding bytes, to be modified.
     * @param offset the subscript offset indicating where in the buffer the actual data ends.
     * @return the number of pad bytes added
     */
    public int addPadding(byte[] in, int offset) {
        // Random bytes fill up to the last byte, which holds the pad count, e.g. a 16-byte block
        // with data ending at 11 gets 4 random bytes and a final 5.
        byte padval = (byte)(in.length - offset);

        for (; offset < in.length - 1; offset++) {
            in[offset] = (byte)random.nextInt();
        }
        in[offset] = (byte)padval;

        return padval;
    }

    /**
     * return the number of pad bytes present in the block.
     *
     * @throws InvalidPaddingException if the padding is badly formed or invalid.
     */
    public int padCount(byte[] in)
        throws InvalidPaddingException {
        // Only the last byte is checked against the block length; the random bytes are not
        // checked.
        int count = in[in.length - 1] & 0xff;
        if (count > in.length) {
            throw new InvalidPaddingException();
        }
        else {
            return count;
        }
    }
}
