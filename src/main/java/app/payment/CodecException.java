package app.payment;

/**
 * Thrown when a block cannot be encoded or decoded.
 */
public class CodecException extends Exception {
	public CodecException(String message) {
		super(message);
	}
}
