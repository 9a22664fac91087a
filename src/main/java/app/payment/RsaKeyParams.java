/*
 * Holds an RSA modulus and exponent and passes the private/public flag up to BooleanFlag; the
 * getters return the references given to the constructor.
 */
package app.payment;

public class RsaKeyParams extends BooleanFlag
{
    private BigNumber modulus;
    private BigNumber exponent;

    public RsaKeyParams( boolean isPrivate, BigNumber modulus, BigNumber exponentValue )
    {
        super( isPrivate );
        this.modulus = modulus;
        this.exponent = exponentValue;
    }

    public BigNumber getModulus()
    {
        return this.modulus;
    }

    public BigNumber getExponent()
    {
        return this.exponent;
    }
}
