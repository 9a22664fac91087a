package app.crypto;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes or decodes part of a byte array into an output stream.
 */
public interface StreamTransform {

    /**
     * Both methods read length bytes of the array from dstart and write to out; I/O failures
     * propagate as IOException.
     */
    public int encode (byte[] encrypt ,int dstart, int length, OutputStream out)
    throws IOException;

    public int decode (byte[] decrypt ,int dstart, int length, OutputStream out)
    throws IOException;

}
