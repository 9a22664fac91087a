package app.crypto;

/**
 * Simple payment request processing.
 * Extends PaymentRequestBase to send simple payment requests to the server
 * and continue to the card select screen.
 */
public final class SimplePaymentScreen extends PaymentRequestBase implements ResultCallback, Callback
{
	// Logger for debugging and traceability
	private static final LogTag log5 = Log2.createTag(SimplePaymentScreen.class, -929393351);

	/**
	 * Singleton instance — shared across the application.
	 */
	private static final SimplePaymentScreen instance = new SimplePaymentScreen();

	/**
	 * Returns singleton instance.
	 * @return SimplePaymentScreen instance
	 */
	public static final SimplePaymentScreen getInstance()
	{
		return instance;
	}

	/**
	 * Private constructor — singleton pattern.
	 */
	private SimplePaymentScreen()
	{
	}

	/**
	 * Returns payment type string.
	 * @return "ICSL_SIMPLEPAYMENT"
	 */
	protected String getPaymentType()
	{
		return "ICSL_SIMPLEPAYMENT";
	}

	/**
	 * Initiates simple payment processing with received data.
	 * Sends request with transaction ID and phone number to server.
	 * @param data simple payment data
	 */
	public void begin(String data)
	{
		// call base class to store data
		super.begin(data);

		// show processing dialog
		ScreenManager.getInstance().show(SpinnerPage.getInstance());

		// extract transaction ID from simple payment data
		String transactionId = XmlUtil.getInstance().extractTagContent(data, "TransactionId");
		setReference(transactionId);

		// get stored phone number
		String phoneNumber = AppDatabase.getInstance().getSettings().getPhoneNo(AppConfigHolder.getInstance().getPhoneNumber());
		phoneNumber = phoneNumber == null ? "" : phoneNumber;
		// "PENDING" is sent first, followed by the transaction ID and the phone number, in that
		// order.
		String[] params = {"PENDING", transactionId, phoneNumber};

		// send request to server
		RemoteCaller.getInstance().enqueue(24, params, this);
	}

	/**
	 * Handles server response for simple payment processing.
	 * @param requestType unused parameter (response handling based on result type)
	 * @param result server response as String or ResponseMessage
	 */
	public void onResult(int requestType, Object result)
	{
		if (result instanceof String)
		{
			// handle string response
			showMessageLines((String)result);
		} else if (result instanceof ResponseParser)
		{
			ResponseParser responseMessage = (ResponseParser)result;
			XmlElement element = responseMessage.getRoot();
			String statusCode = XmlUtil.getInstance().getValue(element, "StatusCode");
			String statusMessage = XmlUtil.getInstance().getValue(element, "StatusMessage");
			// When the status message is blank, it is replaced with a text made from the status
			// code and the empty message, so the dialog is never blank.
			statusMessage = StringUtils.isBlank(statusMessage) ? "StatusCode: " + statusCode + "\nStatusMessage: " + statusMessage : statusMessage;
			if (StringUtils.isBlank(statusCode))
			{
			}
			// Only a DC_TRANSACTIONREP response continues to card selection. Every other tag shows
			// the status message instead.
			if (element.getTagName().equals("DC_TRANSACTIONREP"))
			{
				// transaction report received - extract invoice ID
				XmlElement transactionElement = ResponseParser.findChild(element, "Transaction");
				// The Transaction child must be present, because toString is called on it below.
				String invoiceId = XmlUtil.getInstance().getValue(transactionElement, "InvoiceId");
				setInvoiceId(invoiceId);
				String transactionData = transactionElement.toString();

				// show card selection screen for actual payment processing
				ScreenManager.getInstance().show(CardSelectScreen.getInstance().showFromRawData(transactionData));
			} else
			{
				// show error or status message
				showMessageLines(statusMessage);
			}
		}
	}
}
