package app.crypto;

/**
 * Byte generator driven by a BlockFunction; the counter block is
 * cycled every COUNTER_LIMIT keystream refills.
 */
public class CounterModeStream
        implements SeedSource {

    // number of keystream refills between counter block updates
    private static long   COUNTER_LIMIT = 10;
    private BlockFunction cipher;
    private byte[]        counterBlock;
    private long          counter;
    private byte[]        keystream;
    private long          blockCount;

    /**
     * Counter and block count both start at 1; both buffers match the function's block size.
     */
    public CounterModeStream (BlockFunction cipher)
    {
        this.cipher = cipher;
        this.counterBlock = new byte[cipher.getBlockSize()];
        this.counter = 1;
        this.keystream = new byte[cipher.getBlockSize()];
        this.blockCount = 1;
    }


    public void addSeed(long seed)
    {
        // Seeding changes the counter block under the same lock that process uses.
        synchronized(this)
        {

            // the seed is mixed into the counter block
            writeLong(seed);
            writeBlock(counterBlock);
            encryptBlock(counterBlock);
        }
    }

   public void addSeed(byte[] seed) {
          synchronized(this)
          {
              writeBlock(seed);
              writeBlock(counterBlock);
              encryptBlock(counterBlock);
          }
   }


    public void process(byte[] out, int offset, int length)
    {

        synchronized(this)
        {
            // Every call refills first, so keystream left over from an earlier call is never
            // handed out.
            refillKeystream();

            // copy the keystream out, refilling it when used up.
            for (int x = offset, i = 0; x != offset + length; x++)
            {
                // Each refill covers keystream.length output bytes.
                if (i == keystream.length)  // generate new stream
                {
                    refillKeystream();
                    i = 0;
                }
                out[x]=keystream[i++];
            }

        }
    }

    private void advanceCounter()
    {
        writeBlock(counterBlock);
        writeLong(counter++);
        encryptBlock(counterBlock);

    }

    private void refillKeystream()
    {

        // feed the block count, the previous keystream and the counter block
        writeLong(blockCount++);
        writeBlock(keystream);
        writeBlock(counterBlock);

        // write the result into the keystream buffer
        encryptBlock(keystream);

        // cycle the counter block every COUNTER_LIMIT refills
        if (blockCount % COUNTER_LIMIT == 0)
        {
            // blockCount has already been incremented, so with a limit of 10 the counter block
            // advances on the 9th refill and every 10th after.
            advanceCounter();
        }
    }

    private void writeLong(long value)
    {
        // Writes the value as 8 bytes, least significant first.
        for (int i = 0; i != 8  ; i++ )
        {
            cipher.update((byte)value);
            value >>>= 8;
        }

    }

    private void writeBlock(byte[] block)
    {
        cipher.update(block,0,block.length);
    }

    private void encryptBlock(byte[] buf)
    {
        cipher.processBlock(buf,0);
    }


}
