package app.crypto;

import java.math.BigInteger;

/**
 * Raw RSA: one block is the number input^exponent mod modulus. When encrypting, a block holds one
 * byte less than the modulus and the output is as long as the modulus; decrypting the other way
 * round.
 */
public class RsaEngine implements BlockTransform {

  private RsaKeyParameters key;
  private boolean encrypting;

  public void init(boolean isEncryption, CipherParameters params) {
    // The random source is unwrapped and ignored, as raw RSA uses no randomness.
    if (params instanceof ParametersWithRandom) {
      params = ((ParametersWithRandom) params).getParameters();
    }
    key = (RsaKeyParameters) params;
    encrypting = isEncryption;
  }

  private int modulusLength() {
    // Modulus length in whole bytes: 2048 bits gives 256, and 2047 bits also gives 256.
    return (key.getModulus().bitLength() + 7) / 8;
  }

  public int getBlockSize() {
    return encrypting ? modulusLength() - 1 : modulusLength();
  }

  public int getOutputSize() {
    return encrypting ? modulusLength() : modulusLength() - 1;
  }

  public byte[] processBytes(byte[] data, int off, int len) {
    // Only a quick length check. The comparison with the modulus below catches inputs of full
    // length that are still too big.
    if (len > modulusLength()) {
      throw new CryptoException("input too large for RSA cipher");
    }
    byte[] block = new byte[len];
    System.arraycopy(data, off, block, 0, len);
    // Sign 1 reads the bytes as unsigned, so a leading 0xFF byte does not make the number
    // negative.
    BigInteger input = new BigInteger(1, block);
    if (input.compareTo(key.getModulus()) >= 0) {
      throw new CryptoException("input too large for RSA cipher");
    }
    byte[] output = input.modPow(key.getExponent(), key.getModulus()).toByteArray();
    if (encrypting) {
      // Left-padded with zeros to the full output size.
      int size = getOutputSize();
      if (output.length < size) {
        byte[] padded = new byte[size];
        System.arraycopy(output, 0, padded, size - output.length, output.length);
        return padded;
      }
    }
    // When decrypting, the output is never left-padded, so its length varies with the value.
    if (output.length > 1 && output[0] == 0 && (!encrypting || output.length > getOutputSize())) {
      // The sign byte of BigInteger.toByteArray is not part of the value.
      byte[] trimmed = new byte[output.length - 1];
      System.arraycopy(output, 1, trimmed, 0, trimmed.length);
      return trimmed;
    }
    return output;
  }
}
