package app.payment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Util {
    private static final StreamCodec coder = new Base64Coder();

    /**
     * encode the input data producing a base 64 encoded byte array.
     *
     * @return a byte array containing the base 64 encoded data.
     */
    public static byte[] encode(byte[] data) {
        // (n+2)/3*4 is the exact encoded size, so 5 bytes give 8 chars.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream((data.length + 2) / 3 * 4);

        try {
            coder.encode(data, 0, data.length, bOut);
        } catch (IOException e) {
            // The checked IOException surfaces as an unchecked RuntimeException.
            throw new RuntimeException();
        }
        return bOut.toByteArray();
    }

    /**
     * decode the base 64 encoded input data. It is assumed the input data is valid.
     *
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(byte[] data) {
        // n/4*3 ignores padding, so 8 chars estimate 6 bytes, or fewer with '='. The stream grows
        // if needed.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream((data.length / 4) * 3);

        try {
            coder.decode(data, 0, data.length, bOut);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        return bOut.toByteArray();
    }
}
