package app.crypto;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Screen for instalment payment flow. Displays instalment amounts,
 * interest rate, fee and total, and handles plan confirmation, including
 * validation of the chosen instalment count and a confirmation dialog.
 */
public final class InstalmentScreen extends ListScreen
{
	// Logger for debugging and traceability
	private static final LogTag log = Log2.createTag(InstalmentScreen.class, 1114659944);

	/**
	 * Singleton instance — shared across the application.
	 */
	private static final InstalmentScreen instance = new InstalmentScreen();

	/**
	 * Returns the singleton instance of this screen.
	 * 
	 * @return InstalmentScreen instance
	 */
	public static final InstalmentScreen isVisible()
	{
		// Every caller gets this same object, so state set by fillPage stays in place for the
		// callbacks that read it later.
		return instance;
	}

	/**
	 * Page shown again after dialogs are dismissed.
	 */
	private Screen page;
	
	/**
	 * UI fields for instalment information.
	 * firstInstalmentField: first payment amount
	 * instalmentAmountField: regular instalment amount
	 * interestRateField: interest rate percentage
	 * instalmentFeeField: instalment fee
	 * totalAmountField: total amount due
	 */
	private InputField firstInstalmentField, instalmentAmountField, interestRateField, instalmentFeeField, totalAmountField;
	
	/**
	 * InputField for number of instalments (package-private for callback access).
	 */
	InputField instalmentCountField; // package-local for callbacks

	/**
	 * Request type passed in when the page was filled (package-private for callback access).
	 */
	int requestType;

	/**
	 * UI component showing amount banner.
	 */
	private View bannerView;
	
	/**
	 * Options ID for the selected instalment plan.
	 */
	private String optionsId;

	/**
	 * private constructor — singleton pattern
	 */
	private InstalmentScreen()
	{
		// The constructor runs once, when the class is first loaded, because the only instance is
		// created in a static field.
		super(277);
		setBottomIcon(Icons.buttonBackIcon, 2); // add back button at bottom
	}

	/**
	 * Fills the page with instalment plan data from server response.
	 * 
	 * @param requestType the current request type code
	 * @param page the Page object
	 * @param amount the transaction amount
	 * @param currency the currency code
	 * @param response the ResponseElement containing instalment data
	 * @return the refreshed Page
	 */
	protected Screen fillPage(int requestType, Screen page, String amount, String currency, XmlElement response)
	{
		// The response handler reads requestType later, after the server replies, so it is stored
		// here first.
		this.requestType = requestType;
		this.page = page;

		// extract instalment options ID for later use
		optionsId = XmlUtil.getInstance().getValue(response, "InstalmentOptionsId");

		// update banner with formatted amount
		ViewBuilder.getInstance().setAmountText(bannerView, PaymentSettings.getInstance().formatAmount(amount, currency));

		// set first instalment amount
		String value = XmlUtil.getInstance().getValue(response, "FirstInstalmentAmount");
		// The fields below are shown only when the server sent a value. A blank value hides the
		// field instead of showing a formatted empty amount.
		firstInstalmentField.setText(PaymentSettings.getInstance().formatAmount(value, currency));
		firstInstalmentField.setVisibility(StringUtils.isBlank(value) ? View.GONE : View.VISIBLE);

		// set regular instalment amount
		value = XmlUtil.getInstance().getValue(response, "InstalmentAmount");
		instalmentAmountField.setText(PaymentSettings.getInstance().formatAmount(value, currency));
		instalmentAmountField.setVisibility(StringUtils.isBlank(value) ? View.GONE : View.VISIBLE);

		// set number of instalments
		value = XmlUtil.getInstance().getValue(response, "NumInstalmentPayments");
		instalmentCountField.setText(value);

		// range hint for the instalment count, only when the count can be chosen
		String hint = getBottomBarId();
		boolean singleFixedPlan = !StringUtils.isBlank(hint);
		instalmentCountField.setVisibility(!singleFixedPlan && StringUtils.isBlank(value) ? View.GONE : View.VISIBLE);
		instalmentCountField.setFocusAllowed(singleFixedPlan);
		instalmentCountField.setHintRes(Messages.registerDynamicString(singleFixedPlan ? hint : ""));
		// In this mode the amounts the server sent belong to one count, so they are hidden and the
		// count is preset to the maximum.
		if (singleFixedPlan)
		{
			// hide first and regular instalment amounts
			firstInstalmentField.setVisibility(View.GONE);
			instalmentAmountField.setVisibility(View.GONE);

			// preset the count to the maximum allowed
			instalmentCountField.setText(Integer.toString(getMaxInstalments()));
		}

		// set interest rate
		value = XmlUtil.getInstance().getValue(response, "InterestRate");
		// The " %" suffix is added even to a blank value, but in that case the field is hidden on
		// the next line.
		interestRateField.setText(value + " %");
		interestRateField.setVisibility(StringUtils.isBlank(value) ? View.GONE : View.VISIBLE);

		// set instalment fee
		value = XmlUtil.getInstance().getValue(response, "InstalmentFee");
		instalmentFeeField.setText(PaymentSettings.getInstance().formatAmount(value, currency));
		instalmentFeeField.setVisibility(StringUtils.isBlank(value) ? View.GONE : View.VISIBLE);

		// set total amount due
		value = XmlUtil.getInstance().getValue(response, "TotalAmountDue");
		totalAmountField.setText(PaymentSettings.getInstance().formatAmount(value, currency));
		totalAmountField.setVisibility(StringUtils.isBlank(value) ? View.GONE : View.VISIBLE);

		// This must come last so that the page is rebuilt from the fields set above.
		return super.refresh();
	}

