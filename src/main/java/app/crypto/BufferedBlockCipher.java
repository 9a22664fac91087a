package app.crypto;

/**
 * Buffers input into blocks for a CipherMode and pads the final block.
 */
public class BufferedBlockCipher
        extends BaseBufferedBlockCipher {

    BlockPadding padding;

    /**
     * base constructor.
     *
     * @param cipher the cipher this buffering object wraps.
     * @param padding the padding scheme to be used
     */
    public BufferedBlockCipher(CipherMode cipher, BlockPadding padding) {
        this.cipher = cipher;
        this.padding = padding;
        // buf holds one block; bufOff is 0 up to the full block size, since a full block stays
        // buffered until more input or doFinal arrives, so decryption can strip padding from the
        // last block.
        this.buf = new byte[cipher.getBlockSize() ];
        this.bufOff = 0;
    }

    /**
     * Create a buffered block cipher using ZeroPadding.
     *
     * @param cipher the underlying block cipher this buffering object wraps.
     */
    public BufferedBlockCipher(CipherMode cipher) {
         this(cipher, new ZeroPadding());
    }

    /**
     * initialise the cipher.
     *
     * @param forEncryption if true the cipher is initialised for
     *                      encryption, if false for decryption.
     * @param params        the key and other data required by the cipher.
     */
    public void init(boolean forEncryption, CipherParameters params) {
        this.forEncryption = forEncryption;

        reset();

        //
        // a random passed with the parameters goes to the padding,
        // the wrapped parameters to the cipher.
        //
        if (params instanceof ParametersWithRandom) {
            ParametersWithRandom p = (ParametersWithRandom)params;

            padding.init(p.getRandom());

            cipher.init(forEncryption, p.getParameters());
        }
        else {
            padding.init(null);

            cipher.init(forEncryption, params);

        }
    }

    /**
     * return the size of the output buffer required for a processBytes
     * and a doFinal with an input of inputLen bytes.
     *
     * @param inputLen the length of the input.
     * @return the space required to accommodate a call to processBytes
     *         and doFinal with inputLen bytes of input.
     */
    public int getOutputSize(int inputLen) {
        // Calculate the total number of bytes in the buffer + parameter length
        int total = inputLen + bufOff;

        // add the number of blocks that need to be processed
        int leftOver = total % buf.length;
        // e.g. 16-byte blocks, nothing buffered: 32 input bytes need 48 when encrypting (a whole
        // pad block) but 32 when decrypting; 20 input bytes need 32.
        if (leftOver == 0) {

            total += buf.length;

            // but if we're decrypting, check to see there is
            // no padding in the buffer.
            if (!forEncryption) {
                // the final block for decryption will still
                // be sitting in the buffer.
                total -= buf.length;
            }

        }
        else {
            total = total - leftOver + buf.length;
        }

        return total;
    }

    /**
     * return the size of the output buffer required for a processBytes
     * with an input of inputLen bytes.
     *
     * @param inputLen the length of the input.
     * @return the space required to accommodate a call to processBytes
     *         with inputLen bytes of input.
     */
    public int getUpdateOutputSize(int inputLen) {
        // Calculate the total number of bytes in the buffer + parameter length
        int total = inputLen + bufOff;

        // add the number of blocks that need to be processed
        int leftOver = total % buf.length;

        // a full last block stays in the buffer for doFinal.
        if (leftOver == 0) {
            // A full final block stays buffered, e.g. 16-byte blocks and 32 bytes in total give
            // 16; 20 bytes also give 16.
            total -= buf.length;
        }

        else {
            total -= leftOver;
        }

        return total;
    }

    /**
     * process an array of bytes, producing output if necessary.
     *
     * @param in     the input byte array.
     * @param inOff  the offset at which the input data starts.
     * @param len    the number of bytes to be copied out of the input array.
     * @param out    the space for any output that might be produced.
     * @param outOff the offset from which the output will be copied.
     * @return the number of output bytes copied to out.
     * @throws IllegalArgumentException        if len is negative.
     * @throws OutputBufferTooShortException   if there isn't enough space in out.
     */
    public int processBytes(byte[] in, int inOff, int len, byte[] out,
                            int outOff) {
        if (len < 0) {
            throw new IllegalArgumentException();
        }

        int blockSize = getBlockSize();
        int length = getUpdateOutputSize(len);

        // The size check runs before any state changes, so a short out array leaves buffered input
        // as it was.
        if (length > 0) {
            if ((outOff + length) > out.length) {
                throw new OutputBufferTooShortException();

            }
        }

        int resultLen = 0;
        int gapLen = buf.length - bufOff;

        // Input is processed only when it overflows the buffer; an exact fit stays buffered.
        if (len > gapLen) {
            System.arraycopy(in, inOff, buf, bufOff, gapLen);

            resultLen += cipher.processBlock(buf, 0, out, outOff);

            bufOff = 0;
            len -= gapLen;
            inOff += gapLen;

            // Strictly greater, so the last full block is copied into buf rather than processed.
            while (len > buf.length) {
                resultLen += cipher.processBlock(in, inOff, out, outOff+resultLen);

                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buf, bufOff, len);

        bufOff += len;

        return resultLen;
    }

    /**
     * Process the last block in the buffer.
     *
     * @param out    the array the block currently being held is copied into.
     * @param outOff the offset at which the copying starts.
     * @return the number of output bytes copied to out.
     * @throws OutputBufferTooShortException    if there is insufficient space in out for
     *                                          the output, or the input is not block size aligned.
     * @throws InvalidPaddingException          if padding is expected and not found.
     */
    public int doFinal(byte[] out, int outOff)
            throws InvalidPaddingException {
        int blockSize = cipher.getBlockSize();
        int resultLen = 0;

        if (forEncryption) {
            // A full buffered block is processed first and padding then takes a whole extra block,
            // so out needs room for two blocks.
            if (bufOff == blockSize) {
                if ((outOff + (2 * blockSize)) > out.length) {
                    reset();

                    throw new OutputBufferTooShortException();

                }

                resultLen = cipher.processBlock(buf, 0, out, outOff);
                bufOff = 0;
            }

            // bufOff is below the block size here, so at least one pad byte is added.
            padding.addPadding(buf, bufOff);

            resultLen +=
                    cipher.processBlock(buf, 0, out, outOff + resultLen);

            reset();
        }
        else {
            // Decryption needs exactly one full block held; anything else means the input was not
            // block-aligned. The block is decrypted in place in buf.
            if (bufOff == blockSize) {
                resultLen = cipher.processBlock(buf, 0, buf, 0);
                bufOff = 0;
            }
            else {
                reset();

                throw new OutputBufferTooShortException();

            }

            try {
                // The pad count comes off the block's output; reset runs even when padding is
                // rejected, so the cipher can be used again.
                resultLen -= padding.padCount(buf);

                System.arraycopy(buf, 0, out, outOff, resultLen);
            }
            finally {
                reset();
            }
        }

        return resultLen;
    }

}
