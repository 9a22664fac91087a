package app.crypto;

import java.util.Random;

/**
 * Static byte and array helpers.
 */
public final class CodecUtils {

  private static final Random RANDOM = new Random();

  private CodecUtils() {
  }

  /**
   * Standard Base64 text to bytes (Base64TextDecoder).
   */
  public static byte[] decodeBase64(String text) {
    return Base64TextDecoder.decode(text);
  }

  public static byte[] concat(byte[] a, byte[] b) {
    // Neither array may be null; a empty and b of 3 bytes gives a copy of b.
    byte[] result = new byte[a.length + b.length];
    System.arraycopy(a, 0, result, 0, a.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }

  public static boolean containsString(String[] list, String value) {
    if (list != null) {
      for (int i = 0; i < list.length; i++) {
        // A null entry matches only a null value.
        if (list[i] == null ? value == null : list[i].equals(value)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean containsInt(int[] list, int value) {
    if (list != null) {
      for (int i = 0; i < list.length; i++) {
        if (list[i] == value) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A random number from 0 to max - 1.
   */
  public static int randomBelow(int max) {
    // max must be positive, otherwise nextInt throws IllegalArgumentException.
    return RANDOM.nextInt(max);
  }

  /**
   * One step from value toward target: a third of the distance, at least 1, never past target.
   */
  public static int stepToward(int value, int target) {
    int distance = target - value;
    if (distance == 0) {
      return value;
    }
    // Example: from 0 toward 10 the step is 3; from 8 toward 10 it is 1. The step never exceeds
    // the distance, so target is reached exactly.
    int step = Math.max(Math.abs(distance) / 3, 1);
    return distance > 0 ? value + step : value - step;
  }
}
