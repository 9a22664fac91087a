package hu.braderio.icheque;

/**
 * The bill that iChequePayment reads from the bill XML, in the order of its fields there.
 */
public final class BillData {
	/**
	 * Each getter returns the bill field named in its own comment, whatever the getter is called.
	 */
	private final String transactionId;
	private final String amount;
	private final String currency;
	private final String merchantId;
	private final String merchantModuleId;
	private final String bankId;
	private final String issuer;
	private final String issueDate;
	private final String deadline;
	private final String note1;
	private final String note2;
	private final String note3;

	/**
	 * The values are stored as given, nulls included; the amount and the dates stay text and are
	 * never parsed or checked.
	 */
	public BillData(String transactionId, String amount, String currency, String merchantId,
			String merchantModuleId, String bankId, String issuer, String issueDate, String deadline,
			String note1, String note2, String note3) {
		this.transactionId = transactionId;
		this.amount = amount;
		this.currency = currency;
		this.merchantId = merchantId;
		this.merchantModuleId = merchantModuleId;
		this.bankId = bankId;
		this.issuer = issuer;
		this.issueDate = issueDate;
		this.deadline = deadline;
		this.note1 = note1;
		this.note2 = note2;
		this.note3 = note3;
	}

	/** TransactionID */
	public String getCardNumber() {
		return transactionId;
	}

	/** Osszeg */
	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	/** MerchantId */
	public String getCardHolder() {
		return merchantId;
	}

	/** MerchantModuleId */
	public String getExpiryDate() {
		return merchantModuleId;
	}

	/** BankID */
	public String getCvc() {
		return bankId;
	}

	/** Szamlakibocsato (issuer), the summary's title */
	public String getTitle() {
		return issuer;
	}

	/** KiallitasDatuma (issue date, yyyyMMdd) */
	public String getDate() {
		return issueDate;
	}

	/** FizetesHatarideje (payment deadline, yyyyMMdd) */
	public String getDueDate() {
		return deadline;
	}

	/** Notes */
	public String getBank() {
		return note1;
	}

	/** Notes2 */
	public String getRecipient() {
		return note2;
	}

	/** Notes3 */
	public String getReference() {
		return note3;
	}
}
