package activities;

import app.crypto.Log2;
import app.crypto.LogTag;

/**
 * Stand-in: "Earlier payments" of an issuer belong to the personal-finance module, which is not
 * part of this program; sendInvoice only logs the request.
 */
public final class PaymentActivity {

  private static final LogTag LOG = Log2.createTag(PaymentActivity.class, 1313554753);

  private PaymentActivity() {
  }

  /**
   * Only writes a log line with the issuer name and amount as given; nothing is shown or returned.
   */
  public static void sendInvoice(String issuerName, int amount) {
    Log2.logInfo(LOG, "earlier payments of " + issuerName + " (" + amount
        + "): personal-finance module not present");
  }
}
