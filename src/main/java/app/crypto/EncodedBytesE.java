/*
 * Holds a constant Base64 string and returns its decoded bytes. getBytes forwards to the private
 * decoder, which runs CodecUtils on the joined literals at every call rather than storing the
 * result.
 */
package app.crypto;

public final class EncodedBytesE {

    /**
     * Only the final piece carries Base64 padding, so the literals must stay in this order and be
     * joined without separators for the decode to produce the intended bytes.
     */
    private static final byte[] decodeData() {
        String encoded =
        "I+rp5K2uw7m2vsfeJTA5VRIiM09YbIGntszf+RRfzFnKqsvtEaerxujOpe9oYaXTAjjF4A9AMWae" +
        "1Q9IJH2kznq6+0bwDGLClt4TOLwIQWrzSF6BvozhN5VaiOY5V4oOf+E+mSN3eX+G7lhKddxGxwoh" +
        "OAXph6tYknxQXM8r/umvHMvACDCQBci/3DPQdVbEQBzBlAHypw6cGqpaUzDC9uvKsU1Ehboc7WDb" +
        "kuA4zYOoQGcvPcQzltXId0vszRa6MbdXwIqtMI+UH5+1LO+p9aZBRGHn4GGWTjLfu/Xsl+DoBamc" +
        "u5x5nkYSF61Om/UpbXd1Lk/Vsa1qVOMp4PlFQq3jOPjWv9caPAm0UWODWvvOEMnPXbJhR37H0ZRU" +
        "QR/VW5JUlCN9iG3dSeTXZ7Xvt7RYiX5sAIkNwA3RUVpo1diHgDr4nRJguIr4dVfv8SL2+krJ6cjF" +
        "MbEjULQTrGV3GA3bc36k7rbhSlrSP6L7pUWs22R5k75LqKAdu7WnQW2Fb6ROYuGc7d+rWmPbpQrm" +
        "O8B8WdC4psg3aAf3KnBIIyAPQQDEkei3/zWMblGof75JH8IYMhA6aqh3BU+JXVEs8ktJIszSDY2B" +
        "U2k1rTov+6nh2c4Q0aJeDVnLVQhFoj+pL01MygeJmLYwY2ZW1k3oxxSIINPrmFz4ksnJ2GWgnZua" +
        "4+Dr5FLrDzg=";

        byte[] ret = CodecUtils.decodeBase64(encoded);
        return ret;
    }

    protected static byte[] getBytes() {
        return EncodedBytesE.decodeData();
    }

}
