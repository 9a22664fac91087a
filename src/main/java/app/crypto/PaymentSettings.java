package app.crypto;

import java.util.Vector;

/**
 * Steps of choosing an instalment plan: the option list (InstalmentListScreen), the chosen option
 * (InstalmentScreen), and after the server accepted it the plan (InstalmentDetailsPage). The
 * offer itself is the one InstalmentPayment loaded.
 */
public final class PaymentSettings {

  /**
   * Request code of the instalment choice (RemoteCaller request 34).
   */
  private static final int REQUEST_INSTALMENT = 34;

  private static final PaymentSettings INSTANCE = new PaymentSettings();

  /**
   * The option open at present, or null. openOption and openPlanScreen set it; chooseOption,
   * openPlanScreen and onCancel clear it.
   */
  private XmlElement option;

  private PaymentSettings() {
  }

  public static PaymentSettings getInstance() {
    return INSTANCE;
  }

  public String formatAmount(String amount, String currency) {
    return InstalmentPayment.getInstance().formatAmount(amount, currency);
  }

  private String optionValue(String name) {
    // With no open option every lookup gives null, so the min and max lookups return their
    // defaults and isSingleFixedPlan gives false.
    return option == null ? null : ResponseParser.getValue(option, name);
  }

  /**
   * Opens the option at this position of the list.
   */
  public void openOption(Screen list, int position) {
    InstalmentPayment payment = InstalmentPayment.getInstance();
    Vector options = payment.getOptions();
    // A position outside the current list shows nothing and leaves the open option unchanged.
    if (position < 0 || position >= options.size()) {
      return;
    }
    option = (XmlElement) options.elementAt(position);
    ScreenManager.getInstance().show(InstalmentScreen.isVisible().fillPage(REQUEST_INSTALMENT, list,
        payment.getAmount(), payment.getCurrency(), option));
  }

  /**
   * True when the user can choose the number of instalments of the open option, i.e. the option
   * gives its limits (MinNumInstalment, MaxNumInstalment).
   */
  public boolean isSingleFixedPlan() {
    return !StringUtils.isBlank(optionValue("MinNumInstalment"))
        || !StringUtils.isBlank(optionValue("MaxNumInstalment"));
  }

  public int minInstalments(int defaultValue) {
    return StringUtils.parseIntOr(optionValue("MinNumInstalment"), defaultValue);
  }

  public int maxInstalments(int defaultValue) {
    return StringUtils.parseIntOr(optionValue("MaxNumInstalment"), defaultValue);
  }

  /**
   * The payment transaction the plan belongs to.
   */
  public String getTransactionId() {
    String id = InstalmentPayment.getInstance().getValue("TransactionId");
    // Falls back to the "TransactionID" spelling; null when the offer has neither.
    return id != null ? id : InstalmentPayment.getInstance().getValue("TransactionID");
  }

  /**
   * Back from the chosen option to the option list.
   */
  public void chooseOption() {
    option = null;
    InstalmentPayment.getInstance().showOptionsDialog();
  }

  /**
   * The server accepted the plan: shows it with the server's message as title.
   */
  public void openPlanScreen(int requestType, String count, String message) {
    Vector options = InstalmentPayment.getInstance().getOptions();
    // Picks the option whose NumInstalmentPayments equals count. With several matches the last one
    // wins. With no match or a null count, the option already open is kept.
    for (int i = 0; i < options.size(); i++) {
      XmlElement candidate = (XmlElement) options.elementAt(i);
      if (count != null && count.equals(ResponseParser.getValue(candidate, "NumInstalmentPayments"))) {
        option = candidate;
      }
    }
    InstalmentPayment payment = InstalmentPayment.getInstance();
    // The plan is built before clear() because it reads the currency and fee from the loaded
    // offer.
    Screen plan = InstalmentDetailsPage.isVisible().bindDetails(payment.getCurrency(), option,
        payment.getValue("TransactionFee"), message);
    payment.clear();
    option = null;
    ScreenManager.getInstance().show(plan);
  }

  /**
   * No instalments: the payment stands as paid.
   */
  public void onCancel() {
    InstalmentPayment.getInstance().clear();
    option = null;
    if (AppConfigHolder.getInstance().isTestMode()) {
      MainController.getInstance().finishWithResult(true);
    } else {
      ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }
  }
}
