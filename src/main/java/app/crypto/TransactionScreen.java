package app.crypto;

/**
 * Withdrawing the recurring payment authorisation of a paid bill: asks for confirmation, sends the
 * withdrawal (request 27 with the bill's TransactionID) and shows the server's answer.
 */
public final class TransactionScreen implements Callback, ResultCallback {

  /**
   * The remote request that withdraws the authorisation.
   */
  private static final int REQUEST_WITHDRAW = 27;

  /**
   * One shared screen, so only one bill's withdrawal can be pending at a time.
   */
  private static final TransactionScreen INSTANCE = new TransactionScreen();

  /**
   * The bill being withdrawn. It is set by showTransaction and cleared once an answer or Back ends
   * the flow.
   */
  private XmlElement invoice;

  private TransactionScreen() {
  }

  public static TransactionScreen getInstance() {
    return INSTANCE;
  }

  /**
   * Shows the confirmation question with the recurring sequence number of the bill and returns the
   * dialog screen; Back returns to the bill.
   */
  public Screen showTransaction(int headerId, XmlElement invoice) {
    this.invoice = invoice;
    String[] question = StringUtils.split(Messages.lookup(239), "\n", true);
    // Message 239 is split into lines, and one more line is added for the sequence number.
    String[] lines = new String[question.length + 1];
    System.arraycopy(question, 0, lines, 0, question.length);
    lines[question.length] = Messages.lookup(240) + RecurringHelper.getSeqNo(invoice);
    ScreenManager.getInstance().showDialog(238, lines, Icons.buttonOkIcon, 241, Icons.buttonBackIcon, 2, this);
    return (Screen) ScreenManager.getInstance().getDialog();
  }

  /**
   * A dialog button: 241 sends the withdrawal, anything else goes back.
   */
  public void onResult(Object source, Object text) {
    // Without a current bill, even the send button only goes back.
    if (text == Messages.lookup(241) && invoice != null) {
      // The spinner stays up until the answer dialog replaces it.
      ScreenManager.getInstance().show(SpinnerPage.getInstance());
      RemoteCaller.getInstance().enqueue(REQUEST_WITHDRAW,
          ResponseParser.getValue(invoice, "TransactionID"), this);
    } else {
      back();
    }
  }

  /**
   * The server's answer {StatusCode, StatusMessage}, or an error text.
   */
  public void onResult(int requestCode, Object data) {
    String message;
    if (data instanceof String[]) {
      String[] result = (String[]) data;
      // The StatusMessage is used when present and not blank; otherwise text 51 is shown.
      message = result.length > 1 && !StringUtils.isBlank(result[1]) ? result[1] : Messages.lookup(51);
    } else {
      message = data instanceof String ? (String) data : Messages.lookup(51);
    }
    // Cleared before the answer is shown, whatever the outcome.
    invoice = null;
    ScreenManager.getInstance().showDialog(238, message, Icons.buttonOkIcon, 1, null, -1, new Callback() {
      public void onResult(Object source, Object text) {
        // Any button on the answer dialog leads to the main screen.
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
      }
    });
  }

  private void back() {
    invoice = null;
    ScreenManager.getInstance().show(InvoiceScreen.getInstance());
  }
}
