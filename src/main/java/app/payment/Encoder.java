/*
 * Singleton that turns a string into bytes through Codec.encode.
 */
package app.payment;

public final class Encoder {

	private static final Encoder INSTANCE = new Encoder();

	private Encoder() {}

	public static final Encoder getInstance() {
		return INSTANCE;
	}

	public byte[] toBytes(String s) {
		return Codec.encode(s);
	}

}