	/**
	 * Returns the hint showing the permitted instalment range, or null if the count cannot be chosen.
	 * 
	 * @return formatted range string or null
	 */
	private String getBottomBarId()
	{
		// With a minimum of 1 and a maximum of 12, this returns "(1-12)". When the count cannot be
		// chosen it returns null, and fillPage treats null as blank.
		return PaymentSettings.getInstance().isSingleFixedPlan() ? "(" + clearSelection() + "-" + getMaxInstalments() + ")" : null;
	}

	/**
	 * Returns the minimum number of instalments allowed.
	 * 
	 * @return minimum instalment count
	 */
	private int clearSelection()
	{
		// The argument 1 is passed to minInstalments along with the lookup.
		return PaymentSettings.getInstance().minInstalments(1);
	}

	/**
	 * Returns the maximum number of instalments allowed, looked up with the minimum plus one.
	 * 
	 * @return maximum instalment count
	 */
	private int getMaxInstalments()
	{
		// The maximum is looked up with min + 1. With min 3, the call is maxInstalments(4).
		int min = clearSelection();
		return PaymentSettings.getInstance().maxInstalments(min + 1);
	}

	/**
	 * Builds the content view for the instalment screen.
	 * Includes amount banner, instalment details, and action button.
	 * 
	 * @param content the LinearLayout container for content views
	 */
	@Override
	protected void onCreateContent(LinearLayout content)
	{
		// The fields are created here and not in the constructor, so fillPage must not run before
		// the content is built or it will hit null fields.
		super.onCreateContent(content);

		// build and add amount banner
		bannerView = ViewBuilder.getInstance().buildAmountRow("", getContext(), ListScreen.getContentWidth(), false);
		content.addView(bannerView);

		// add visual separator
		content.addView(new InfoPanel(278).getView());

		// add first instalment field
		firstInstalmentField = new InputField(279, this);
		firstInstalmentField.commitImeAction();
		content.addView(firstInstalmentField);

		// add regular instalment amount field
		instalmentAmountField = new InputField(280, this);
		instalmentAmountField.commitImeAction();
		content.addView(instalmentAmountField);

		// add number of instalments field
		instalmentCountField = new InputField(281, this);
		// The field is both read-only and editable. These flags are passed to InputField exactly
		// as they are set here.
		instalmentCountField.setRequired(true);
		instalmentCountField.setEnabledState(true);
		instalmentCountField.commitImeAction();
		content.addView(instalmentCountField);

		// add interest rate field
		interestRateField = new InputField(282, this);
		interestRateField.commitImeAction();
		content.addView(interestRateField);

		// add instalment fee field
		instalmentFeeField = new InputField(283, this);
		instalmentFeeField.commitImeAction();
		content.addView(instalmentFeeField);

		// add total amount field
		totalAmountField = new InputField(284, this);
		totalAmountField.setRequired(true);
		totalAmountField.commitImeAction();
		content.addView(totalAmountField);

		// add validation button
		content.addView(new ButtonItem(285, ButtonItem.BACKGROUND_COLOR, new ValidateCallback(this)).getView());
	}

