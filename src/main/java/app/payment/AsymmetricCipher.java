package app.payment;

/**
 * PKCS#1 v1.5 encryption padding (block type 2) over an RSA transform. Only public-key
 * encryption is used here.
 */
public class AsymmetricCipher {
	private final ByteTransform engine;
	private final RandomSource random = new RandomSource();
	private boolean forEncryption;

	public AsymmetricCipher(ByteTransform engine) {
		this.engine = engine;
	}

	public void init(boolean forEncryption, Toggle params) {
		this.forEncryption = forEncryption;
		engine.init(forEncryption, params);
	}

	/**
	 * Pads the data as 0x02, at least eight non-zero random bytes, 0x00, data, and encrypts it.
	 */
	public byte[] processBlock(byte[] in, int off, int length) throws CodecException {
		if (!forEncryption) {
			throw new CodecException("decryption is not supported");
		}
		int blockSize = engine.getBlockSize();
		// Ten bytes are kept for the type byte, the zero separator and at least eight padding
		// bytes.
		if (length > blockSize - 10) {
			throw new CodecException("input data too large");
		}
		byte[] block = new byte[blockSize];
		block[0] = 2;
		// Example: a 255-byte block with 32 data bytes puts the separator at index 222, after 221
		// padding bytes.
		int padEnd = blockSize - length - 1;
		byte[] one = new byte[1];
		for (int i = 1; i < padEnd; i++) {
			do {
				random.nextBytes(one);
			} while (one[0] == 0);
			block[i] = one[0];
		}
		block[padEnd] = 0;
		System.arraycopy(in, off, block, padEnd + 1, length);
		return engine.process(block, 0, blockSize);
	}
}
