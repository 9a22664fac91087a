/*
 * Password-keyed byte transform in two layers. encrypt first shifts each byte by a repeating key
 * byte plus its 1-based position, then walks a 256-entry permutation seeded from the password with
 * a running index. decrypt undoes the same layers in reverse order. Each call rebuilds the
 * permutation and key bytes from the password, so encrypt and decrypt must be given the same
 * password.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

public final class ScrambleCipher {

    private static final LogTag logTag = Log2.createTag(ScrambleCipher.class, 1104652016);

    private static final ScrambleCipher instance = new ScrambleCipher();

    public static final ScrambleCipher getInstance() {
        return instance;
    }

    private ScrambleCipher() {
    }

    public byte[] encrypt(byte[] input, String password) {
        return unscramble(transformBytes(input, password, true), password);
    }

    public byte[] decrypt(byte[] ciphertext, String password) {
        return transformBytes(scramble(ciphertext, password), password, false);
    }

    /**
     * The running index i adds up the signed input bytes, and each output is the permutation entry
     * at i mod 256; for example, inputs 3 then 5 give sub[3] and then sub[8].
     */
    private byte[] scramble(byte[] input, String password) {
        final byte[] sub = buildSubstitution(password);
        final byte[] output = new byte[input.length];
        int i = 0;
        for (int j = 0; j < output.length; j++) {
            i += input[j];
            i = wrapIndex(i, sub.length);
            output[j] = sub[i];
        }

        return output;
    }

    /**
     * For each byte, counts steps forward from the running index until that byte is found in the
     * permutation. The step count is the output and also advances the index, which is what
     * scramble adds back when it undoes this.
     */
    private byte[] unscramble(byte[] input, String password) {
        final byte[] sub = buildSubstitution(password);
        final byte out[] = new byte[input.length];
        int i = 0;
        for (int j = 0; j < input.length; j++) {
            int ix = indexOfByte(sub, i, input[j]);
            out[j] = (byte) ix;
            i += ix;
            i = wrapIndex(i, sub.length);
        }
        return out;
    }

    /**
     * Always ends, because the permutation holds each of the 256 byte values once. A count above
     * 127 comes out negative as a byte, yet scramble's addition still lands on the same index mod
     * 256.
     */
    private byte indexOfByte(byte[] sub, int start, byte v) {
        int i = 0;
        while (sub[wrapIndex(start + i, sub.length)] != v) {
            i++;
        }
        return (byte) i;
    }

    /**
     * Maps any int into 0..len-1: negative values are raised by len until they are no longer
     * negative, so -3 with len 256 gives 253.
     */
    private int wrapIndex(int i, final int len) {
        while (i < 0) {
            i += len;
        }
        return i % len;
    }

    /**
     * Draws the values -128..127 without replacement, using a Random seeded from the password,
     * which gives a permutation. java.util.Random is deterministic for a given seed, so the same
     * password always gives the same order.
     */
    private byte[] buildSubstitution(final String input) {
        final Vector set = new Vector(256);
        for (int i = 0; i < 256; i++) {
            set.addElement(new Byte((byte) (i - 128)));
        }

        final long seed = seedFromKey(input);
        final Random r = new Random(seed);
        final byte[] byteSet = new byte[256];
        for (int j = 0; j < 256; j++) {
            final int index = nextIndex(r, set.size());
            final Byte b = (Byte) set.elementAt(index);
            set.removeElementAt(index);
            byteSet[j] = b;
        }
        return byteSet;
    }

    /**
     * The remainder of k by m has absolute value below m, so the index always falls in 0..m-1.
     */
    private int nextIndex(Random r, final int m) {
        final int k = r.nextInt();
        return Math.abs(k % m);
    }

    /**
     * Product of 1979 and every password byte, wrapping on long overflow; for example, "AB" (65,
     * 66) gives 1979 * 65 * 66 = 8489910.
     */
    private long seedFromKey(final String input) {
        long seed = 1979L; // some prime
        final byte buf[] = input.getBytes();
        for (int i = 0; i < buf.length; i++) {
            seed *= (long) buf[i];
        }
        return seed;
    }

    private byte[] transformBytes(byte[] input, String password, boolean encrypt) {
        ByteArrayInputStream in = new ByteArrayInputStream(input);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (transformStream(in, password, out, encrypt)) {
            return out.toByteArray();
        }
        return null;
    }

    private boolean transformStream(InputStream in, String password,
            OutputStream out, boolean encrypt) {
        boolean success = false;
        byte[] key = password.getBytes();
        try {
            int offset = 0;
            int keyIndex = 0;
            while (true) {
                int b = in.read();
                if (b == -1) {
                    break;
                }
                // The offset is 1-based, so the first byte is shifted by key[0] + 1.
                offset++;
                if (encrypt) {
                    b += key[keyIndex] + offset;
                } else {
                    b -= key[keyIndex] + offset;
                }
                keyIndex++;
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                // write keeps only the low 8 bits, so the shift wraps modulo 256: 200 + 65 + 1 =
                // 266 is stored as 10, and decrypting computes 10 - 66 = -56, whose low 8 bits are
                // 200 again.
                out.write(b);
            }
            success = true;
        } catch (Exception e) {
            Log2.logError(logTag, "encode", e);
        }
        return success;
    }
}
