package app.crypto;

/**
 * Shows an amount with grouped digits followed by a suffix such as the currency.
 */
public final class SuffixedText extends TextFormatter {

  private String suffix;

  public SuffixedText(String suffix) {
    this.suffix = suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  /**
   * Groups the integer digits in threes with spaces and turns a missing or ".00" decimal part
   * into ".-", e.g. "1234567.00" gives "1 234 567.-".
   */
  public static String normalize(String amount) {
    String decimals = "";
    int pos = amount.indexOf('.');
    if (pos > 0) {
      decimals = amount.substring(pos);
      amount = amount.substring(0, pos);
    }
    StringBuffer grouped = new StringBuffer(amount);
    // Spaces are inserted from the right so the indices to the left stay valid: "1234567" gets one
    // at 4, then at 1.
    for (int i = amount.length() - 3; i > 0; i -= 3) {
      grouped.insert(i, ' ');
    }
    // Only exactly ".00" collapses; ".5" or ".000" are kept as given.
    if (decimals.length() == 0 || decimals.equals(".00")) {
      decimals = ".-";
    }
    return grouped.toString() + decimals;
  }

  @Override
  public String transform(String amount) {
    return normalize(amount) + " " + suffix;
  }
}
