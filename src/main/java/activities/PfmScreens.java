package activities;

import app.crypto.Log2;
import app.crypto.LogTag;

/**
 * Stand-in for the screens of the personal-finance module (costs and incomes, appropriation,
 * manual transaction), which is not part of this program: each call only logs the request.
 * PfmSupport.isAvailable() is false, so the menu rows that lead here are not offered.
 */
public final class PfmScreens {

  private static final LogTag LOG = Log2.createTag(PfmScreens.class, 1313554754);

  private PfmScreens() {
  }

  /**
   * No screen is shown and nothing is returned; the request only appears in the log.
   */
  public static void showIncomeExpenses() {
    Log2.logInfo(LOG, "costs and incomes: personal-finance module not present");
  }

  public static void showBudget() {
    Log2.logInfo(LOG, "appropriation: personal-finance module not present");
  }

  public static void showManualTransaction() {
    Log2.logInfo(LOG, "manual transaction: personal-finance module not present");
  }
}
