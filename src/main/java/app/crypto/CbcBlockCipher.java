package app.crypto;

/**
 * implements Cipher-Block-Chaining (CBC) mode on top of a simple cipher.
 */
public class CbcBlockCipher implements CipherMode {
	private int blockSize;

	private CipherMode cipher = null;

	private boolean encrypting;

	private byte[] iv;

	private byte[] cbcV; // the current CBC vector

	private byte[] cbcNextV; // the next CBC vector

	/**
	 * Basic constructor.
	 * 
	 * @param cipher
	 *            the block cipher to be used as the basis of chaining.
	 */
	public CbcBlockCipher(CipherMode cipher) {
		this.cipher = cipher;
		blockSize = cipher.getBlockSize();

		// All buffers are sized once from the wrapped cipher. iv keeps its contents until init
		// copies an IV in.
		iv = new byte[blockSize];
		cbcV = new byte[blockSize];
		cbcNextV = new byte[blockSize];
	}

	/**
	 * initialise the chaining vector and the underlying cipher.
	 * 
	 * @param encrypting
	 *            if true the cipher is initialised for encryption, if false for
	 *            decryption.
	 * @param params
	 *            the key and other data required by the cipher.
	 * 
	 * @exception IllegalArgumentException
	 *                if the IV length differs from the block size.
	 */
	@Override
	public void init(boolean encrypting, CipherParameters params) {
		this.encrypting = encrypting;

		// With a salt, the salt is the IV and must match the block size. Without one, the IV
		// already stored is kept.
		if (params instanceof ParametersWithSalt) {
			ParametersWithSalt ivParam = (ParametersWithSalt) params;
			byte[] iv = ivParam.getSalt();

			if (iv.length != blockSize) {
				throw new IllegalArgumentException();
			}

			System.arraycopy(iv, 0, this.iv, 0, iv.length);

			// reset must follow the copy so that the chaining vector starts from the new IV.
			reset();

			cipher.init(encrypting, ivParam.getParameters());
		} else {
			reset();

			cipher.init(encrypting, params);
		}
	}

	/**
	 * return the algorithm name and mode.
	 * 
	 * @return the name of the underlying algorithm followed by "/CBC".
	 */
	@Override
	public String getAlgorithmName() {
		return cipher.getAlgorithmName() + "/CBC";
	}

	/**
	 * return the block size of the underlying cipher.
	 * 
	 * @return the block size of the underlying cipher.
	 */
	@Override
	public int getBlockSize() {
		return cipher.getBlockSize();
	}

	/**
	 * process one block of input from the array in and write it to the out
	 * array.
	 * 
	 * @param in
	 *            the array containing the input data.
	 * @param inOff
	 *            offset into the in array the data starts at.
	 * @param out
	 *            the array the output data will be copied into.
	 * @param outOff
	 *            the offset into the out array the output will start at.
	 * @exception OutputBufferTooShortException
	 *                if there isn't enough data in in.
	 * @return the number of bytes processed and produced.
	 */
	@Override
	public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
		return encrypting ? encryptBlock(in, inOff, out, outOff) : decryptBlock(
				in, inOff, out, outOff);
	}

	/**
	 * reset the chaining vector back to the IV and reset the underlying cipher.
	 */
	@Override
	public void reset() {
		System.arraycopy(iv, 0, cbcV, 0, iv.length);
		cipher.reset();
	}

	/**
	 * Do the appropriate chaining step for CBC mode encryption.
	 * 
	 * @param in
	 *            the array containing the data to be encrypted.
	 * @param inOff
	 *            offset into the in array the data starts at.
	 * @param out
	 *            the array the encrypted data will be copied into.
	 * @param outOff
	 *            the offset into the out array the output will start at.
	 * @exception OutputBufferTooShortException
	 *                if there isn't enough data in in.
	 * @return the number of bytes processed and produced.
	 */
	private int encryptBlock(byte[] in, int inOff, byte[] out, int outOff) {

		// Only the input length is checked here. The output array must already have room for a
		// block at outOff.
		if (blockSize + inOff > in.length) {
			throw new OutputBufferTooShortException();
		}

		//
		// XOR the cbcV and the input,
		// then encrypt the cbcV
		//
		for (int i = 0; i < blockSize; i++) {
			// cbcV now holds plaintext XOR the previous ciphertext, and it is the input that gets
			// encrypted.
			cbcV[i] ^= in[inOff + i];
		}

		int length = cipher.processBlock(cbcV, 0, out, outOff);

		//
		// copy ciphertext to cbcV
		//
		System.arraycopy(out, outOff, cbcV, 0, cbcV.length);

		return length;
	}

	/**
	 * Do the appropriate chaining step for CBC mode decryption.
	 * 
	 * @param in
	 *            the array containing the data to be decrypted.
	 * @param inOff
	 *            offset into the in array the data starts at.
	 * @param out
	 *            the array the decrypted data will be copied into.
	 * @param outOff
	 *            the offset into the out array the output will start at.
	 * @exception OutputBufferTooShortException
	 *                if there isn't enough data in in.
	 * @return the number of bytes processed and produced.
	 */
	private int decryptBlock(byte[] in, int inOff, byte[] out, int outOff) {

		if (blockSize + inOff > in.length) {
			throw new OutputBufferTooShortException();
		}

		// The ciphertext is saved before decrypting, since out may be the same array as in and
		// would overwrite it before it becomes the next vector.
		System.arraycopy(in, inOff, cbcNextV, 0, blockSize);

		int length = cipher.processBlock(in, inOff, out, outOff);

		//
		// XOR the cbcV and the output
		//
		for (int i = 0; i < blockSize; i++) {
			out[outOff + i] ^= cbcV[i];
		}

		//
		// swap the back up buffer into next position
		//
		byte[] tmp;

		// Swapping avoids a copy, and the old vector buffer is reused for the next saved
		// ciphertext.
		tmp = cbcV;
		cbcV = cbcNextV;
		cbcNextV = tmp;

		return length;
	}
}
