/*
 * Wraps a RemoteConfig built from a string and returns its value for a key through transform.
 */
package app.crypto;

public final class TextWrapper {
    private final RemoteConfig inner;

    public TextWrapper(String str) {
        this.inner = new RemoteConfig(str);
    }

    public final String transform(String str) {
        return this.inner.getValue(str);
    }
}
