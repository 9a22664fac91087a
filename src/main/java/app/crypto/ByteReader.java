/*
 * Walks a byte array with a forward-only cursor: advance and seekPattern move position,
 * getPosition reports it, and toString decodes every byte from position to the end. readString
 * decodes any slice by absolute offset and ignores the cursor.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;

public final class ByteReader
{
        /**
         * Starts at 0 and only ever grows; advance can push it past data.length.
         */
        private int position;
        private byte[] data;
        
        public ByteReader(final byte[] data)
        {
                this.data = data;
        }
        
        public final int getPosition()
        {
                return position;
        }

        public final String readString(final int offset, final int length)
        {
                String value;
                try
                {
                        // Falls back to the platform default charset only if UTF-8 is reported as
                        // unsupported.
                        value = new String(data, offset, length, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                        value = new String(data, offset, length);
                }
                return value;
        }

        public final boolean advance(final int bytes)
        {
                position += bytes;
                // True while the new position still indexes a byte; for example with 10 bytes,
                // position 8 and advance(2) give position 10 and false.
                return position < data.length;
        }

        // Moves the position to the next occurrence of pattern; true if one was found.
        public final boolean seekPattern(final byte[] pattern)
        {
                boolean patternFound = false;
                while (position < data.length)
                {
                        final int startPos = position;
                        boolean matched = true;
                        for (int j = 0; j < pattern.length; ++j)
                        {
                                // A match that would run past the end counts as a miss, so a
                                // pattern cut off by the end of the data is not found.
                                if (startPos + j >= data.length || pattern[j] != data[startPos + j])
                                {
                                        matched = false;
                                        break;
                                }
                        }
                        if (matched)
                        {
                                patternFound = true;
                                break;
                        }
                        ++position;
                }
                // If nothing matched, the loop leaves position at data.length and false is
                // returned; an empty pattern matches at the current position.
                return position < data.length ? true : patternFound;
        }

        @Override
        public final String toString()
        {
                // Decodes with the platform default charset; position must not exceed data.length
                // here.
                return new String(data, position, data.length - position);
        }
}
