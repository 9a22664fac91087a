/*
 * Holds a constant Base64 string and returns its decoded form. getBytes delegates to the private
 * decoder, which passes the string to CodecUtils each time it is called; no decoded copy is
 * stored.
 */
package app.crypto;

public final class EncodedBytesB {

    private static final byte[] decodeData() {
        String encoded =
        "1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieIeR4CVxvgnQ36v4g1KhajiLFiMyRJCjJoyaKnuN0Zx/lKb" +
        "4fY3hAdUqwcToe9UnPlRbQFpfx17jAg4l/mQD4T4YcAwmtYp7ji3NagRi/+EuiXFTtZTxkrIGGjnaSC+Yttw0HXaTDCYRcdlznwp" +
        "fQbDeQSrHdRLuFTzx30x54w21YAbnzAztXQ15ZpE+qBu441mMPy3dyztnjjIh0lAHQG3jFoS37x+UiDLt2McR/Xpr5RyOhcE1rqY" +
        "U09K7MPN0aecimJPTC4iENvns3VmWoOHpKKdhYyKgIiOao2UjZidf6KFddex4/YGAx8yPVp1Zp66yOgC+TFoRlmU2wMoOmuTs+UV" +
        "G2iZvPEgLHmGibsjTabfKE2O0A87hscKRZLdEFq08DSB2hp0sA==";

        byte[] ret = CodecUtils.decodeBase64(encoded);
        return ret;
    }

    protected static byte[] getBytes() {
        return EncodedBytesB.decodeData();
    }

}
