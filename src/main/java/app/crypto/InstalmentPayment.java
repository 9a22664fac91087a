package app.crypto;

import java.util.Vector;

/**
 * Instalment offer that comes with a paid card payment: load() keeps the payment reply, whose
 * InstalmentData element lists the options (one child element each, with NumInstalmentPayments,
 * InstalmentAmount, TotalAmountDue, InstalmentOptionsId, ...). showOptionsDialog() lists them.
 */
public final class InstalmentPayment {

  private static final LogTag LOG = Log2.createTag(InstalmentPayment.class, 1357924680);

  private static final InstalmentPayment INSTANCE = new InstalmentPayment();

  private XmlElement reply;
  private XmlElement data;

  private InstalmentPayment() {
  }

  public static InstalmentPayment getInstance() {
    return INSTANCE;
  }

  /**
   * Keeps the payment reply (XML text) and its InstalmentData element.
   */
  public void load(String xml) {
    // Cleared first, so a reply that cannot be parsed leaves no options from an earlier payment.
    clear();
    ResponseParser parser = new ResponseParser();
    if (parser.parse(xml)) {
      reply = parser.getRoot();
      // data stays null when the reply has no InstalmentData; then no options are offered.
      data = ResponseParser.findChild(reply, "InstalmentData");
    } else {
      Log2.logErrorMessage(LOG, "instalment data not readable");
    }
  }

  public void clear() {
    reply = null;
    data = null;
  }

  public boolean isInstalmentAvailable() {
    // The options list is rebuilt on every call.
    return !getOptions().isEmpty();
  }

  /**
   * The offered options, in the order the server sent them.
   */
  Vector getOptions() {
    Vector options = new Vector();
    if (data != null) {
      Vector children = data.getChildren();
      for (int i = 0; i < children.size(); i++) {
        XmlElement child = (XmlElement) children.elementAt(i);
        // Only children that have child elements count as options; plain values next to them are
        // skipped.
        if (child.getChildren().size() > 0) {
          options.addElement(child);
        }
      }
    }
    return options;
  }

  /**
   * A value of the instalment data, or of the payment reply when the data has none.
   */
  String getValue(String name) {
    // InstalmentData is checked first, so its value wins over the same name in the reply.
    String value = data == null ? null : ResponseParser.getValue(data, name);
    if (value == null && reply != null) {
      value = ResponseParser.getValue(reply, name);
    }
    return value;
  }

  String getAmount() {
    String amount = getValue("Amount");
    // Falls back to PaymentAmount; null when the reply has neither name.
    return amount != null ? amount : getValue("PaymentAmount");
  }

  String getCurrency() {
    String currency = getValue("Currency");
    return currency != null ? currency : getValue("CurrencyCode");
  }

  /**
   * Shows the list of instalment options.
   */
  public void showOptionsDialog() {
    // Amount and currency can be null when neither name is present.
    ScreenManager.getInstance().show(
        InstalmentListScreen.isVisible().buildPage(getAmount(), getCurrency(), getOptions()));
  }

  /**
   * The amount with grouped digits and the currency after it; blank for a blank amount.
   */
  public String formatAmount(String amount, String currency) {
    if (StringUtils.isBlank(amount)) {
      return "";
    }
    String text = SuffixedText.normalize(amount.trim());
    // A blank currency gives the amount alone, with no trailing space.
    return StringUtils.isBlank(currency) ? text : text + " " + currency;
  }
}
