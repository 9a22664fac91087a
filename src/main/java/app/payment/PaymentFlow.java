package app.payment;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Padded buffered block cipher: hands the chained mode and padding on to javax.crypto.
 */
public class PaymentFlow implements BufferedCipher {
	private final String transformation;
	private final String algorithm;
	private Cipher cipher;

	public PaymentFlow(BlockAdapter mode, PaddingScheme padding) {
		// The part before the slash, e.g. "AES" from "AES/CBC". A name without a slash throws
		// StringIndexOutOfBoundsException.
		algorithm = mode.getAlgorithmName().substring(0, mode.getAlgorithmName().indexOf('/'));
		// Example: "AES/CBC/PKCS5Padding".
		transformation = mode.getAlgorithmName() + "/" + padding.getPaddingName();
	}

	@Override
	public void init(boolean forEncryption, Toggle params) {
		IvParams ivParams = (IvParams) params;
		try {
			// A new Cipher is made on every init, so the object can be reused with a fresh key and
			// IV.
			cipher = Cipher.getInstance(transformation);
			cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(ivParams.getParameters().getKey(), algorithm),
					new IvParameterSpec(ivParams.getIV()));
		} catch (Exception e) {
			// Checked setup errors become unchecked, keeping only their text.
			throw new IllegalArgumentException(e.toString());
		}
	}

	@Override
	public int getOutputSize(int length) {
		// Call only after init, which creates the cipher.
		return cipher.getOutputSize(length);
	}

	@Override
	public int processBytes(byte[] in, int inOff, int length, byte[] out, int outOff) {
		try {
			return cipher.update(in, inOff, length, out, outOff);
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}

	@Override
	public int doFinal(byte[] out, int outOff) throws CodecException {
		try {
			return cipher.doFinal(out, outOff);
		} catch (Exception e) {
			throw new CodecException(e.toString());
		}
	}
}
