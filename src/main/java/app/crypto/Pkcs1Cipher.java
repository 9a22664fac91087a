package app.crypto;

public class Pkcs1Cipher
        implements BlockTransform {
    private EntropyRandom random;

    private boolean    encrypting;

    private boolean    forPrivate;

    private BlockTransform engine;
    private boolean           strict;

        /**
         * @param cipher the underlying block transform to wrap.
         */
        public Pkcs1Cipher(BlockTransform cipher)
        {
            this.engine = cipher;
            this.strict = isStrictMode();
        }

    private boolean isStrictMode()
    {
        // Strict when the property is unset or exactly "true"; any other value turns strict mode
        // off.
        String val = System.getProperty("org.bouncycastle.pkcs1.strict");

        return ((val == null) || val.equals("true")) ? true : false;
    }




    /**
     * initialise the Pkcs1 engine.
     *
     * @param forEncryption true if data is to be encrypted, false if to be decrypted.
     * @param param         a BooleanParameter, or a ParametersWithRandom object
     *                      wrapping a BooleanParameter together with an EntropyRandom.
     */
    public void init(boolean forEncryption, CipherParameters param) {
        BooleanParameter blockType;

        // A random supplied with the parameters is used for type 2 fill, otherwise a new one is
        // made. The engine still receives param as given, wrapper included.
        if (param instanceof ParametersWithRandom) {
            ParametersWithRandom rParam = (ParametersWithRandom)param;

            this.random = rParam.getRandom();
            blockType = (BooleanParameter)rParam.getParameters();
        }
        else {
            this.random = new EntropyRandom();
            blockType = (BooleanParameter)param;
        }

        engine.init(forEncryption, param);

        // true selects type 1 padding with 0xFF bytes, false type 2 with random non-zero bytes.
        this.forPrivate = blockType.getValue();
        this.encrypting = forEncryption;
    }

    public int getBlockSize() {
        int baseBlockSize = engine.getBlockSize();

        if (encrypting) {
            // 10 bytes cover the type byte, at least 8 pad bytes and the zero marker, e.g. a
            // 128-byte block takes at most 118 data bytes.
            return baseBlockSize - 10;       // room for the padding
        }
        else {

            return baseBlockSize;
        }
    }

    public int getOutputSize() {
        int baseBlockSize = engine.getOutputSize();

        if (!encrypting) {
            return baseBlockSize - 10;       // room for the padding
        }
        else {

            return baseBlockSize;
        }
    }

    /**
     * process a single block with PKCS #1 v1.5 padding.
     *
     * @param in    the input array.
     * @param inOff the offset into the in array where the data starts.
     * @param len   the length of the block to be processed.
     * @return the resulting byte array of the encryption/decryption process.
     * @throws InvalidPaddingException
     */
    public byte[] processBytes(byte[] in, int inOff, int len)
            throws InvalidPaddingException
    {
        if (encrypting) {
            return encodeBlock(in, inOff, len);
        }
        else {
            return decodeBlock(in, inOff, len);
        }
    }

    private byte[] encodeBlock(byte[] in, int inOff, int len)
        throws InvalidPaddingException {
        byte[] block = new byte[engine.getBlockSize()];

        if (forPrivate) {
            block[0] = 0x01;                        // type code 1

            // Pad bytes run from index 1 up to the zero marker at block.length - len - 1.
            for (int i = 1; i != block.length - len - 1; i++) {
                block[i] = (byte)0xFF;
            }
        }
        else {
            random.nextBytes(block);             // random fill

            block[0] = 0x02;                        // type code 2

            //
            // a zero byte marks the end of the padding, so all
            // the pad bytes must be non-zero.
            //
            for (int i = 1; i != block.length - len - 1; i++) {
                while (block[i] == 0) {
                    block[i] = (byte)random.nextInt();
                }
            }
        }

        block[block.length - len - 1] = 0x00;       // mark the end of the padding
        // The data is right-aligned, ending at the last byte of the block.
        System.arraycopy(in, inOff, block, block.length - len, len);

        return engine.processBytes(block, 0, block.length);
    }

    /**
     * @exception InvalidPaddingException if the block is corrupted
     */
    private byte[] decodeBlock(byte[] in, int inOff, int len)
            throws InvalidPaddingException
    {
        byte[]          block = engine.processBytes(in, inOff, len);

        if (block.length < getOutputSize())    // have ended up with something smaller
        {
            throw new InvalidPaddingException();          // than we were advertised
        }

        if (block[0] != 0x01 && block[0] != 0x02)   // wrong block type
        {
            throw new InvalidPaddingException();
        }

        // In strict mode the decrypted block must be exactly the engine's output size.
        if (strict && block.length != engine.getOutputSize())
        {
            throw new InvalidPaddingException();
        }

        int start;

        // Scans for the zero marker; type 1 also requires every byte before it to be 0xFF.
        for (start = 1; start != block.length; start++) {
            if (block[start] == 0) {
                break;
            }

            if (block[0] == 1 && block[start] != (byte)0xFF) {
                throw new InvalidPaddingException();
            }
        }

        start++;                // data should start at the next byte

        // Rejects a missing marker, a marker in the last byte (no data), and fewer than 8 pad
        // bytes: type byte, 8 pads and marker put data at index 10 or later.
        if (start >= block.length || start < 10) {
            throw new InvalidPaddingException();
        }

        byte[] result = new byte[block.length - start];

        System.arraycopy(block, start, result, 0, result.length);

        return result;
    }
}
