package app.crypto;

import java.math.BigInteger;

/**
 * An RSA key: modulus and exponent; the flag tells a private key from a public one.
 */
public class RsaKeyParameters extends BooleanParameter {

  private final BigInteger modulus;
  private final BigInteger exponent;

  /**
   * Modulus and exponent are stored as given, with no checks.
   */
  public RsaKeyParameters(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
    super(isPrivate);
    this.modulus = modulus;
    this.exponent = exponent;
  }

  public BigInteger getModulus() {
    return modulus;
  }

  public BigInteger getExponent() {
    return exponent;
  }
}
