/*
 * Static holder that cannot be instantiated; init performs no work.
 */
package app.crypto;

public final class Utils {

	private Utils() {
		super();
	}	

	public static void init() {
	}
}
