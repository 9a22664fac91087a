/*
 * Adapts a CipherEngine to the ByteTransform interface. init creates the engine on first use and
 * configures it. process converts the input slice, runs it through one block operation and
 * converts the result back.
 */
package app.payment;

public class DigestWrapper implements ByteTransform
{
    private CipherEngine engine;

    @Override
    public void init( boolean forEncryption, Toggle toggle )
    {
        // A later init reuses the same engine and only reconfigures it.
        if ( engine == null )
            engine = new CipherEngine();
        engine.init( forEncryption, toggle );
    }

    @Override
    public byte[] process( byte[] input, int offset, int length )
    {
        // process needs init to have run first, and getOutputSize and getBlockSize read from the
        // engine, so they need it too.
        if ( engine == null )
            throw new IllegalStateException();
        return engine.convertOutput( engine.processBlock( engine.convertInput( input, offset, length ) ) );
    }

    @Override
    public int getOutputSize()
    {
        return engine.getOutputSize();
    }

    @Override
    public int getBlockSize()
    {
        return engine.getBlockSize();
    }
}