	/**
	 * Validates the selected number of instalments and shows confirmation dialog or error.
	 * If the count can be chosen, checks that it is within the permitted range.
	 */
	final void validateInstalments()
	{
		// if the count can be chosen, check if it is within bounds
		if (PaymentSettings.getInstance().isSingleFixedPlan()) 
		{
			// parseInt throws NumberFormatException on blank or non-numeric text. That case is
			// shown as the range error.
			int count;
			try
			{
				count = Integer.parseInt(instalmentCountField.getText());
			}
			catch (NumberFormatException e)
			{
				showLimitError();
				return;
			}
			// Both ends of the range are inclusive. With a range of 1-12, both 1 and 12 pass and
			// 13 fails.
			if (count < clearSelection() || count > getMaxInstalments())
			{
				// count out of range, show error
				showLimitError();
				// Returning here stops the confirmation dialog from opening when the count is out
				// of range.
				return;
			}
		}

		showConfirmationPopup(); // confirm plan submission
	}
	
	/**
	 * Shows a confirmation popup dialog with message and two buttons.
	 * Confirm: submits the instalment plan to server
	 * Cancel: clears the instalment selection
	 */
	private void showConfirmationPopup()
	{
		// create dialog with no title bar
		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// build content layout with padding and white background
		LinearLayout content = new LinearLayout(getContext());
		// The padding is 9dp, and the left and right sides get three times that, which is 27dp.
		int padding = (int)UiDrawing.dpToPx(9.0f);
		content.setPadding(3*padding, padding, 3*padding, padding);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xffffffff); // white background
		
		// add question text label (bold)
		TextView questionLabel = new TextView(getContext());
		questionLabel.setText(Messages.lookup(287));
		questionLabel.setTypeface(Typeface.DEFAULT_BOLD);
		questionLabel.setTextColor(0xff000000); // black text
		questionLabel.setPadding(padding, padding, padding, padding);
		questionLabel.setGravity(Gravity.CENTER);
		content.addView(questionLabel);
		((LinearLayout.LayoutParams)questionLabel.getLayoutParams()).gravity = Gravity.CENTER;
		((LinearLayout.LayoutParams)questionLabel.getLayoutParams()).width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		
		// add message text label
		TextView messageLabel = new TextView(getContext());
		messageLabel.setText(Messages.lookup(288));
		messageLabel.setTextColor(0xff000000); // black text
		messageLabel.setPadding(padding, padding, padding, padding);
		messageLabel.setGravity(Gravity.CENTER);
		content.addView(messageLabel);
		((LinearLayout.LayoutParams)messageLabel.getLayoutParams()).gravity = Gravity.CENTER;
		((LinearLayout.LayoutParams)messageLabel.getLayoutParams()).width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		
		// create button row layout (horizontal)
		LinearLayout buttonRow = new LinearLayout(getContext());
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setPadding(padding, padding, padding, padding);
		
		// add confirm button with the action button background
		Button yesButton = new Button(getContext());
		yesButton.setTypeface(Typeface.DEFAULT_BOLD);
		yesButton.setText(Messages.lookup(33));
		yesButton.setTextColor(0xff000000); // black text
		yesButton.setBackgroundColor(ButtonItem.BACKGROUND_COLOR);
		buttonRow.addView(yesButton);
		((LinearLayout.LayoutParams)yesButton.getLayoutParams()).weight = 1;
		yesButton.setOnClickListener(new ConfirmClickListener(this, dialog));
		
