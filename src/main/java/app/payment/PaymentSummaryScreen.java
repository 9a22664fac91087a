/*
 * Singleton screen that lists a bill's date, due date and amount, plus bank, recipient and
 * reference when present, and then sends the user to CardListScreen to pay. buildLayout creates
 * the fields once, and bindCheque later clears the container and re-adds them for the current
 * bill, so it needs buildLayout to have run. onEvent turns a card number and security value from
 * NewCardScreen or PaymentProcessor into a PaymentProcessor.submit call with the bill's details.
 * Otherwise it handles the button panel, command list, PIN and worker replies.
 */
package app.payment;

import android.widget.LinearLayout;

import hu.braderio.icheque.BillData;

public final class PaymentSummaryScreen extends Screen implements Callback {
	/**
	 * Despite the names, this field and cardHolderField show the bill's date and due date.
	 */
	private TextField cardNumberField;
	private TextField cardHolderField;
	private TextField amountField;
	/**
	 * Formatter attached to amountField; it starts with "HUF" and bindCheque sets its suffix to
	 * the bill's currency.
	 */
	private CurrencyFormatter currencyCode;
	private TextField bankField;
	private TextField recipientField;
	private TextField referenceField;
	private BillData chequeData;
	private SelectorButton buttonPanel;
	private LinearLayout container;

	private static final PaymentSummaryScreen INSTANCE = new PaymentSummaryScreen();

	private PaymentSummaryScreen() {
		super(-1);
		this.setLeftIndex(27);
		this.setRightIndex(2);
	}

	public static final PaymentSummaryScreen getInstance() {
		return INSTANCE;
	}

	/**
	 * Empty values stay hidden and are not added back to the container that bindCheque emptied; a
	 * null value throws here.
	 */
	private void setFieldValue(TextField field, String value) {
		field.setText(value);
		field.setVisible(value.length() > 0);
		if(value.length() > 0) {
			this.container.addView(field);
		}

	}

	public TitledPanel bindCheque(BillData bill) {
		this.chequeData = bill;
		// Removes everything buildLayout added, so the order of the addView calls below sets the
		// order on screen.
		this.container.removeAllViews();

		this.setTitle(Messages.addDynamicString(this.chequeData.getTitle()));

		this.cardNumberField.setText(Clock.formatDate(this.chequeData.getDate()));
		this.cardHolderField.setText(Clock.formatDate(this.chequeData.getDueDate()));
		this.currencyCode.setSuffix(bill.getCurrency());
		this.amountField.setText(this.chequeData.getAmount());
		this.container.addView(this.cardNumberField);
		this.container.addView(this.cardHolderField);
		this.container.addView(this.amountField);
		this.setFieldValue(this.bankField, this.chequeData.getBank());
		this.setFieldValue(this.recipientField, this.chequeData.getRecipient());
		this.setFieldValue(this.referenceField, this.chequeData.getReference());
		this.buttonPanel.setLeftIndex(-1);
		this.buttonPanel.setRightIndex(-1);
		this.container.addView(this.buttonPanel.getView());
		return this;
	}

	@Override
	public void onSelectionChanged(int option) {
		super.onSelectionChanged(option);
		// Option 2 cancels the payment. Any other option opens the panel that CardListScreen.open
		// returns, with this screen passed twice.
		if(option == 2) {
			PaymentController.getInstance().notifyResult(0);
		} else {
			TitledPanel next = CardListScreen.getInstance().open(this, this);
			Navigator.getInstance().openPanel(next);
		}

	}

	@Override
	protected void buildLayout(LinearLayout layout) {
		super.buildLayout(layout);
		this.container = layout;
		// Guard so a later layout pass reuses the existing fields instead of creating duplicates.
		if(this.cardNumberField == null) {
			this.cardNumberField = new TextField(24);
			this.cardHolderField = new TextField(25);
			this.amountField = new TextField(21);
			this.currencyCode = new CurrencyFormatter("HUF");
			this.amountField.setFormatter(this.currencyCode);
			this.bankField = new TextField(145);
			this.recipientField = new TextField(145);
			this.referenceField = new TextField(145);
			this.buttonPanel = new SelectorButton(-1, -1, this);
			layout.addView(this.cardNumberField);
			layout.addView(this.cardHolderField);
			layout.addView(this.amountField);
			layout.addView(this.bankField);
			layout.addView(this.recipientField);
			layout.addView(this.referenceField);
			layout.addView(this.buttonPanel.getView());
		}

	}

	@Override
	public void onEvent(Object source, Object result) {
		if(source != NewCardScreen.getInstance() && source != PaymentProcessor.getInstance()) {
			if(source == this.buttonPanel) {
				// Any button result other than message 107 opens a command list built from message
				// 38, with options 32 and 33.
				if(result != Messages.lookup(107)) {
					String[] lines = StringUtil.split(Messages.lookup(38), "\n", true);
					CommandList commands = new CommandList(26, lines, 32, 33, this);
					Navigator.getInstance().openPanel(commands);
				}
			} else if(source == PinScreen.getInstance()) {
				AppLog.warn(this, "unfinished flow");
			} else if(source == RequestWorker.getInstance()) {
				String[] lines = StringUtil.split((String)result, "\n", true);
				Navigator.getInstance().showOptions(26, lines, -1, 1, this);
			} else if(source == Navigator.getInstance().getRequest()) {
				AppLog.warn(this, "unfinished flow");
			} else if(result == Messages.lookup(33)) {
				PinScreen.getInstance().start(26, this, this);
				Navigator.getInstance().openPanel(PinScreen.getInstance());
			} else {
				Navigator.getInstance().openPanel(this);
			}
		} else {
			// The result is read as at least two strings: card number first, security value
			// second.
			String[] data = (String[]) result;
			String number = data[0];
			String security = data[1];
			PaymentProcessor.getInstance().submit(number, security,
					chequeData.getCardNumber(),
					chequeData.getAmount(),
					chequeData.getCurrency(),
					chequeData.getCardHolder(),
					chequeData.getExpiryDate(),
					chequeData.getCvc(),
					chequeData.getBank(),
					chequeData.getRecipient(),
					chequeData.getReference(),
					this, this);
		}

	}
}
