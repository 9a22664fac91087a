package app.crypto;

/**
 * Checked exception for cipher failures, with or without a message.
 */
public class CipherException extends Exception {


    /**
     * base constructor.
     */
    public CipherException() {
    }

    /**
     * create a CipherException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public CipherException(String message) {
        super(message);
    }

}
