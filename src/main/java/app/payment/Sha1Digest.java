/*
 * Computes a 20-byte SHA-1 digest. The base class feeds message words to processWord, which packs
 * four big-endian bytes into the schedule and compresses the block once sixteen words are
 * gathered. processLength places the 64-bit length in words 14 and 15. doFinal calls finish,
 * writes the five chaining values and resets, so the object can hash again. The chaining values h0
 * to h4 and the word buffer are the state carried from one block to the next.
 */
package app.payment;

public class Sha1Digest extends BaseDigest
{
    private int h0, h1, h2, h3, h4; // IV's
    /**
     * Slots 0 to 15 hold the message block; slots 16 to 79 are recomputed by each processBlock.
     */
    private int[] words = new int[80];
    private int wordCount;

    public Sha1Digest()
    {
        reset();
    }

    private int choose( int a, int b, int c )
    {
        // Takes the bits of b where a is 1 and the bits of c where a is 0.
        return ( a & b ) | ( (~a) & c );
    }

    private void intToBigEndian( int word, final byte[] arr, int off )
    {
        arr[off++] = (byte)(word >>> 24);
        arr[off++] = (byte)(word >>> 16);
        arr[off++] = (byte)(word >>> 8);
        arr[off++] = (byte)word;
    }

    private int parity( int a, int b, int c )
    {
        return a ^ b ^ c;
    }

    private int majority( int a, int b, int c )
    {
        // Each result bit is the value held by at least two of the three inputs.
        return ( a & b ) | ( a & c ) | ( b & c );
    }

    @Override
    public int getDigestSize()
    {
        return 20;
    }

    @Override
    public int doFinal( final byte[] bytes, int off )
    {
        finish();
        intToBigEndian( h0, bytes, off );
        intToBigEndian( h1, bytes, off + 4 );
        intToBigEndian( h2, bytes, off + 8 );
        intToBigEndian( h3, bytes, off + 12 );
        // The caller must leave 20 bytes of room from off; the chaining values are written
        // big-endian.
        intToBigEndian( h4, bytes, off + 16 );
        reset();
        return 20;
    }

    @Override
    protected void processLength( long len )
    {
        // With fewer than two free slots the length cannot fit, so the current block is compressed
        // first and the length goes into the next, zeroed block.
        if ( wordCount > 14 )
            processBlock();
        words[14] = (int)( len >>> 32 );
        words[15] = (int)( len & 0xffffffffL );
    }

    @Override
    protected void processWord( byte[] arr, int off )
    {
        int n = ( ( ( arr[off] & 0xff ) << 24 ) | ( ( arr[off + 1] & 0xff ) << 16 ) |
                  ( ( arr[off + 2] & 0xff ) << 8 ) | ( ( arr[off + 3] & 0xff )) );
        words[wordCount++] = n;
        // A full block of 16 words triggers compression, which also resets wordCount to 0.
        if ( 16 == wordCount )
            processBlock();
    }

    @Override
    public void reset()
    {
        super.reset();
        // These are the standard SHA-1 initial values.
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        wordCount = 0;

        for ( int i = 0; i != words.length; ++i )
        {
            words[i] = 0;
        }
    }

    @Override
    protected void processBlock()
    {
        int a, b, c, d, e;

        // Each expanded word is the XOR of four earlier words, rotated left by one bit.
        for ( int i = 16; i < 80; ++i )
        {
            int t = words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16];
            words[i] = t << 1 | t >>> 31;
        }

        a = h0;
        b = h1;
        c = h2;
        d = h3;
        e = h4;

