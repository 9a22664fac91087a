package app.crypto;

/**
 * Cipher parameters together with an initialisation vector for a chaining mode.
 */
public class ParametersWithSalt implements CipherParameters {

  private final CipherParameters parameters;
  private final byte[] salt;

  public ParametersWithSalt(CipherParameters parameters, byte[] salt) {
    this.parameters = parameters;
    // Copied, so later changes to the caller's array do not reach the parameters; getSalt returns
    // this copy itself.
    this.salt = salt.clone();
  }

  public byte[] getSalt() {
    return salt;
  }

  public CipherParameters getParameters() {
    return parameters;
  }
}
