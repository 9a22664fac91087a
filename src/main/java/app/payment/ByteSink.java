package app.payment;

/**
 * Receives a length value and raw data chunks.
 */
public interface ByteSink
{
    /**
     * Write length information.
     */
    void processLength( long length );

    /**
     * Write message data to the sink.
     */
    void processBytes( byte[] bytes );
}
