package app.crypto;

import android.view.View;

import java.util.Vector;

/**
 * List of instalment options with an amount header; selecting an option opens it.
 */
public final class InstalmentListScreen extends ThrottledSelector
{
	private static final LogTag log2 = Log2.createTag(InstalmentListScreen.class, 1112632056);

	/**
	 * Singleton instance - shared across the application.
	 */
	private static final InstalmentListScreen instance = new InstalmentListScreen();

	/*
	 * Returns singleton instance
	 */
	public static final InstalmentListScreen isVisible()
	{
		return instance;
	}

	private View contentView;
	// holds instalment option response elements
	private Vector items;

	/**
	 * private constructor - singleton pattern for instalment list display.
	 */
	private InstalmentListScreen()
	{
		super(273, true);
		setBottomIcon(Icons.buttonKoIcon, 11);
		// The header is created once, with an empty amount. buildPage later updates the same view
		// in place.
		addItem(getHeaderView(""));
	}

	/**
	 * Builds page with instalment options from backend server.
	 * @param amount - total transaction amount
	 * @param currency - currency code for formatting
	 * @param items - vector of instalment option response elements
	 * @return Page
	 */
	protected Screen buildPage(String amount, String currency, Vector items)
	{
		// The old items are cleared before the new vector replaces them, so stale options never
		// remain in the list.
		clearItems();
		this.items = items;
		for (int i = 0; i < items.size(); i++)
		{
			XmlElement element = (XmlElement)items.get(i);
			String instalmentCount = XmlUtil.getInstance().getValue(element, "NumInstalmentPayments");
			String instalmentAmount = XmlUtil.getInstance().getValue(element, "InstalmentAmount");
			// The instalment amount is formatted without a currency, but the total is formatted
			// with one.
			String instalmentAmountFormatted = PaymentSettings.getInstance().formatAmount(instalmentAmount, null);
			String totalAmount = XmlUtil.getInstance().getValue(element, "TotalAmountDue");
			String totalAmountFormatted = PaymentSettings.getInstance().formatAmount(totalAmount, currency);
			// count * instalment = total
			TextCell item = new TextCell(instalmentCount + " * " + instalmentAmountFormatted + " = " + totalAmountFormatted);
			item.press();
			addItem(item);
		}
		// The header view is reused, so this updates its amount text rather than adding a second
		// header.
		addItem(getHeaderView(PaymentSettings.getInstance().formatAmount(amount, currency)));
		return super.refresh();
	}

	/**
	 * Creates or updates the header view with formatted amount.
	 * @param formattedAmount - amount to display in header
	 * @return View - header view for the list
	 */
	private View getHeaderView(String formattedAmount)
	{
		// Creating the view lazily keeps a single header instance for the whole life of the
		// singleton.
		if (contentView == null)
			contentView = ViewBuilder.getInstance().buildAmountRow(formattedAmount, getContext(), AppContext.getInstance().getShortSide(), true);
		else
			ViewBuilder.getInstance().setAmountText(contentView, formattedAmount);
		return contentView;
	}

	/**
	 * Handles list item selection - delegates to payment settings to open the option.
	 */
	public void notifyListener(BaseItem e)
	{
		super.notifyListener(e);
		int position = indexOfView(e.getView());
		// Positions outside the current options, such as a header row, are ignored.
		if (items != null && position >= 0 && position < items.size())
			PaymentSettings.getInstance().openOption(this, position);
	}

	/**
	 * Handles bottom bar selection - cancels through the payment settings.
	 * @param position - position selected
	 */
	public void onSelected(int position)
	{
		super.onSelected(position);
		// The bottom bar has a single action, so any selection cancels.
		PaymentSettings.getInstance().onCancel();
	}
}
