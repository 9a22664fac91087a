package app.crypto;

import java.security.SecureRandom;

/**
 * Random source of the ciphers and paddings: the platform's SecureRandom.
 */
public class EntropyRandom extends SecureRandom {
}
