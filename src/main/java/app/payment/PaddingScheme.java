package app.payment;

/**
 * PKCS#7 block padding (javax.crypto names it PKCS5Padding for 16-byte blocks).
 */
public class PaddingScheme {
	public String getPaddingName() {
		// Becomes the third part of the transformation built in PaymentFlow.
		return "PKCS5Padding";
	}
}
