package activities;

import app.crypto.Log2;
import app.crypto.LogTag;

/**
 * Stand-in for the activities of the personal-finance module (incomes, appropriation), which is
 * not part of this program: each call only logs the request.
 */
public final class PfmActivities {

  private static final LogTag LOG = Log2.createTag(PfmActivities.class, 1313554755);

  private PfmActivities() {
  }

  /**
   * Each method only writes a log line; no screen opens and callers get no result.
   */
  public static void showIncomes() {
    Log2.logInfo(LOG, "incomes: personal-finance module not present");
  }

  public static void showAppropriation() {
    Log2.logInfo(LOG, "appropriation: personal-finance module not present");
  }
}
