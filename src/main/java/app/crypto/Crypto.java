package app.crypto;

import java.math.BigInteger;

/**
 * Singleton, wrapper class for Crypto operations.
 */
public final class Crypto {
	private static final LogTag LOG = Log2.createTag(Crypto.class, 1108822216);

	private static final Crypto INSTANCE = new Crypto();

	public static final Crypto getInstance() {
		return INSTANCE;
	}

	// rsa public modulus
	public static final BigInteger PUBLIC_MODULUS = 
			new BigInteger(
					"112017109530620186110113399028892002658677109384055428488972021419976163881111233051887054984087499489843449681614445821349352596408911815341018340588871800644608846459820304614695174788855881345587841565997106164443128359479097675478883716604530270991230832602276090808202935745039335566808203395441432072781");
			
	private final BigInteger PUBLIC_EXPONENT = new BigInteger("65537");
    private final Pkcs1Cipher rsaEngine = new Pkcs1Cipher(new RsaEngine());
    
    

	private Crypto() {
	}

	/**
	 * @return 32 random bytes, suitable as an Aes key
	 */
	public byte[] generateKey() {
		EntropyRandom drng = new EntropyRandom();
		byte[] data = new byte[32];
		drng.nextBytes(data);
		return data;
	}

	/**
	 * Encrypt data using Aes CBC mode with padding
	 * 
	 * @param data
	 *            to encrypt
	 * @param key
	 *            128-256 bits in length
	 * @return encrypted data, null if error
	 */
	public byte[] encryptAes(byte[] data, byte[] key, byte[] iv) {
		return aesCbcCrypt(true, data, key, iv);
	}

	/**
	 * Decrypt data using Aes CBC mode with padding
	 * 
	 * @param data
	 *            to decrypt
	 * @param key
	 *            128-256 bits in length
	 * @return decrypted data, null if error
	 */
	public byte[] decryptAes(byte[] data, byte[] key, byte[] iv) {
		return aesCbcCrypt(false, data, key, iv);
	}

	public byte[] decryptAesBase64(byte[] encryptedBase64Data, byte[] key) {
		byte[] data = base64Decode(encryptedBase64Data);
		byte[] iv = new byte[16];
		byte[] decryptedData = decryptAes(data, key, iv);

		byte[] decodedData;
		if (null == decryptedData) {
			Log2.logErrorMessage(
					LOG,
					"aesDecrypt: decryptedData is null");
			decodedData = null;
		} else {
			// drop the leading iv-sized block; aesCbcCrypt has already removed the padding
			decodedData = new byte[decryptedData.length - iv.length];
			System.arraycopy(decryptedData, iv.length, decodedData, 0,
					decodedData.length);
		}
		return decodedData;
	}

	public int trailingZeroCount(byte[] data) {
		int zeroes = 0;
		while (zeroes < data.length
				&& data[data.length - 1 - zeroes] == (byte) 0) {
			zeroes += 1;
		}
		return zeroes;
	}

	private byte[] aesCbcCrypt(boolean encrypt, byte[] data, byte[] key,
			byte[] iv) {
		BaseBufferedBlockCipher cipher = new BufferedBlockCipher(
				new CbcBlockCipher(new AesEngine()), new PkcsPadding());
		cipher.init(encrypt, new ParametersWithSalt(new KeyParameter(key), iv));

		byte[] tmp = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, tmp, 0);
		try {
			len += cipher.doFinal(tmp, len);
			if (len < tmp.length) {
				byte[] out = new byte[len];
				System.arraycopy(tmp, 0, out, 0, len);
				tmp = out;
			}
		} catch (Exception z) {
			Log2.logError(LOG, "aes doFinal", z);
			tmp = null;
		}
		return tmp;
	}

	/**
	 * Decrypt with plain Aes, without chaining
		 * 
	 * @param data
	 *            to decrypt
	 * @param key
	 *            (128, 192 or 256 bits)
	 * @return decrypted data, null if error
	 */
	public byte[] decryptAesRaw(byte[] data, byte[] key) {
		BaseBufferedBlockCipher cipher = new BaseBufferedBlockCipher(new AesEngine());
		cipher.init(false, new KeyParameter(key));

		byte[] tmp = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, tmp, 0);
		try {
			cipher.doFinal(tmp, len);
		} catch (Exception z) {
			Log2.logError(LOG, "aesDecode doFinal", z);
			tmp = null;
		}
		return tmp;
	}

	/**
	 * rsa-processes data with a key from the key store and returns the result
	 * Base64 encoded, null if error
	 */
	public String encrypt(byte[] data, String name) {
		// rsa, with the key from the key store
		byte[] rsaData = rsaProcess(data, RsaKeyStore.getInstance().getKey(
				name));
		String result;
		if (null == rsaData) {
			result = null;
		} else {
			byte[] eData = base64Encode(rsaData);
			result = new String(eData);
		}
		return result;
	}

	// internal method
	private synchronized byte[] rsaProcess(byte[] data, BigInteger privateKey) {
		RsaKeyParameters kParam = new RsaKeyParameters(false, privateKey,
				PUBLIC_EXPONENT);
		rsaEngine.init(true, kParam);
		byte[] result;
		try {
			result = rsaEngine.processBytes(data, 0, data.length);
		} catch (Exception z) {
			Log2.logError(
					LOG,
					"PKC_ENGINE.processBlock failed! data["
							+ data.length + "]", z);
	        result = null;
		}
		return result;
	}

	/**
	 * Base64 of binary data. Encodes and decodes byte arrays using Base64 encoding
	 * @param  data - binary data
	 * @return base 64 encoded binary array
	 */
	public byte[] base64Encode(byte[] data){
		return (Base64.encode(data));
	}
	
	/**
	 * Decode data encoded with Base64encode
	 * @param encodedData - binary data encoded by Base64Encode
	 * @return decoded data
	 */
	public byte[] base64Decode(byte[] encodedData){
		return (Base64.decode(encodedData));
	}

	/**
	 *
	 *
	 * @param hex - String containing hex representation of binary byte array
	 * @return  - binary data read return
	 */
	public byte[] hexToBytes(String hex) {
		int len = hex.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character
					.digit(hex.charAt(i + 1), 16));
		}
		return data;
	}
	

}
