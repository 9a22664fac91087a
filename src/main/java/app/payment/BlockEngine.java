package app.payment;

/**
 * The AES block cipher, run by javax.crypto.
 */
public class BlockEngine {
	public String getAlgorithmName() {
		// PaymentFlow uses this as the key algorithm and as the first part of the transformation.
		return "AES";
	}
}
