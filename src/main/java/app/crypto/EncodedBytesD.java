/*
 * Holds a constant Base64 string and returns its decoded bytes. getBytes calls the private
 * decoder, which decodes through CodecUtils each time and caches nothing.
 */
package app.crypto;

public final class EncodedBytesD {

    private static final byte[] decodeData() {
        String encoded =
        "1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieLycnGt8RI4cKax9jVhrrnj" +
        "Jk1Wjsk5hOgwaqbjKVKz1AKiuip+xAxVp9xJtcgQgPxcrgJXtfZvqNc1liyoK4D0YbgkoAF04Su2" +
        "AVkjcANo7GnQTNhJzEmjPtgZjzjbUORx6HQQkSSxG8YxkiK1fSriZxOuR7N8D68or6gj6Hoz24H6" +
        "0HAd4k/xxZc2/LFk6s16NMdRCsa3jW4c8bV3FvTJkUgY4YY5XgX2tJltP+7cwZlgQBkNqXp9fkxB" +
        "JQfGxLmheGhRFtK93sGn8Li9yrSjpKN3hY2CmGxfa1s=";

        byte[] ret = CodecUtils.decodeBase64(encoded);
        return ret;
    }

    protected static byte[] getBytes() {
        return EncodedBytesD.decodeData();
    }

}
