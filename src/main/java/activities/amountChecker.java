package activities;

import app.crypto.Callback;
import app.crypto.Log2;
import app.crypto.LogTag;

/**
 * Stand-in for the amount check of the personal-finance module (a bill amount far from the
 * earlier payments to the same payee), which is not part of this program: with no payment
 * history there is never a deviation to report.
 */
public final class amountChecker {

  private static final LogTag LOG = Log2.createTag(amountChecker.class, 1313554756);

  private amountChecker() {
  }

  /**
   * Answers the callback with Boolean.FALSE: no big deviation known.
   */
  public static void check(String payee, int amount, Callback callback) {
    // A null callback is allowed and gets no answer. The answer is given synchronously, before
    // check returns.
    if (callback != null) {
      callback.onResult(null, Boolean.FALSE);
    }
  }

  /**
   * Would show the earlier payments to the payee.
   */
  public static void check(String payee, int amount) {
    Log2.logInfo(LOG, "earlier payments of " + payee + ": personal-finance module not present");
  }
}
