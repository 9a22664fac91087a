package app.payment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a named resource (the library's images) from the class path next to this package.
 */
public final class Codec {
	private Codec() {
	}

	/**
	 * Returns the resource's bytes, or null when there is no such resource.
	 */
	public static byte[] encode(String name) {
		// A name without a leading slash is resolved relative to this class's package.
		InputStream in = Codec.class.getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		try {
			return StreamUtil.getInstance().readAllBytes(in);
		} finally {
			// A failed close is ignored; the read has already finished or thrown.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
