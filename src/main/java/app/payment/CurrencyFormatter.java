/*
 * Formats amount strings for display with thousand groups and a currency suffix.
 */
package app.payment;

public final class CurrencyFormatter extends TextFormatter {

	private String suffix;

	protected CurrencyFormatter(final String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Groups integer digits in threes from the right with spaces and keeps any decimal part,
	 * writing ".-" when it is absent or ".00". For example, "1500" gives "1 500.-" and
	 * "1234567.25" gives "1 234 567.25". The i > 0 test stops a space before the first digit.
	 */
	public static String formatAmount(String amount) {
		String decimalPart;
		final int pos = amount.indexOf('.');
		if (pos > 0) {
			decimalPart = amount.substring(pos, amount.length());
			amount = amount.substring(0, pos);
		} else {
			decimalPart = "";
		}

		final StringBuffer intPart = new StringBuffer();
		final int intLength = amount.length();
		if (intLength > 3) {
			final StringBuffer sb = intPart;
			sb.setLength(0);
			sb.append(amount.charAt(intLength - 1));
			int counter = 1;
			for (int i = intLength - 2; i >= 0; i--) {
				sb.insert(0, amount.charAt(i));
				counter += 1;
				if (i > 0 && counter % 3 == 0) {
					sb.insert(0, ' ');
					counter = 0;
				}
			}

			amount = sb.toString();
		}

		if (decimalPart.length() == 0 || decimalPart.equals(".00")) {
			decimalPart = ".-";
		}
		amount += decimalPart;

		return amount;
	}

	protected void setSuffix(final String suffix) {
		this.suffix = suffix;
	}

	@Override
	public String format(String amount) {
		amount = formatAmount(amount);
		amount += " " + suffix;
		return amount;
	}

}
