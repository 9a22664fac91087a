package app.crypto;

/**
 * Cipher parameters together with the random source the padding uses.
 */
public class ParametersWithRandom implements CipherParameters {

  private final CipherParameters parameters;
  private final EntropyRandom random;

  /**
   * Neither argument is checked; the getters return the same objects.
   */
  public ParametersWithRandom(CipherParameters parameters, EntropyRandom random) {
    this.parameters = parameters;
    this.random = random;
  }

  public EntropyRandom getRandom() {
    return random;
  }

  public CipherParameters getParameters() {
    return parameters;
  }
}
