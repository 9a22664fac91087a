/*
 * Checked CipherException thrown when a decoded block's padding or type fails validation.
 */
package app.crypto;

public class InvalidPaddingException
        extends CipherException {

}
