/*
 * Wraps one boolean so it can be passed wherever CipherParameters is expected.
 */
package app.crypto;

public class BooleanParameter implements CipherParameters {
	boolean value;

	public BooleanParameter(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}
}
