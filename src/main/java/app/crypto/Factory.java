/*
 * Creates instances on demand; run performs no work.
 */
package app.crypto;

public final class Factory {

	public static Factory create() {
		return new Factory();
	}

	public void run() {
	}
}
