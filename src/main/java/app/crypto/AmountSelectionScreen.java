package app.crypto;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Screen for choosing the payment amount. Provides an input field,
 * radio buttons for predefined amounts and a button opening the saved entries.
 */
public final class AmountSelectionScreen extends ListScreen implements DropdownSelectionListener, ChangeListener, View.OnClickListener
{
	// logger for debugging
	private static final LogTag log = Log2.createTag(AmountSelectionScreen.class, 1294452545);
	
	// predefined amount options
	private static final String[] amounts = new String[] {"3000", "5000", "10000"};

	/**
	 * Singleton instance - shared across the application.
	 */
	private static final AmountSelectionScreen instance = new AmountSelectionScreen();

	/**
	 * Returns singleton instance.
	 */
	public static final AmountSelectionScreen isVisible()
	{
		return instance;
	}

	// tracks if updating to avoid recursive updates
	private boolean updating;

	// input field for direct entry
	private InputField amountField;
	// clear button to reset input field
	private Button clearButton;
	// menu button to show saved entries
	private Button menuButton;
	// radio buttons for predefined amounts
	private CheckRow[] amountOptions;

	/**
	 * private constructor - singleton pattern for amount selection.
	 */
	private AmountSelectionScreen()
	{
		super(186);
		
		// set OK button as bottom-bar icon
		setBottomBitmap(Icons.buttonOkIcon, 1);
		// set back button as bottom-bar
		setBottomIcon(Icons.buttonBackIcon, 2);
	}

	/**
	 * Builds screen content with input field, quick amount buttons, and menu.
	 * @param container - layout container to add views to
	 */
	@Override
	protected void onCreateContent(LinearLayout container)
	{
		super.onCreateContent(container);
		
		// create row for input field and buttons
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		LabelView currencyLabel = new LabelView(Messages.registerDynamicString("+"));
		currencyLabel.fitWidth();
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
		inputParams.gravity = Gravity.CENTER;
		currencyLabel.setLayoutParams(inputParams);
		row.addView(currencyLabel);
		// add input field for manual entry
		amountField = new InputField(-1, (String)"", 32, false, true, true, this);
		inputParams = new LinearLayout.LayoutParams(0, -2, 8.0F);
		amountField.setLayoutParams(inputParams);
		row.addView(amountField);
		// add clear button
		clearButton = new Button(getContext());
		clearButton.setText("X");
		clearButton.setOnClickListener(this);
		inputParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
		inputParams.gravity = Gravity.BOTTOM;
		clearButton.setLayoutParams(inputParams);
		row.addView(clearButton);
		// add menu button
		menuButton = new Button(getContext());
		menuButton.setText("\u2261");
		menuButton.setOnClickListener(this);
		inputParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
		inputParams.gravity = Gravity.BOTTOM;
		menuButton.setLayoutParams(inputParams);
		row.addView(menuButton);
		
		// add views to container
		container.addView(new LabelView(187));
		container.addView(row);
		container.addView(new LabelView(21));
		// add radio buttons for quick amount selection
		amountOptions = new CheckRow[amounts.length];
		for (int i = 0; i < amountOptions.length; ++i)
		{
			// The first option starts checked, so getBottomBarId always has an amount to return.
			amountOptions[i] = new CheckRow(Messages.registerDynamicString(amounts[i] + " HUF"), i == 0);
			amountOptions[i].setListener(this);
			container.addView(amountOptions[i]);
		}
	}

	/**
	 * Called when a radio button or item is changed/selected by the user.
	 * @param item - the item that was changed
	 */
	public void onChanged(Object item)
	{
		// setChecked may call onChanged again. This flag stops that re-entry from looping.
		if (!updating)
		{
			updating = true;
			// Only the clicked radio button remains checked, so the buttons behave as a
			// single-choice group.
			if (item instanceof CheckRow)
				for (int i = 0; i < amountOptions.length; ++i)
					amountOptions[i].setChecked(amountOptions[i] == item);
			updating = false;
		}
	}

	/**
	 * Returns the currently selected amount as a string.
	 * @return String - currently selected predefined amount
	 */
	private String getBottomBarId()
	{
		for (int i = 0; i < amountOptions.length; ++i)
			if (amountOptions[i].isChecked())
				return amounts[i];
		// If nothing is checked, the first amount is used.
		return amounts[0];
	}

	/**
	 * Refreshes the screen, taking the first saved entry into the input field.
	 * @return Page - the refreshed page
	 */
	public Screen refresh()
	{
		// The saved list is reloaded first, so the first saved entry is current before it is read.
		SavedCardsScreen.isVisible().refresh();
		String selectedAmount = SavedCardsScreen.isVisible().getSelected();
		if (StringUtils.isBlank(selectedAmount))
		{
			amountField.setText("");
			// The menu button is hidden when there are no saved entries to choose from.
			menuButton.setVisibility(View.GONE);
		}
		else
		{
			amountField.setText(selectedAmount);
			menuButton.setVisibility(View.VISIBLE);
		}
		return super.refresh();
	}

	/**
	 * Handles bottom bar selection and builds payment request for the selected amount.
	 * @param selectedIndex - 1 = OK, anything else returns to the home screen
	 */
	public void onSelected(int selectedIndex)
	{
		super.onSelected(selectedIndex);
		if (selectedIndex == 1)
		{
			// The amount sent comes from the checked radio button, not from the text field.
			String amount = getBottomBarId();
			Record request = AppDatabase.getInstance().getTemplates().createTransaction(
					"WS01",
					"",
					Messages.lookup(186),
					amount,
					"HUF",
					amountField.getText(),
					null,
					null,
					Messages.lookup(187),
					null,
					null,
					"10191",
					null,
					"BULL6",
					"0001",
					null,
					null,
					"HUFOL",
					true,
					false,
					100,
					1000000000L,
					100,
					null,
					null,
					null,
					null,
					null,
					null,
					null
					);
			ScreenManager.getInstance().show(TopupScreen.getInstance().show(request, false, false, null, this, Icons.buttonOkIcon, 27, false));
			// This runs after the payment flow is shown, and it moves the entry to the front of
			// the saved list.
			SavedCardsScreen.isVisible().addCard(amountField.getText());
		} else{
			ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
		}
		// The field is cleared only after the request and the saved list have read it.
		amountField.reset();
	}
	
	/**
	 * Called when an action takes place (no action needed here).
	 * @param action - the action taken
	 */
	public void onSelect(int action)
	{
	}

	/**
	 * Handles click events: the clear button resets the input field, the menu button opens the saved entries.
	 * @param view - the view that was clicked
	 */
	public void onClick(View view)
	{
		// Any click other than on the clear button is treated as the menu button.
		if (view == clearButton)
			amountField.setText("");
		else
			ScreenManager.getInstance().show(SavedCardsScreen.isVisible().refresh());
	}

	/**
	 * Sets the input field to the given string.
	 * @param amount - the value to display
	 */
	protected void setAmount(String amount)
	{
		amountField.setText(amount);
	}
}
