package app.crypto;

/**
 * a key held as a private copy of the given bytes.
 */
public class KeyParameter
    implements CipherParameters {
    private byte[] key;


    public KeyParameter(byte[] key) {
        this(key, 0, key.length);
    }


    /**
     * Copies keyLen bytes from keyOff, so later changes to the caller's array do not reach the
     * key.
     */
    public KeyParameter(byte[] key, int keyOff, int keyLen) {
        this.key = new byte[keyLen];
        
        System.arraycopy(key, keyOff, this.key, 0, keyLen);
    }

    /**
     * return the key.
     *
     * @return the key.
     */
    public byte[] getKey() {
        return key;
    }
}
