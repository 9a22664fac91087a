package app.crypto;

/**
 * A generator of pseudo-random bytes that can be given more seed.
 */
public interface SeedSource {

  void addSeed(long seed);

  void addSeed(byte[] seed);

  /**
   * Fills length bytes of out, starting at offset.
   */
  void process(byte[] out, int offset, int length);
}
