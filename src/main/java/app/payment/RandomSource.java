package app.payment;

import java.security.SecureRandom;

/**
 * Cryptographically strong random bytes.
 */
public class RandomSource extends SecureRandom {
}
