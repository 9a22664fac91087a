/*
 * Holds a constant Base64 string and hands out its decoded bytes to callers in this package.
 * getBytes delegates to the private decoder, which runs the string through CodecUtils on every
 * call instead of keeping the result in a field.
 */
package app.crypto;

public final class EncodedBytesA {

    private static final byte[] decodeData() {
        String encoded =
        "1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoChyOkUVne46A1OgLr0" +
        "G2GczQ9Ljb8LG7XtMHfC0wCP5TB4j9IhtfZNnflCZfRVq/1mfhWAmT2P8BKSximPKq0mngtu4lCQ" +
        "57D+gQN652XdZqAPs0DMTcRMziJ2+X863IQBmv6HEIZu2osRsyCyg9toKeNyHZMuyTrafVUBx3wi" +
        "qlD2iY4E05FA0YBu441YMPevSQG5RwTEuZBlPALNjVkVumyQMxP1xpxnPgX0ilVPOicD5Lqcbina" +
        "up21r66dhWY1PAPXHeLr5NbBmqu7cl55jI+LgGN+WSoqLWV/nq21trDh5ejQxi4VQFtvfIK/z94R" +
        "7Pw7cpm50uQtSWRkW4GqCDmVw9YrU3qGoCwojsbjQnSl+vcpe+stVL35NFRrsfp4yUWTyCeF2CF7" +
        "z/Uy4QCJ5CaS/V2zGnvtEGjgdt4tph6L7mLQEFC/Mdhd6GzdMthIxRt/VaY8y0enWNNb+0PAaAmj" +
        "KpVR12rWOctgKtWSD7liAJQ52EnRy0MMlUsAqkr7pmLPcUEWq20u5JBNBI0WzrxsP/3ZkE0ExZ1U" +
        "K/Gsg0sb66iEVRz0xp5mSAyziQ==";

        byte[] ret = CodecUtils.decodeBase64(encoded);
        return ret;
    }

    /**
     * Static and protected, so classes in this package can read the bytes without an instance.
     * Each call repeats the decode.
     */
    protected static byte[] getBytes() {
        return EncodedBytesA.decodeData();

    }

}
