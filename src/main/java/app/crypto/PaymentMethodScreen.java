package app.crypto;

/**
 * Screen for choosing a payment method. Offers three options: card list,
 * details, and a confirmation that clears the stored account data.
 */
public final class PaymentMethodScreen extends ThrottledSelector implements ResultCallback, Callback
{
	// Log tag for debugging
	private static final LogTag log4 = Log2.createTag(PaymentMethodScreen.class, 698470466);
	
	/**
	 * Singleton instance — shared across the application.
	 */
	private static final PaymentMethodScreen instance = new PaymentMethodScreen();

	/**
	 * Returns singleton instance
	 */
	public static final PaymentMethodScreen isVisible()
	{
		return instance;
	}
	
	/**
	 * private constructor — singleton pattern
	 */
	private PaymentMethodScreen()
	{
		super(208, true);
		addItem(new TextCell(66));
		addItem(new TextCell(88));
		addItem(new TextCell(89));
		setBottomIcon(Icons.buttonBackIcon, 2);
	}

	/**
	 * Handles screen selection and navigates to card select screen.
	 * 
	 * @param indexId the index ID of the selected item
	 */
	public void onSelected(int indexId)
	{
		super.onSelected(indexId);
		ScreenManager.getInstance().show(CardSelectScreen.getInstance());
	}

	/**
	 * Handles payment method selection and navigates to the appropriate sub-screen.
	 * 
	 * @param e the item event containing payment method selection
	 */
	public void notifyListener(BaseItem e)
	{
		super.notifyListener(e);
		int indexId = indexOfItem(e);
		// Item positions follow the order in which they were added in the constructor: 66, then
		// 88, then 89.
		if (indexId == 0)
			ScreenManager.getInstance().show(CardListScreen.getInstance().setCallback(this));
		else if (indexId == 1)
			ScreenManager.getInstance().show(SettingsPinScreen.getInstance().open(this));
		else if (indexId == 2)
			ScreenManager.getInstance().showDialog(89, StringUtils.split(Messages.lookup(AppConfigHolder.getInstance().isTestMode() ? 220 : 97), "\n", true), Icons.buttonOkIcon, 33, Icons.buttonKoIcon, 32, this);
	}

	/**
	 * Handles the confirmation dialog; on confirm resets the account data,
	 * keeping the saved login settings, and restarts the session.
	 * 
	 * @param in1 the dialog
	 * @param in2 the chosen button text
	 */
	public void onResult(Object in1, Object in2)
	{
		if (in1 == ScreenManager.getInstance().getDialog())
		{
			// This compares by reference. It only matches when the dialog returns the same String
			// object that lookup produced.
			if (in2 == Messages.lookup(33))
			{
				// These login settings are read before close() and written back afterwards, so
				// resetting the account keeps them.
				String loginText = AppDatabase.getInstance().getSettings().getLuaId(null);
				boolean rememberLogin = AppDatabase.getInstance().getSettings().isPaymentVerificationChecked();
				boolean autoLogin = AppDatabase.getInstance().getSettings().isFirstPayment();
				AppDatabase.getInstance().close();
				AppDatabase.getInstance().getSettings().setLuaId(loginText);
				AppDatabase.getInstance().getSettings().setPaymentVerificationChecked(rememberLogin);
				AppDatabase.getInstance().getSettings().setFirstPayment(autoLogin);
				AppDatabase.getInstance().getSettings().setLanguage(Messages.getLanguageIndex());
				// After the reset a PIN is always required, whatever was set before.
				AppDatabase.getInstance().getSettings().setForgottenPassword(true);
				AppDatabase.getInstance().needsUpdate();
				ActivationManager.getInstance().start();
			}
			else
			{
				ScreenManager.getInstance().show(this);
			}
		}
	}

	/**
	 * Handles a request result and opens content 87 with the returned ID.
	 * @param i the result code
	 * @param param1 the result parameter
	 */
	public void onResult(int i, Object param1) {
		String requestId = null;
		if (param1 instanceof String[]) {
			String[] requestData = (String[]) param1;
			// A String array result must have at least two items. Any other result leaves the ID
			// null.
			requestId = requestData[1];
		}
		WebPageScreen.getInstance().show(87, requestId, this, false);
	}
}
