/*
 * Destination that Log2 writes to once one is set, with plain, tagged and error-carrying variants.
 */
package app.crypto;

public interface LogSink {

    public void write(String message);

    public void writeTagged(String tag, String message);

    public void writeTaggedError(String tag, String message, Throwable error);

    public void writeError(String message, Throwable error);
}
