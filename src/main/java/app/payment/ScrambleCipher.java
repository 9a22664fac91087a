/*
 * Scrambles byte arrays under a string key in two reversible stages. One stage adds the key byte
 * and the 1-based position to each byte. The other chains each byte through a 256-entry
 * permutation seeded from the key. encrypt runs the additive stage and then unsubstitute; decrypt
 * runs substitute and then subtracts, undoing the stages in reverse order. The singleton keeps no
 * state between calls.
 */
package app.payment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

public final class ScrambleCipher
{
    private static final ScrambleCipher instance = new ScrambleCipher();

    private ScrambleCipher()
    {
    }

    private byte indexOfByte( byte[] array, int offs, byte search )
    {
        int i = 0;
        // Searches forward from offs with wraparound. The permutation holds all 256 values, so the
        // search stops within 256 steps. Distances above 127 come back negative, e.g. 200 as -56.
        while ( array[positiveMod( offs + i, array.length )] != search )
            ++i;
        return (byte)i;
    }

    private int positiveMod( int value, int mod )
    {
        // Example: -3 with mod 256 becomes 253.
        while ( value < 0 )
            value += mod;
        return value % mod;
    }

    private int randomIndex( Random random, int mod )
    {
        int value = random.nextInt();
        // The remainder lies between -(mod-1) and mod-1, so its absolute value is a valid index
        // below mod.
        value %= mod;
        return Math.abs( value );
    }

    public static final ScrambleCipher getInstance()
    {
        return instance;
    }

    private boolean shiftStream( InputStream is, String key, OutputStream os, boolean encrypt )
    {
        boolean result = false;
        byte[] keyArr = key.getBytes();
        try
        {
            long streamPos = 0;
            int keyPos = 0;
            int byteRead;
            while ( -1 != ( byteRead = is.read() ) )
            {
                ++streamPos;
                int value;
                if ( encrypt )
                {
                    // OutputStream.write keeps only the low eight bits, so the sum wraps modulo
                    // 256 and the subtraction used for decryption restores the byte exactly.
                    value = (int)( byteRead + keyArr[keyPos] + streamPos );
                }
                else
                {
                    value = (int)( byteRead - keyArr[keyPos] - streamPos );
                }
                keyPos++;
                // Key bytes are reused cyclically, while streamPos keeps growing for the whole
                // stream.
                if ( keyPos >= keyArr.length )
                    keyPos = 0;
                os.write( value );
            }
            result = true;
        }
        catch ( Exception e )
        {
            // An empty key fails on the first byte, so the method returns false and shiftBytes
            // returns null.
            AppLog.reportError( this, "encode", e );
            result = false;
        }
        return result;
    }

    private byte[] buildPermutation( String key )
    {
        Vector pb = new Vector( 256 );
        for ( int i = 0; i < 256; ++i )
        {
            pb.addElement( new Byte( (byte)( i - 128 ) ) );
        }
        long keyHash = hashKey( key );
        // Random with a fixed seed repeats its sequence, so the same key always rebuilds the same
        // permutation on both sides.
        Random random = new Random( keyHash );
        byte[] perm = new byte[256];
        for ( int i = 0; i < 256; ++i )
        {
            int pos = randomIndex( random, pb.size() );
            Byte idx = (Byte)pb.elementAt( pos );
            // Removing each drawn value keeps the result a permutation of all 256 byte values.
            pb.removeElementAt( pos );
            perm[i] = idx.byteValue();
        }
        return perm;
    }

    private byte[] shiftBytes( byte[] array, String key, boolean encrypt )
    {
        ByteArrayInputStream is = new ByteArrayInputStream( array );
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] result = shiftStream( is, key, os, encrypt ) ? os.toByteArray() : null;
        return result;
    }

    private long hashKey( String key )
    {
        long result = 1979;
        byte[] keyArr = key.getBytes();
        for ( int i = 0; i < keyArr.length; ++i )
        {
            // Signed bytes multiply in with wraparound, e.g. key "A" gives 1979 * 65 = 128635.
            result *= keyArr[i];
        }
        return result;
    }

    private byte[] substitute( byte[] array, String key )
    {
        byte[] perm = buildPermutation( key );
        byte[] result = new byte[array.length];
        int arrayPos = 0;
        for ( int i = 0; i < result.length; ++i )
        {
            byte arr = array[i];
            // The position moves by the signed input byte, so each output byte depends on all
            // earlier bytes.
            arrayPos = positiveMod( arrayPos + arr, perm.length );
            result[i] = perm[arrayPos];
        }
        return result;
    }

    private byte[] unsubstitute( byte[] array, String key )
    {
        byte[] perm = buildPermutation( key );
        byte[] result = new byte[array.length];
        int arrayPos = 0;
        for ( int i = 0; i < array.length; ++i )
        {
            // This inverts substitute: the distance from the current position to the byte's place
            // in perm is the original byte modulo 256. Example: at position 0 with the byte found
            // at perm[5], the result is 5 and the position moves to 5, which substitute then
            // retraces.
            result[i] = indexOfByte( perm, arrayPos, array[i] );
            arrayPos = positiveMod( arrayPos + result[i], perm.length );
        }
        return result;
    }

    public byte[] encrypt( byte[] array, String key )
    {
        array = shiftBytes( array, key, true );
        array = unsubstitute( array, key );
        return array;
    }

    public byte[] decrypt( byte[] array, String key )
    {
        array = substitute( array, key );
        array = shiftBytes( array, key, false );
        return array;
    }
}
