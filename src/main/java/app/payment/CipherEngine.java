package app.payment;

import java.math.BigInteger;

/**
 * The RSA primitive: the input block as a number raised to the key's exponent modulo its modulus.
 */
public class CipherEngine {
	private RsaKeyParams key;
	private boolean forEncryption;

	public void init(boolean forEncryption, Toggle params) {
		this.forEncryption = forEncryption;
		this.key = (RsaKeyParams) params;
	}

	private int modulusBytes() {
		// Rounded up to whole bytes: 2048 bits give 256, and 2047 bits give 256 as well.
		return (key.getModulus().bitLength() + 7) / 8;
	}

	/**
	 * Largest input: one byte less than the modulus when encrypting, so the value stays below it.
	 */
	public int getBlockSize() {
		return forEncryption ? modulusBytes() - 1 : modulusBytes();
	}

	public int getOutputSize() {
		return forEncryption ? modulusBytes() : modulusBytes() - 1;
	}

	public BigInteger convertInput(byte[] in, int off, int length) {
		if (length > modulusBytes()) {
			throw new IllegalArgumentException("input too large for RSA cipher");
		}
		byte[] block = new byte[length];
		System.arraycopy(in, off, block, 0, length);
		BigInteger value = new BigInteger(1, block);
		// The length check alone is not enough: a full-length input can still be at or above the
		// modulus.
		if (value.compareTo(key.getModulus()) >= 0) {
			throw new IllegalArgumentException("input too large for RSA cipher");
		}
		return value;
	}

	public BigInteger processBlock(BigInteger input) {
		return input.modPow(key.getExponent(), key.getModulus());
	}

	/**
	 * Big-endian bytes without a sign byte; an encrypted block is left-padded to the modulus length.
	 */
	public byte[] convertOutput(BigInteger result) {
		byte[] raw = result.toByteArray();
		// toByteArray may prepend a zero sign byte, which is dropped; zero itself keeps its single
		// byte.
		int start = raw.length > 1 && raw[0] == 0 ? 1 : 0;
		int length = raw.length - start;
		// Example: a 254-byte result under a 256-byte modulus gets two leading zeros when
		// encrypting. Decrypted output keeps no leading zeros.
		int size = forEncryption ? Math.max(length, getOutputSize()) : length;
		byte[] out = new byte[size];
		System.arraycopy(raw, start, out, size - length, length);
		return out;
	}
}
