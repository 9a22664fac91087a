/*
 * Holds the longest of these constant Base64 strings and returns its decoded bytes. The text is
 * split into concatenated literals only for line length; the pieces join into one string before
 * decoding. getBytes delegates to the private decoder, which hands the whole string to CodecUtils
 * on every call and keeps no decoded copy. Callers therefore pay the decoding cost each time and
 * receive whatever array CodecUtils produces for that call.
 */
package app.crypto;

public final class EncodedBytesC {

    /**
     * The concatenated literals form one continuous Base64 string, so a piece must not be
     * reordered or trimmed; the padding sits only at the very end.
     */
    private static final byte[] decodeData() {
        String encoded =
        "1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieIeR4Ccuf4gR4C35w1NUd8L" +
        "Qn28weJlr+4qNWyvKGu4CgyQ1C9twA4gqggUqPwDdZvwSNVKtR9+0zmZyxTPD4T4YcAwmhVBoji3" +
        "NagRi/9FiwB4JbhSvknNO75RyVPXONo8q4zwmhaxRcNW+YEbryDSg9toKOJuGb1L7qE544cIykzE" +
        "axX0uoYn5Gw5xmBs/NF7QdKoffmqj20g74loB5xgJyMB3buIWiH0t2McR/HYwZl2SCb06odZWkxA" +
        "Iwvo0apsJAv1FBklAwDT7KaAzJuwl515m51ZSm6MfItwm2c8QEeDpc7J49MJ7Rg+GVhqeKGEg/To" +
        "Ii5ZWqGW0gn1RWiHwfTd+0yXtPACWmCt9fJTh7cCBxFKhvc9m+0hRKX9MFSCIjSd+jln0zZ04vQ7" +
        "pBiAygN66DFrmPRT51DRRp3qa+cYrRV5+DGGTYYWmgBc7He3W9JF01qXCZ08z0SvTug36nDyj+ZC" +
        "zVsewXQMlSfQM/OAIsAusaYY2X8Wtm3erEf3o17IZzMCtlsJzk0p0pBK1FwTzbyJUPu7tWwu87x4" +
        "Sg2lVXcU6qRzfEIT57+Kaz0ju4iAZS4MJPnZvKN9bU4Eu6GKqKyuoIdld1ZVTA/rOQoYFgnzEfwH" +
        "ChjZz/gSHBsROzJJWDMQHCtvl73P9gkgL01gUj1XdJPmHVJzqcvxDzxecK/ZGEZrodHhMWma29z6" +
        "ipvpI3Kt7CNppM8nasIJR5bfCHHCDGa/zxSK8USsAFioB1ufEGzdPZT8XqAijO9ilc42oQ6vNLcm" +
        "qhqO+nXlOtBdySzGSMNOmQHbNs5S63D5egqP+aRGxz/uhRW1VKo18Z435X8ds1jycTHofgvPeyDV" +
        "SsVvHMuudTrrsWMZx4Q21qV4/uipbynxfihE4buBXCPusYNK/+PLZmU7FuXCozsIBvXQwJx8VDsX" +
        "4drXh5uGdlpMA8Csm4yxusG0vLComJeLZo+Ai4+Ai4OdbJ6ao4V117ra5gcUJS5GU0eJk7fU3gIT" +
        "Ri55jrDqzOMrZInD6RM1ZoyZ9BdUiq3qFGBhxfMuQk2HxDZpzSJjuftBf8wOL0mSEVLCEnK1+WWu" +
        "/Fy6EV7FDg==";

        byte[] ret = CodecUtils.decodeBase64(encoded);
        return ret;
    }

    protected static byte[] getBytes() {
        return EncodedBytesC.decodeData();
    }

}
