package app.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES block cipher for the chaining modes: one 16-byte block at a time through the platform's
 * "AES/ECB/NoPadding" Cipher.
 */
public class AesEngine implements CipherMode {

  private static final int BLOCK_SIZE = 16;

  private Cipher cipher;

  public void init(boolean isEncryption, CipherParameters params) {
    if (!(params instanceof KeyParameter)) {
      throw new IllegalArgumentException("AES needs a KeyParameter");
    }
    try {
      // One whole block per call through ECB with no padding is the bare block cipher; chaining is
      // left to the mode that uses this engine.
      cipher = Cipher.getInstance("AES/ECB/NoPadding");
      cipher.init(isEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
          new SecretKeySpec(((KeyParameter) params).getKey(), "AES"));
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException("AES init failed: " + e.getMessage());
    }
  }

  public String getAlgorithmName() {
    return "AES";
  }

  public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
    if (cipher == null) {
      throw new IllegalStateException("AES not initialised");
    }
    // Exactly 16 bytes are read from inOff; a shorter tail is an error and is never padded.
    if (inOff + BLOCK_SIZE > in.length) {
      throw new CryptoException("input buffer too short");
    }
    if (outOff + BLOCK_SIZE > out.length) {
      throw new OutputBufferTooShortException();
    }
    try {
      return cipher.update(in, inOff, BLOCK_SIZE, out, outOff);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  public int getBlockSize() {
    return BLOCK_SIZE;
  }

  /**
   * ECB keeps no state between blocks, so there is nothing to reset.
   */
  public void reset() {
  }
}
