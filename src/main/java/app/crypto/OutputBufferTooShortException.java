/*
 * Thrown when an output array lacks room, or when decryption input is not block aligned.
 */
package app.crypto;

public class OutputBufferTooShortException extends CryptoException {

}
