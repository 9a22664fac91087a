package app.payment;

/**
 * Raw symmetric key bytes.
 */
public class KeyMaterial implements Toggle {
	private final byte[] key;

	public KeyMaterial(byte[] key) {
		// AES accepts 16, 24 or 32 bytes; other lengths fail at cipher init.
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
}
