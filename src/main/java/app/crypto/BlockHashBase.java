package app.crypto;

/**
 * Buffers input into 4-byte words for subclasses to process.
 */
public abstract class BlockHashBase
        implements BlockDigest {


        /**
         * Input is gathered into 4-byte words; bufferPos is the count held, 0 to 3 between calls.
         */
        private byte[] buffer = new byte[ 4];
        private int bufferPos = 0;
        private long byteCount;

    /**
     * base constructor
     */
    protected BlockHashBase()
    {
    }

    public void update(byte in)
    {
        buffer[bufferPos++] = in;

        if (bufferPos == buffer.length)
        {
            processBuffer(buffer, 0);
            bufferPos = 0;
        }

        byteCount++;
    }

    /**
     * Bytes are added singly until a partial word is full, then whole words go straight to
     * processBuffer, then the tail is buffered.
     */
    public void update(byte[] in, int inOff, int len)
    {
        //
        // fill the current word
        //
        while ((bufferPos != 0) && (len > 0))
        {
            update(in[inOff]);

            inOff++;
            len--;
        }

        //
        // process whole words.
        //
        while (len > buffer.length)
        {
            processBuffer(in, inOff);

            inOff += buffer.length;
            len -= buffer.length;
            // Whole words skip update, so byteCount has to be advanced here.
            byteCount += buffer.length;
        }

        //
        // load in the remainder.
        //
        while (len > 0)
        {
            update(in[inOff]);

            inOff++;
            len--;
        }
    }

    public void finish()
    {
        // The length is taken before padding so pad bytes are not counted, e.g. 5 bytes gives 40
        // bits.
        long    bitLength = (byteCount << 3);

        //
        // add the pad bytes.
        //
        update((byte)128);

        // After the 0x80 byte, zeros fill the rest of the word, e.g. 5 bytes plus 0x80 needs 2
        // zeros to finish the second word.
        while (bufferPos != 0)
        {
            update((byte)0);
        }

        processLength(bitLength);

        processFinal();
    }

    /**
     * reset the buffer and byte count back to their initial state.
     */
    public void reset()
    {
        byteCount = 0;
        bufferPos = 0;

        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = 0;
        }

    }

    protected abstract void processLength(long bitLength);

    /**
     * overriding classes are required to process the buffer themselves
     *
     */
    protected abstract void processBuffer(byte[] in,int inOff);

    protected abstract void processFinal();

}
