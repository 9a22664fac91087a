/*
 * Unchecked exception, created with or without a message, for reporting failures without a throws
 * clause.
 */
package app.payment;

@SuppressWarnings("serial")
public class CryptoException extends RuntimeException
{
    public CryptoException()
    {
    }

    public CryptoException( String message )
    {
        super( message );
    }
}
