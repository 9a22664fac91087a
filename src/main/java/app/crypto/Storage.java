package app.crypto;

/**
 * Byte arrays kept under names.
 */
public interface Storage {

  /**
   * exists can be true while read2 still gives null for data that cannot be read.
   */
  boolean exists(String name);

  /**
   * The stored bytes, or null when they cannot be read.
   */
  byte[] read2(String name);

  /**
   * False when the data could not be stored.
   */
  boolean write2(String name, byte[] data);
}
