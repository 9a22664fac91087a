package app.crypto;

/**
 * Failure inside a cipher; unchecked, so the ciphers throw it without throws clauses.
 */
public class CryptoException extends RuntimeException {

  /**
   * Without a message, getMessage() returns null.
   */
  public CryptoException() {
  }

  public CryptoException(String message) {
    super(message);
  }
}
