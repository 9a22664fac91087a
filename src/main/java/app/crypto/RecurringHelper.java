/*
 * Gathers the static helpers of the recurring-payment feature. Flag readers look up text fields on
 * an invoice XmlElement and report true only when the value is exactly "true". A module-wide list
 * marks transactions as pending, and isRecurringOn reports false for them. The two request
 * starters show a spinner, then queue a RemoteCaller request whose listener replaces the spinner
 * with the next screen; handleRecurringOnPaidResponse holds the branching for the
 * RECURRING_ON_PAID reply.
 */
package app.crypto;

import java.util.ArrayList;

public final class RecurringHelper {

  static private final LogTag log = Log2.createTag(RecurringHelper.class, 1385275041);

  /**
   * The two id arrays and the name array are index-aligned, four entries each, so index i in one
   * refers to the same recurring field in the others.
   */
  static protected final int[] recurringFieldIdsA = new int[] { 229, 230, 231, 232 };
  static protected final int[] recurringFieldIdsB = new int[] { 233, 234, 235, 236 };
  static protected final String[] recurringFieldNames = new String[] { "RecurringOcassionLimit", "RecurringDateLimit", "RecurringMaxAmount", "RecurringFrequencyCode" };

  /**
   * Shared by every caller for the life of the class; nothing in this class removes entries.
   */
  static final private ArrayList pendingTransactionIds = new ArrayList();

  private RecurringHelper() {}

  public static boolean isRecurring(XmlElement invoice) {
    // A missing field defaults to "", which never equals "true", so an absent flag reads as false.
    return StringUtils.equalsOrBothNull(ResponseParser.getValueOr(invoice, "IsRecurring", ""), "true");
  }

  public static boolean isRecurringOn(XmlElement invoice) {
    // A pending transaction reports recurring as off even when the invoice flag says "true".
    if (isPendingTransaction(invoice)) return false;
    return StringUtils.equalsOrBothNull(ResponseParser.getValueOr(invoice, "IsRecurringOn", ""), "true");
  }

  public static boolean isRecurringRequired(XmlElement invoice) {
    return StringUtils.equalsOrBothNull(ResponseParser.getValueOr(invoice, "RecurringIsRequired", ""), "true");
  }

  public static boolean isConditionsModifiable(XmlElement invoice) {
    return StringUtils.equalsOrBothNull(ResponseParser.getValueOr(invoice, "RecurringConditionsModifiable", ""), "true");
  }

  public static String getField(String field, XmlElement invoice) {
    return ResponseParser.getValueOr(invoice, field, "");
  }

  protected static String getSeqNo(XmlElement invoice) {
    // Defaults to "0" when the invoice carries no sequence number.
    return ResponseParser.getValueOr(invoice, "RecurringSeqNo", "0");
  }

  /**
   * Linear search over recurringFieldNames. For example, "RecurringMaxAmount" gives 2, while an
   * unknown name gives 0, the same as RecurringOcassionLimit.
   */
  public static int indexOfField(String name) {
    for (int i = 0; i < recurringFieldNames.length; i++) if (StringUtils.equalsOrBothNull(recurringFieldNames[i], name)) return i;
    return 0;
  }

  protected static void addPendingTransaction(String transactionID) {
    // The contains check keeps each id in the list once, using equals for the comparison.
    if (!pendingTransactionIds.contains(transactionID))
      pendingTransactionIds.add(transactionID);
  }

  protected static boolean isPendingTransaction(XmlElement invoice) {
    return isPending(ResponseParser.getValue(invoice, "TransactionID"));
  }

  protected static boolean isPending(String transactionID) {
    return pendingTransactionIds.contains(transactionID);
  }

  public static void showEula(int userTaskKey, XmlElement invoice, int pendingResponseCode, int eulaResultCode, Screen callback) {
    // The spinner stays up until EulaResponseHandler shows either the dialog or the web page.
    ScreenManager.getInstance().show(SpinnerPage.getInstance());
    RemoteCaller.getInstance().enqueue(8, "REC_EULA", new EulaResponseHandler(userTaskKey, callback, pendingResponseCode, eulaResultCode, invoice));
  }

  public static void queryRecurringOnPaid(Screen callback) {
    ScreenManager.getInstance().show(SpinnerPage.getInstance());
    final String[] rsdParams = new String[2];
    rsdParams[0] = "RECURRING_ON_PAID";
    // The request name goes in slot 0 and the stored numeric settings id goes in slot 1, as text.
    rsdParams[1] = Integer.toString(AppDatabase.getInstance().getSettings().getNumericId());
    RemoteCaller.getInstance().enqueue(5, rsdParams, new RecurringOnPaidListener(callback));
  }

  /**
   * The reply must be a String: "OK" leads to parsing the pending response, and any other text is
   * shown as an error view with one line per newline-separated part. For example, "Timeout\nRetry"
   * becomes a two-line view titled 242.
   */
  static void handleRecurringOnPaidResponse(Object rsdResponse, Screen callback) {

    Screen newScreen = null;
    if (((String)rsdResponse).equals("OK")) {

      // a null result means no message has to be shown
      String recurringSeqNo = InvoiceListModel.getInstance().parseResponse(RemoteCaller.getInstance().takePendingResponse());
      if (recurringSeqNo == null) {

        // When bind returns 0, an info view with message 46 is shown instead of the card detail
        // screen.
        if (CardDetailScreen.getInstance().bind(InvoiceListModel.getInstance(), callback, new RecurringRecordCallback(), 0, -1, 3, 1, 2) == 0) {

          String info = Messages.lookup(46);
          String[] lines = StringUtils.split(info, "\n", true);
          int titleId = InvoiceListModel.getInstance().getColumnCount();
          newScreen = new LineItemView(titleId, lines, Icons.buttonBackIcon, 2, null, -1, new InfoBackCallback(callback));

        } else newScreen = CardDetailScreen.getInstance();

      } else {

        // A non-null parse result is itself the message text, shown in a view titled 242.
        String[] lines = StringUtils.split(recurringSeqNo, "\n", true);
        newScreen = new LineItemView(242, lines, Icons.buttonBackIcon, 2, null, -1, new MessageBackCallback(callback));

      }

    } else {

      String[] lines = StringUtils.split((String)rsdResponse, "\n", true);
      newScreen = new LineItemView(242, lines, Icons.buttonBackIcon, 2, null, -1, new ErrorBackCallback(callback));

    }

    // A single show call at the end covers all three branches, so each branch only has to set
    // newScreen.
    ScreenManager.getInstance().show(newScreen);

  }

}
