package app.crypto;

/**
 * Static number helpers.
 */
public final class MathUtils {

  private MathUtils() {
  }

  public static byte[] concat(byte[] a, byte[] b) {
    return CodecUtils.concat(a, b);
  }

  /**
   * value mod modulus in 0..modulus-1, also for negative values: -7 mod 5 gives 3.
   */
  public static int positiveModulo(int value, int modulus) {
    // Java's % keeps the sign of value; a zero modulus throws ArithmeticException.
    int result = value % modulus;
    return result < 0 ? result + modulus : result;
  }

  public static int randomBelow(int max) {
    return CodecUtils.randomBelow(max);
  }
}