        int idx = 0;
        // Four passes of five steps give rounds 0 to 19. The five variables change roles at each
        // step instead of being shifted, which is why the argument order rotates.
        for ( int j = 0; j < 4; ++j )
        {
            // E is used here for temporary calculation.
            e += ( a << 5 | a >>> 27 ) + choose( b, c, d ) + words[idx++] + 0x5a827999;
            b = b << 30 | b >>> 2;

            d += ( e << 5 | e >>> 27 ) + choose( a, b, c ) + words[idx++] + 0x5a827999;
            a = a << 30 | a >>> 2;

            c += ( d << 5 | d >>> 27 ) + choose( e, a, b ) + words[idx++] + 0x5a827999;
            e = e << 30 | e >>> 2;

            b += ( c << 5 | c >>> 27 ) + choose( d, e, a ) + words[idx++] + 0x5a827999;
            d = d << 30 | d >>> 2;

            a += ( b << 5 | b >>> 27 ) + choose( c, d, e ) + words[idx++] + 0x5a827999;
            c = c << 30 | c >>> 2;
        }

        for ( int j = 0; j < 4; ++j )
        {
            // Rounds 20 to 39 use parity with the constant 0x6ED9EBA1.
            e += ( a << 5 | a >>> 27 ) + parity( b, c, d ) + words[idx++] + 0x6ed9eba1;
            b = b << 30 | b >>> 2;

            d += ( e << 5 | e >>> 27 ) + parity( a, b, c ) + words[idx++] + 0x6ed9eba1;
            a = a << 30 | a >>> 2;

            c += ( d << 5 | d >>> 27 ) + parity( e, a, b ) + words[idx++] + 0x6ed9eba1;
            e = e << 30 | e >>> 2;

            b += ( c << 5 | c >>> 27 ) + parity( d, e, a ) + words[idx++] + 0x6ed9eba1;
            d = d << 30 | d >>> 2;

            a += ( b << 5 | b >>> 27 ) + parity( c, d, e ) + words[idx++] + 0x6ed9eba1;
            c = c << 30 | c >>> 2;
        }

        for ( int j = 0; j < 4; ++j )
        {
            // Subtracting 0x70E44324 equals adding 0x8F1BBCDC modulo 2^32, the constant for rounds
            // 40 to 59.
            e += ( a << 5 | a >>> 27 ) + majority( b, c, d ) + words[idx++] - 0x70e44324;
            b = b << 30 | b >>> 2;

            d += ( e << 5 | e >>> 27 ) + majority( a, b, c ) + words[idx++] - 0x70e44324;
            a = a << 30 | a >>> 2;

            c += ( d << 5 | d >>> 27 ) + majority( e, a, b ) + words[idx++] - 0x70e44324;
            e = e << 30 | e >>> 2;

            b += ( c << 5 | c >>> 27 ) + majority( d, e, a ) + words[idx++] - 0x70e44324;
            d = d << 30 | d >>> 2;

            a += ( b << 5 | b >>> 27 ) + majority( c, d, e ) + words[idx++] - 0x70e44324;
            c = c << 30 | c >>> 2;
        }

        for ( int j = 0; j <= 3; ++j )
        {
            // In the same way, subtracting 0x359D3E2A adds 0xCA62C1D6, for rounds 60 to 79.
            e += ( a << 5 | a >>> 27 ) + parity( b, c, d ) + words[idx++] - 0x359d3e2a;
            b = b << 30 | b >>> 2;

            d += ( e << 5 | e >>> 27 ) + parity( a, b, c ) + words[idx++] - 0x359d3e2a;
            a = a << 30 | a >>> 2;

            c += ( d << 5 | d >>> 27 ) + parity( e, a, b ) + words[idx++] - 0x359d3e2a;
            e = e << 30 | e >>> 2;

            b += ( c << 5 | c >>> 27 ) + parity( d, e, a ) + words[idx++] - 0x359d3e2a;
            d = d << 30 | d >>> 2;

            a += ( b << 5 | b >>> 27 ) + parity( c, d, e ) + words[idx++] - 0x359d3e2a;
            c = c << 30 | c >>> 2;
        }

        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;

        wordCount = 0;
        // Only slots 0 to 15 need clearing, because the rest are rebuilt before each use.
        for ( int i = 0; i < 16; ++i )
        {
            words[i] = 0;
        }
    }
}
