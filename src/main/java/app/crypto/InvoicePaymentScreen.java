package app.crypto;

/**
 * Invoice payment. Extends PaymentRequestBase to send invoice payment
 * requests to the server and continue to card selection.
 */
public final class InvoicePaymentScreen extends PaymentRequestBase implements Callback
{
	// Logger for debugging and traceability
	private static final LogTag log3 = Log2.createTag(InvoicePaymentScreen.class, -1504768204);
	
	/**
	 * Singleton instance — shared across the application.
	 */
	private static final InvoicePaymentScreen instance = new InvoicePaymentScreen();

	/*
	 * Returns singleton instance
	 */
	public static final InvoicePaymentScreen getInstance()
	{
		return instance;
	}

	// private constructor — singleton pattern
	private InvoicePaymentScreen()
	{
	}

	/**
	 * Returns the payment type constant for invoices.
	 * 
	 * @return "ICSL_INVOICEPAYMENT"
	 */
	protected String getPaymentType()
	{
		return "ICSL_INVOICEPAYMENT";
	}

	/**
	 * Initiates invoice payment processing.
	 * @param data serialized invoice data
	 */
	public void begin(String data)
	{
		super.begin(data);
		// The loading screen stays up until onResult shows a dialog or the next screen.
		ScreenManager.getInstance().show(SpinnerPage.getInstance());

		// extract invoice details from the request data
		String invoiceId = XmlUtil.getInstance().extractTagContent(data, "InvoiceId");
		setInvoiceId(invoiceId);
		String issuerId = XmlUtil.getInstance().extractTagContent(data, "IssuerId");
		// The three dates have their dots removed before they are sent.
		String issueDate = DateUtils.stripDots(XmlUtil.getInstance().extractTagContent(data, "IssueDate"));
		String dueDate = DateUtils.stripDots(XmlUtil.getInstance().extractTagContent(data, "PayDate"));
		String expirationDate = DateUtils.stripDots(XmlUtil.getInstance().extractTagContent(data, "ExpirationDate"));
		String invoiceAmount = XmlUtil.getInstance().extractTagContent(data, "PaymentAmount");
		String currency = XmlUtil.getInstance().extractTagContent(data, "CurrencyCode");
		String payerId = XmlUtil.getInstance().extractTagContent(data, "PayerId");
		String phoneNumber = AppDatabase.getInstance().getSettings().getPhoneNo(AppConfigHolder.getInstance().getPhoneNumber());
		// A missing phone number is sent as an empty string rather than null.
		phoneNumber = phoneNumber == null ? "" : phoneNumber;
		String notes = XmlUtil.getInstance().extractTagContent(data, "Notes");
		String notes2 = XmlUtil.getInstance().extractTagContent(data, "Notes2");
		String notes3 = XmlUtil.getInstance().extractTagContent(data, "Notes3");
		String[] params = 
			{
				DateUtils.formatCompactDateTime(Clock.currentTime(), false),
				invoiceId,
				issuerId,
				issueDate,
				dueDate,
				expirationDate,
				invoiceAmount,
				currency,
				phoneNumber,
				notes,
				notes2,
				notes3,
				"DIGICSEKK",
				"0001",
				"false",
				"",
				payerId
			};
		RemoteCaller.getInstance().enqueue(15, params, this);
	}

	/**
	 * Callback for server response. Handles success/failure and navigation to card select.
	 * @param requestType server request code
	 * @param result server response — string (error) or string array (result)
	 */
	public void onResult(int requestType, Object result)
	{
		if (result instanceof String)
		{
			showMessageLines((String)result);
		} else
		{
			// A non-String result must be an array of at least four items: code, message, invoice
			// ID and issuer key.
			String[] parts = (String[])result;
			String responseCode = parts[0];
			String responseMessage = parts[1];
			String invoiceId = parts[2];
			String invoiceIssuerKey = parts[3];
			// The reference is set before the code is checked, so even a failed attempt records
			// the returned ID.
			setReference(invoiceId);
			if (responseCode.equals("0"))
			{
				// replace the invoice ID in received data with the returned ID and issuer
				String oldText = "<InvoiceId>" + XmlUtil.getInstance().extractTagContent(getData(), "InvoiceId") + "</InvoiceId>";
				String newText = "<InvoiceId>" + invoiceId + "</InvoiceId>" + "<Szamlakibocsato>" + invoiceIssuerKey + "</Szamlakibocsato>";
				String data = StringUtils.replaceAll(getData(), oldText, newText);

				// show card selection after successful invoice payment initiation
				ScreenManager.getInstance().show(CardSelectScreen.getInstance().showFromRawData(data));
			} else
			{
				showMessageLines(responseMessage);
			}
		}
	}
}
