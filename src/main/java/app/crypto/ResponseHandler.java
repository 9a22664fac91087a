package app.crypto;

/**
 * Callback for instalment submission response. Parses success/failure and continues accordingly.
 */
class ResponseHandler implements ResultCallback
{
	final InstalmentScreen screen;

	ResponseHandler(InstalmentScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Handles instalment submission response.
	 * - If response is a string, shows it as a message
	 * - Otherwise the response is an array with status and message; on success the plan is opened, else an error is shown
	 * 
	 * @param code API result code (unused)
	 * @param responseObj response data containing transaction status
	 */
	public void onResult(int code, Object responseObj)
	{
		// A String response is a plain message. Any other response is cast to a String array
		// holding at least two items.
		if (responseObj instanceof String)
		{
			screen.showMessage((String)responseObj); // show message from server
		}
		else
		{
			String[] result = (String[])responseObj;
			String transactionData = result[0]; // transaction result code
			String message = result[1]; // status message from server
			// A blank status code is treated as information and returns to the page. Any other
			// status that is not SUCCESS is treated as an error and goes home.
			if (StringUtils.isBlank(transactionData))
			{
				screen.showMessage(message); // show message for empty result code
			}
			else if (!StringUtils.equalsOrBothNull(transactionData, "SUCCESS"))
			{
				screen.showError(message); // show server error message
			}
			else
			{
				// transaction successful - open the plan with the chosen count
				String instalmentCount = screen.instalmentCountField.getText();
				// The count comes from the field as it is now, which may be the preset maximum.
				PaymentSettings.getInstance().openPlanScreen(screen.requestType, instalmentCount, message);
			}
		}
	}
}
