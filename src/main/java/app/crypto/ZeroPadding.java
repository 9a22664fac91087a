package app.crypto;

/**
 * Every pad byte holds the pad count, e.g. 3 pad bytes are 3, 3, 3; init needs no random.
 */
public class ZeroPadding
            implements BlockPadding
        {

            /**
             * Initialise the padder.
             *
             * @param random a secure random if available.
             */
            public void init(EntropyRandom random)
            {
            }


            /**
             * add the pad bytes to the passed in block, starting from the
             * index off.
             *
             * @param in   the array of bytes, including space for, and
             *             including the padding bytes, to be modified.
             * @param off the subscript offset indicating where in the buffer the actual data ends.
             * @return the number of pad bytes added
             */
            public int addPadding(byte[] in, int off)
            {
                // When off equals the block length nothing is written and 0 is returned.
                byte padval = (byte)(in.length - off);

                for (; off < in.length; off++)
                {
                    in[off] = padval;
                }

                return padval;
            }

            /**
             * return the number of pad bytes present in the block.
             *
             * @throws InvalidPaddingException if the padding is badly formed or invalid.
             */
            public int padCount(byte[] in)
                    throws InvalidPaddingException
            {
                int count = in[in.length - 1] & 0xff;

                // A count of zero or beyond the block is rejected, then every claimed pad byte
                // must equal the count.
                if (count > in.length || count==0)
                {
                    throw new InvalidPaddingException();
                }

                for (int x=1;x<=count;x++)
                     {
                         if (in[in.length-x] != count){
                              throw new InvalidPaddingException();
                          }
                     }

                return count;
            }
        }
