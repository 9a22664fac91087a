package app.crypto;

import java.util.Arrays;

/**
 * Decodes Base64 text in the '+' and '/' alphabet. Null or empty input gives an empty array, and
 * valid characters that do not form whole groups give null.
 */
public final class Base64TextDecoder {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        int len = ALPHABET.length;
        for (int i = 0; i < len; i++) {
            DECODE_TABLE[ALPHABET[i]] = i;
        }
        // '=' decodes as 0 so padding adds no bits. It is still counted as padding below.
        DECODE_TABLE[61] = 0;
    }

    public static final byte[] decode(String data) {
        int length = data != null ? data.length() : 0;
        if (length == 0) {
            return new byte[0];
        }
        int invalidCount = 0;
        for (int i = 0; i < length; i++) {
            // Characters outside the table are skipped, which tolerates line breaks. The charAt
            // index needs chars below 256.
            if (DECODE_TABLE[data.charAt(i)] < 0) {
                invalidCount++;
            }
        }
        // Valid characters must form whole 4-character groups, otherwise null is returned.
        if ((length - invalidCount) % 4 != 0) {
            return null;
        }
        // Count the '=' padding at the end of the input
        int paddingCount = 0;
        int index = length;
        // The scan stops before index 0, so the first character is never counted as padding.
        while (index > 1) {
            index--;
            // Scans back over trailing zero-valued and unknown characters, counting '='. 'A' also
            // decodes to 0, so it does not stop the scan.
            if (DECODE_TABLE[data.charAt(index)] > 0) {
                break;
            }
            if (data.charAt(index) == '=') {
                paddingCount++;
            }
        }
        // For example, "QUI=" has 4 valid characters: 4*6/8 = 3, minus 1 padding = 2 bytes.
        int outputLength = ((length - invalidCount) * 6 >> 3) - paddingCount;
        // With two pads, as in "QQ==", 3 - 2 = 1 byte is produced.
        byte[] result = new byte[outputLength];
        int srcIndex = 0;
        int dstIndex = 0;
        // The zero bits that '=' adds to the last group are never written, because the loop stops
        // at outputLength.
        while (dstIndex < outputLength) {
            int value = 0;
            for (int j = 0; j < 4; j++) {
                int sextet = DECODE_TABLE[data.charAt(srcIndex++)];
                if (sextet >= 0) {
                    value |= sextet << 18 - j * 6;
                } else {
                    // Skipped characters do not use up a group position.
                    j--;
                }
            }
            result[dstIndex++] = (byte) (value >> 16);
            if (dstIndex < outputLength) {
                result[dstIndex++] = (byte) (value >> 8);
                if (dstIndex < outputLength) {
                    result[dstIndex++] = (byte) value;
                }
            }
        }
        return result;
    }
}
