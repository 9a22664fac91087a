package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

  private static byte[] bytes(int n, int seed) {
    byte[] b = new byte[n];
    for (int i = 0; i < n; i++) {
      b[i] = (byte) (seed + i * 7);
    }
    return b;
  }

  @Test
  public void aesCbcInteroperatesWithTheJdk() throws Exception {
    byte[] key = bytes(32, 3);
    byte[] iv = bytes(16, 11);
    byte[] plain = "card 4111111111111111 exp 1230".getBytes("UTF-8");
    SecretKeySpec spec = new SecretKeySpec(key, "AES");

    // The padding fills with random bytes and ends with the pad count (ISO 10126).
    byte[] encrypted = Crypto.getInstance().encryptAes(plain, key, iv);
    Cipher jdk = Cipher.getInstance("AES/CBC/ISO10126Padding");
    jdk.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
    assertArrayEquals(plain, jdk.doFinal(encrypted));

    // The padding is taken off: the decrypted buffer is the plain text alone.
    jdk.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
    assertArrayEquals(plain, Crypto.getInstance().decryptAes(jdk.doFinal(plain), key, iv));

    // An encrypted reply drops its leading block; zero bytes at its end are its own.
    byte[] reply = new byte[19];
    reply[16] = 7;
    byte[] sealed = Crypto.getInstance().encryptAes(reply, key, new byte[16]);
    byte[] base64 = java.util.Base64.getEncoder().encode(sealed);
    assertArrayEquals(new byte[] {7, 0, 0}, Crypto.getInstance().decryptAesBase64(base64, key));
  }

  @Test
  public void rsaPkcs1EncryptionDecryptsWithTheMatchingPrivateKey() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
    byte[] pin = "1234".getBytes("UTF-8");

    Pkcs1Cipher rsa = new Pkcs1Cipher(new RsaEngine());
    rsa.init(true, new RsaKeyParameters(false, pub.getModulus(), pub.getPublicExponent()));
    byte[] encrypted = rsa.processBytes(pin, 0, pin.length);

    Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    jdk.init(Cipher.DECRYPT_MODE, pair.getPrivate());
    assertArrayEquals(pin, jdk.doFinal(encrypted));
  }

  @Test
  public void cryptoEncryptIsRsaOverTheStoredModulus() throws Exception {
    String keyName = "ICSEKK_DEMO_COMM_RSA_002_KEY";
    BigInteger modulus = RsaKeyStore.getInstance().getKey(keyName);
    byte[] encrypted = Base64.decode(Crypto.getInstance().encrypt("1234".getBytes("UTF-8"), keyName).getBytes("UTF-8"));
    assertEquals((modulus.bitLength() + 7) / 8, encrypted.length);
    assertEquals(-1, new BigInteger(1, encrypted).compareTo(modulus));
  }

  @Test
  public void rsaEncryptionKeepsALeadingZeroByteOfTheFullBlock() {
    BigInteger modulus = BigInteger.ONE.shiftLeft(1023).setBit(0);
    RsaEngine rsa = new RsaEngine();
    rsa.init(true, new RsaKeyParameters(false, modulus, BigInteger.ONE));
    byte[] in = new byte[127];
    in[0] = (byte) 0x80;
    assertEquals(128, rsa.processBytes(in, 0, in.length).length);
  }

  @Test
  public void scrambleCipherRoundTrips() throws Exception {
    byte[] data = "settings\u0000\u0001\u00ff record".getBytes("ISO-8859-1");
    byte[] encoded = ScrambleCipher.getInstance().encrypt(data, "RMSDB");
    assertFalse(Arrays.equals(data, encoded));
    assertArrayEquals(data, ScrambleCipher.getInstance().decrypt(encoded, "RMSDB"));
  }
}
