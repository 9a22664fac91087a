package app.crypto;

/**
 * Abstract base class for payment flows that send a request to the server.
 * Keeps request data, reference and invoice ID, builds the status report
 * and shows messages to the user.
 */
public abstract class PaymentRequestBase implements ResultCallback, Callback
{
	// Logger for debugging and traceability
	private static final LogTag log = Log2.createTag(PaymentRequestBase.class, -1162408217);

	// request data
	private String data;

	// payment reference
	private String reference = "";

	// invoice ID if applicable
	private String invoiceId = "";

	/**
	 * Protected constructor for subclass initialization.
	 */
	protected PaymentRequestBase()
	{
	}

	/**
	 * Returns the raw request data.
	 * @return request data string
	 */
	protected final String getData()
	{
		return data;
	}

	/**
	 * Initiates payment processing with provided request data.
	 * @param requestData request data
	 */
	public void begin(String requestData)
	{
		// Each new request clears the reference and invoice ID, so a report never carries values
		// from an earlier payment.
		data = requestData;
		setReference("");
		setInvoiceId("");
	}

	/**
	 * Checks if the message contains a request marker for this payment type.
	 * @param message message to check
	 * @return true if message contains request marker
	 */
	public final boolean hasRequestMarker(String message)
	{
		// A message like "...ICSL_SIMPLEPAYMENTREQ..." matches the simple payment type.
		return message.indexOf(getPaymentType() + "REQ") >= 0;
	}

	/**
	 * Checks if the response message is a request message for this payment type.
	 * @param responseMessage response message element
	 * @return true if element is a request message
	 */
	public final boolean isRequestMessage(ResponseParser responseMessage)
	{
		return responseMessage.getRoot().getTagName().equals(getPaymentType() + "REQ");
	}

	/**
	 * Returns the payment type identifier (e.g., "ICSL_INVOICEPAYMENT", "ICSL_SIMPLEPAYMENT").
	 * @return payment type string
	 */
	protected abstract String getPaymentType();

	/**
	 * Sets the payment reference.
	 * @param ref reference string
	 */
	protected final void setReference(String ref)
	{
		reference = ref;
	}

	/**
	 * Sets the invoice ID if applicable.
	 * @param id invoice ID string
	 */
	protected final void setInvoiceId(String id)
	{
		invoiceId = id;
	}

	/**
	 * Builds a report containing payment status information.
	 * @param outcome payment outcome (unused)
	 * @param errorCode result code: -1 paid, Integer.MAX_VALUE unknown, otherwise cancelled
	 * @return payment report string
	 */
	public final String buildStatus(String outcome, int errorCode)
	{
		String title = "CANCELLED";
        String message = "";
		// -1 means paid and Integer.MAX_VALUE means unknown. Any other code, including 0, is
		// reported as CANCELLED with an empty message.
		if (errorCode == -1)
		{
			title = "PAID";
			message = Messages.lookup(45);
		}
		else if (errorCode == Integer.MAX_VALUE)
		{
			title = "UNKNOWN";
			message = Messages.lookup(54);
		}
		return StatusFormatter.getInstance().buildPaymentReport(getPaymentType(), invoiceId, reference, title, message);
	}

	/**
	 * Displays message text as multiple lines in a dialog.
	 * @param message message text (line-delimited)
	 */
	protected final void showMessageLines(String message)
	{
		// Each line of the message becomes a separate entry in dialog 43.
		String[] lines = StringUtils.split(message, "\n", true);
		ScreenManager.getInstance().showDialog(43, lines, this);
	}

	/**
	 * Handles dismissal of the message dialog.
	 * @param in1 unused parameter
	 * @param in2 unused parameter
	 */
	public final void onResult(Object in1, Object in2)
	{
		// Dismissing the message always ends the flow with a result of false.
		MainController.getInstance().finishWithResult(false);
	}
}
