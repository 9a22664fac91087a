package app.payment;

import java.math.BigInteger;

/**
 * Arbitrary-precision integer given as decimal digits.
 */
public class BigNumber extends BigInteger {
	/**
	 * Radix 10 only; a malformed string throws NumberFormatException.
	 */
	public BigNumber(String decimal) {
		super(decimal);
	}
}
