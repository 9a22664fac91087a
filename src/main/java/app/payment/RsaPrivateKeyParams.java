/*
 * Extends the key holder with five more big-number values that are read through getters. The
 * constructor is protected, so only subclasses or the package can create one, and it passes false
 * with a null modulus and exponent to the parent.
 */
package app.payment;

public class RsaPrivateKeyParams extends RsaKeyParams
{
    private BigNumber p;
    private BigNumber q;
    private BigNumber dP;
    private BigNumber dQ;
    private BigNumber qInv;

    public BigNumber getP()
    {
        return this.p;
    }

    public BigNumber getQ()
    {
        return this.q;
    }

    public BigNumber getDP()
    {
        return this.dP;
    }

    public BigNumber getDQ()
    {
        return this.dQ;
    }

    public BigNumber getQInv()
    {
        return this.qInv;
    }

    protected RsaPrivateKeyParams()
    {
        super( false, null, null );
    }
}
