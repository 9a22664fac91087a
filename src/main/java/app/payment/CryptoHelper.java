/*
 * Singleton that bundles the payment crypto steps: a padded buffered cipher for symmetric
 * encryption and decryption, a public-key block operation with exponent 65537 over a caller-chosen
 * modulus, Base64 conversion, and 32-byte random key generation. decryptMessage runs Base64
 * decoding, then symmetric decryption with a fresh 16-byte IV, then drops the first 16 bytes.
 * rsaEncryptToString runs the public-key step and then Base64-encodes the result.
 */
package app.payment;

public final class CryptoHelper
{
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach the
     * helper.
     */
    private static final CryptoHelper instance = new CryptoHelper();
    /**
     * keyModulusA and keyModulusB are the two moduli that callers can pass to rsaEncryptToString,
     * which leaves the choice of modulus to the caller.
     */
    public static final BigNumber keyModulusA = new BigNumber( "112017109530620186110113399028892002658677109384055428488972021419976163881111233051887054984087499489843449681614445821349352596408911815341018340588871800644608846459820304614695174788855881345587841565997106164443128359479097675478883716604530270991230832602276090808202935745039335566808203395441432072781" );
    public static final BigNumber keyModulusB = new BigNumber( "104116889658996825022950733719117275819152658923697318183459137739177544226618428419215765971052725061039284460145321332782681455562478742532067237063309432878887154049657169647135617256236921639951786519431125713560230919495211929341094656159482916861055481905447344045323134540548477281683417736165008732713" );
    private final BigNumber publicExponent;
    /**
     * One engine is shared by all calls, and applyRsa re-initialises it before each use.
     */
    private final AsymmetricCipher rsaEngine;

    private CryptoHelper()
    {
        publicExponent = new BigNumber( "65537" );
        rsaEngine = new AsymmetricCipher( new DigestWrapper() );
    }

    private byte[] runCipher( boolean forEncryption, byte[] cipherText, byte[] key, byte[] iv )
    {
        // A new cipher is built on every call, so no buffered state carries over from one message
        // to the next.
        BufferedCipher cipher = new PaymentFlow( new BlockAdapter( new BlockEngine() ), new PaddingScheme() );
        KeyMaterial keyMaterial = new KeyMaterial( key );
        IvParams keyParam = new IvParams( keyMaterial, iv );
        cipher.init( forEncryption, keyParam );
        // getOutputSize only gives an upper bound on the output; the real byte count is added up
        // in outputLen from processBytes and then doFinal.
        byte[] output = new byte[cipher.getOutputSize( cipherText.length )];
        int outputLen = cipher.processBytes( cipherText, 0, cipherText.length, output, 0 );
        try
        {
            outputLen += cipher.doFinal( output, outputLen );
            // When the buffer is longer than what was written, only the written bytes are kept:
            // with a 48-byte buffer and outputLen 37, a new 37-byte array is returned.
            if ( outputLen < output.length )
            {
                byte[] trimmed = new byte[outputLen];
                System.arraycopy( output, 0, trimmed, 0, outputLen );
                output = trimmed;
            }
        }
        catch ( Exception e )
        {
            // Any exception from doFinal makes the method return null rather than throw, so
            // callers must check for null.
            output = null;
        }
        return output;
    }

    private byte[] applyRsa( byte[] cipherText, BigNumber keyModulus )
    {
        RsaKeyParams keyParam = new RsaKeyParams( false, keyModulus, publicExponent );
        // The key is re-initialised with the given modulus on every call, so a modulus from an
        // earlier call is not reused.
        rsaEngine.init( true, keyParam );
        // result stays null when processBlock throws CodecException, because that exception is
        // caught and dropped.
        byte[] result = null;
        try
        {
            result = rsaEngine.processBlock( cipherText, 0, cipherText.length );
        }
        catch ( CodecException e )
        {
        }
        return result;
    }

    public int countTrailingZeros( byte[] data )
    {
        int count = 0;
        // Counts zero bytes scanning back from the end: [5, 0, 0] gives 2, an all-zero array gives
        // its length, and an empty array gives 0.
        while ( count < data.length && data[data.length - 1 - count] == 0 )
            ++count;
        return count;
    }

    public String rsaEncryptToString( byte[] cipherText, BigNumber keyModulus )
    {
        byte[] encoded = encode( applyRsa( cipherText, keyModulus ) );
        return new String( encoded );
    }

    public byte[] decryptMessage( byte[] base64CipherText, byte[] rawDecodeKeyMaterial )
    {
        byte[] encoded = decode( base64CipherText );
        // A new Java array, so the IV passed to decrypt is 16 bytes of zero.
        byte[] iv = new byte[16];
        byte[] decoded = decrypt( encoded, rawDecodeKeyMaterial, iv );
        // drop the leading IV-sized block; runCipher has already removed the padding
        byte[] arr = new byte[decoded.length - iv.length];
        // The decrypted data must be at least 16 bytes long; otherwise the length of arr is
        // negative and the array allocation throws.
        System.arraycopy( decoded, iv.length, arr, 0, arr.length );
        return arr;
    }

    public byte[] encrypt( byte[] plainText, byte[] key, byte[] iv )
    {
        return runCipher( true, plainText, key, iv );
    }

    public byte[] generateKey()
    {
        RandomSource randomSource = new RandomSource();
        byte[] randomKey = new byte[32];
        randomSource.nextBytes( randomKey );
        return randomKey;
    }

    public byte[] encode( byte[] plainText )
    {
        return Base64Util.encode( plainText );
    }

    public byte[] decrypt( byte[] cipherText, byte[] key, byte[] iv )
    {
        return runCipher( false, cipherText, key, iv );
    }

    public byte[] decode( byte[] base64Encoded )
    {
        return Base64Util.decode( base64Encoded );
    }

    public static final CryptoHelper getInstance()
    {
        return instance;
    }
}
