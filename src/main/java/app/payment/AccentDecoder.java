/*
 * Converts a byte array to a String, replacing each multi-byte sequence listed in a fixed table
 * with the single char stored at the same index in a parallel array, and copying every other byte
 * as one char. decodeAccents walks the input, findSequence tries the table entries in order at the
 * current position, and matchesAt compares one entry byte by byte. The tables are static and
 * read-only, and the one shared instance holds no other state.
 */
package app.payment;

public final class AccentDecoder
{
    private static final AccentDecoder instance;
    private static final byte[][] accentSequences;
    private static final char[] accentChars;

    static
    {
        instance = new AccentDecoder();
        // Entry i here is replaced by accentChars[i], so the two arrays must keep the same length
        // and order.
        accentSequences = new byte[][] { { -61, -95 }, { -61, -125, -62, -95 }, { -61, -127 }, { -61, -125, -62, -127 }, { -61, -87 }, { -61, -125, -62, -87 }, { -61, -119 }, { -61, -125, -62, -119 }, { -61, -83 }, { -61, -125, -62, -83 }, { -61, -115 }, { -61, -125, -62, -115 }, { -61, -77 }, { -61, -125, -62, -77 }, { -61, -109 }, { -61, -125, -62, -109 }, { -61, -74 }, { -61, -125, -62, -74 }, { -61, -106 }, { -61, -125, -62, -106 }, { -59, -111 }, { -61, -123, -62, -111 }, { -59, -112 }, { -61, -123, -62, -112 }, { -61, -70 }, { -61, -125, -62, -70 }, { -61, -102 }, { -61, -125, -62, -102 }, { -61, -68 }, { -61, -125, -62, -68 }, { -61, -100 }, { -61, -125, -62, -100 }, { -59, -79 }, { -61, -123, -62, -79 }, { -59, -80 }, { -61, -123, -62, -80 }, { -60, -125 }, { -61, -94 }, { -61, -82 }, { -61, -114 }, { -59, -97 }, { -59, -93 } };
        accentChars = new char[] { '\u00e1', '\u00e1', '\u00c1', '\u00c1', '\u00e9', '\u00e9', '\u00c9', '\u00c9', '\u00ed', '\u00ed', '\u00cd', '\u00cd', '\u00f3', '\u00f3', '\u00d3', '\u00d3', '\u00f6', '\u00f6', '\u00d6', '\u00d6', '\u0151', '\u0151', '\u0150', '\u0150', '\u00fa', '\u00fa', '\u00da', '\u00da', '\u00fc', '\u00fc', '\u00dc', '\u00dc', '\u0171', '\u0171', '\u0170', '\u0170', '\u0103', '\u00e2', '\u00ee', '\u00ce', '\u015f', '\u0163' };
    }

    private AccentDecoder()
    {
    }

    private int findSequence( byte[] arr, int offset )
    {
        final byte[][] accentSequences;
        // Returns the first matching entry in table order, or -1 when no entry matches at offset.
        for ( int length = ( accentSequences = AccentDecoder.accentSequences ).length, i = 0; i < length; ++i )
        {
            final byte[] seq = accentSequences[i];
            if ( matchesAt( arr, offset, seq ) )
            {
                return i;
            }
        }
        return -1;
    }

    public static final AccentDecoder getInstance()
    {
        return instance;
    }

    private boolean matchesAt( byte[] array, int offset, byte[] sequence )
    {
        boolean result = false;
        for ( int i = 0; i < sequence.length; ++i )
        {
            // A sequence that would run past the end of the array counts as no match rather than
            // throwing.
            if ( offset + i >= array.length || array[offset + i] != sequence[i] )
            {
                return result;
            }
        }
        result = true;
        return result;
    }

    public String decodeAccents( byte[] data )
    {
        if ( data != null )
        {
            // Each step consumes at least one byte and emits exactly one char, so data.length
            // chars are always enough room.
            final char[] arr = new char[data.length];
            int accentIndex = 0;
            int i = 0;
            int idx = -1;
            while ( i < data.length )
            {
                char ch = (char)data[i];
                int index = -1;
                // Only bytes with the high bit set can start a table entry, so bytes 0 to 127 skip
                // the lookup and are copied as they are.
                if ( (data[i] & 0xFF) > 127 )
                {
                    if ( (idx & -1) == 0xFFFFFFFF )
                    {
                        idx = i;
                    }
                    index = findSequence( data, i );
                }
                else if ( (idx & -1) != 0xFFFFFFFF )
                {
                    idx = -1;
                    index = -1;
                }
                if ( index == -1 )
                {
                    ++i;
                }
                else
                {
                    if ( (idx & -1) != 0xFFFFFFFF )
                    {
                        idx = -1;
                    }
                    ch = AccentDecoder.accentChars[index];
                    // Example: a four-byte entry matched at i = 3 moves i to 7 while a single char
                    // is written.
                    i += AccentDecoder.accentSequences[index].length;
                }
                arr[accentIndex++] = ch;
                Thread.yield();
            }
            // The result is trimmed to the chars actually written, which is shorter than the input
            // whenever an entry matched.
            return new String( arr, 0, accentIndex );
        }
        // Null input gives null rather than an empty string.
        return null;
    }
}
