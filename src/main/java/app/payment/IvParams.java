package app.payment;

/**
 * A key together with the initialisation vector of a chained cipher.
 */
public class IvParams implements Toggle {
	private final KeyMaterial parameters;
	private final byte[] iv;

	public IvParams(KeyMaterial parameters, byte[] iv) {
		this.parameters = parameters;
		// For AES/CBC in PaymentFlow the IV must be 16 bytes, or cipher init fails.
		this.iv = iv;
	}

	public KeyMaterial getParameters() {
		return parameters;
	}

	public byte[] getIV() {
		return iv;
	}
}