		// add spacing between buttons
		TextView spacer = new TextView(getContext());
		spacer.setPadding(padding, padding, padding, padding);
		buttonRow.addView(spacer);
		
		// add cancel button with orange background
		Button noButton = new Button(getContext());
		noButton.setTypeface(Typeface.DEFAULT_BOLD);
		noButton.setText(Messages.lookup(32));
		noButton.setTextColor(0xff000000); // black text
		noButton.setBackgroundColor(0xfffe9204);
		buttonRow.addView(noButton);
		((LinearLayout.LayoutParams)noButton.getLayoutParams()).weight = 1;
		noButton.setOnClickListener(new CancelClickListener(this, dialog));
		
		// add button row to content
		content.addView(buttonRow);
		((LinearLayout.LayoutParams)buttonRow.getLayoutParams()).width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		
		// set dialog content and show
		dialog.setContentView(content);
		try
		{
			// show() can throw, for example when the window is no longer attached. The error is
			// logged, and the user stays on the current page.
			dialog.show();
		}
		catch (Exception e)
		{
			// log dialog display failure
			Log2.logError(log, "showConfirmationPopup failed", e); 
		}
	}

	/**
	 * Submits the selected instalment plan to the server via API call.
	 */
	final void submitInstalment()
	{
		// build parameters: transaction ID and selected options ID
		String[] params = {PaymentSettings.getInstance().getTransactionId(), optionsId};
		
		// show loading dialog
		ScreenManager.getInstance().show(SpinnerPage.getInstance());
		
		// enqueue API call with the selected instalment option
		RemoteCaller.getInstance().enqueue(34, params, new ResponseHandler(this));
	}

	/**
	 * Displays a message dialog to the user and returns to this page on dismiss.
	 * If message is blank, uses a default localized text.
	 * 
	 * @param message the message text to display
	 */
	void showMessage(String message)
	{
		// A blank message falls back to localized text 51. After dismissal the stored page is
		// shown again.
		String text = StringUtils.isBlank(message) ? Messages.lookup(51) : message;
		ScreenManager.getInstance().showDialog(43, text, Icons.buttonOkIcon, 1, null, -1, new DismissCallback(this, this));
	}

	/**
	 * Displays an error dialog to the user and navigates to home on dismiss.
	 * If message is blank, uses a default localized text.
	 * 
	 * @param message the error message text to display
	 */
	void showError(String message)
	{
		String text = StringUtils.isBlank(message) ? Messages.lookup(51) : message;
		// Unlike showMessage, dismissing this dialog always goes to the home screen.
		ScreenManager.getInstance().showDialog(-1, text, Icons.buttonOkIcon, 1, null, -1, new HomeNavigateCallback(this));
	}

	/**
	 * Cancels the instalment choice through the payment settings.
	 */
	final void clearInstalments()
	{
		PaymentSettings.getInstance().chooseOption();
	}

	/**
	 * Handles screen selection and shows the stored page.
	 * 
	 * @param index the index of the selected item
	 */
	@Override
	public void onSelected(int index)
	{
		super.onSelected(index);
		
		// The page stored by fillPage is shown again. If fillPage never ran, this is null.
		ScreenManager.getInstance().show(page);
	}
	
	/**
	 * Shows error dialog if instalment count is outside permitted range, then returns to the page.
	 * Embeds min/max values into the localized error message.
	 */
	private void showLimitError()
	{
		// fetch template message from localizer (contains ${MinNumInstalment} and ${MaxNumInstalment})
		String template = Messages.lookup(286);
		
		// replace placeholders with actual min/max values
		String message = StringUtils.replaceAll(template, "${MinNumInstalment}", Integer.toString(clearSelection()));
		// Both limits are recomputed here, so the message matches the range that
		// validateInstalments checked.
		message = StringUtils.replaceAll(message, "${MaxNumInstalment}", Integer.toString(getMaxInstalments()));

		// show error dialog with OK button, then return to the page
		ScreenManager.getInstance().showDialog(-1, message, Icons.buttonOkIcon, 1, null, -1, new ErrorDismissCallback(this, this));
	}
}
