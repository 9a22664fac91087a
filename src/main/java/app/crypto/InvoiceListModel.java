/*
 * Holds the rows of a transaction-list XML response as one shared table model for invoices. It
 * turns each row element into display strings, sort orders and template records. parseResponse
 * must run first: it replaces the row vector with the children of the TransactionList element, and
 * getRowCount, getRow, getValueAt, sortRows and toInvoice all read that one vector. Cell text is
 * chosen per column through COLUMN_NAMES and COLUMN_FORMATS, while sorting uses its own key
 * mapping through getSortKeyName and compareRows.
 */
package app.crypto;

import java.util.Collections;
import java.util.Vector;

public final class InvoiceListModel implements RecordListModel {
	private static final LogTag logger;

	private static final InvoiceListModel INSTANCE;
	private static final int[] COLUMN_IDS;
	/**
	 * Per-column display codes read by getValueAt: 0 leaves the text as is, 1 reformats it as a
	 * dotted date, 2 normalizes an amount and appends the row's currency.
	 */
	private static final int[] COLUMN_FORMATS;
	/**
	 * Child element names read for each displayed column, indexed by the same column index as
	 * COLUMN_FORMATS.
	 */
	private static final String[] COLUMN_NAMES;

	private static final int[] SORT_FORMATS;
	private Vector rows;

	static {
		logger = Log2.createTag(InvoiceListModel.class, -237887510);

		INSTANCE = new InvoiceListModel();
		COLUMN_IDS = new int[] {
				19,
				21,
				39,
				20
		};
		COLUMN_FORMATS = new int[] {
				0,
				2,
				1,
				1
		};
		COLUMN_NAMES = new String[] {
				"Szamlakibocsato",
				"Osszeg",
				"StatusDate",
				"FizetesHatarideje"
		};

		SORT_FORMATS = new int[] {
				0,
				2,
				1,
				1
		};
	}

	/**
	 * Returns the one instance built in the static block; the constructor is private, so no other
	 * instance is created.
	 */
	protected static final InvoiceListModel getInstance() {
		return (INSTANCE);
	}

	private InvoiceListModel() {
		rows = new Vector();
	}

	/**
	 * Returns null on success, otherwise an error text: a description of the raw bytes when they
	 * don't parse or lack a TransactionList element, or the message that extractErrorMessage finds
	 * in the response root.
	 */
	protected String parseResponse(byte[] byteArray) {
		String error = null;
		// Clears the rows before parsing, so any failure below leaves the model empty instead of
		// still showing the previous response.
		rows = new Vector();

		ResponseParser parser = new ResponseParser();

		if (!parser.parse(byteArray)) {
			error = XmlUtil.getInstance().describeData(byteArray, 4);
		} else {
			XmlElement root = parser.getRoot();
			error = RemoteCaller.getInstance().extractErrorMessage(root);
			if (error == null) {
				root = ResponseParser.findChild(root, "TransactionList");
				if (root == null) {
					error = XmlUtil.getInstance().describeData(byteArray, 4);
				} else {
					// Each child of TransactionList becomes one row, in document order until
					// sortRows reorders them.
					rows = root.getChildren();
				}
			}
		}

		return (error);
	}

	public int getRowCount() {
		return (rows.size());
	}

	protected XmlElement getRow(int index) {
		// The index goes through MathUtils.positiveModulo with the row count instead of being
		// checked against the bounds.
		index = MathUtils.positiveModulo(index, rows.size());
		return ((XmlElement) rows.elementAt(index));
	}

	public int getColumnCount() {
		return (5);
	}

	public int getSortColumn() {
		return (-1);
	}

	public String getValueAt(int columnIndex, int rowIndex) {
		rowIndex = MathUtils.positiveModulo(rowIndex, rows.size());
		XmlElement row = (XmlElement) rows.elementAt(rowIndex);
		String value = ResponseParser.getValue(row, COLUMN_NAMES[columnIndex]);

		// For the first column of a transaction that AmountValidator.isMtopTran accepts, the
		// issuer text is handed to getTopupProvider together with the row and replaced by its
		// result.
		if ((columnIndex == 0) && AmountValidator.isMtopTran(row)) {
			value = AmountValidator.getTopupProvider(row, value);
		}

		// Dates are formatted before the null check, so a missing or unformattable date shows as a
		// dash whenever formatDotted's result is blank.
		if (COLUMN_FORMATS[columnIndex] == 1) {
			value = DateUtils.formatDotted(value);
			if (StringUtils.isBlank(value)) {
				value = "-";
			}
		}

		if (value == null) {
			value = "";
		} else if (COLUMN_FORMATS[columnIndex] == 2) {
			// Amount cells become the normalized amount, one space, then the row's Currency value.
			value = SuffixedText.normalize(value);
			value += (" " + ResponseParser.getValue(row, "Currency"));
		}

		return (value);
	}

	/**
	 * Builds a template record from one row element and passes every value to the template store's
	 * createTransaction. Values are read by name, and the two date values are reformatted with
	 * formatDotted. Absent optional elements fall back to defaults: empty notes, both flags true,
	 * minimum 0, maximum -1 and divisor 1.
	 */
	protected Record toInvoice(XmlElement xml) {
		String merchantName = ResponseParser.getValue(xml, "Szamlakibocsato");
		String amount = ResponseParser.getValue(xml, "Osszeg");
		String currency = ResponseParser.getValue(xml, "Currency");
		String note = ResponseParser.getValue(xml, "IssuerID");
		String mUserText1 = ResponseParser.getValueOr(xml, "Notes", "");
		String mUserText2 = ResponseParser.getValueOr(xml, "Notes2", "");
		String mUserText3 = ResponseParser.getValueOr(xml, "Notes3", "");
		String mTransactionId = ResponseParser.getValue(xml, "TransactionID");
		String mMerchantId = ResponseParser.getValue(xml, "MerchantId");
		String mMerchantModuleId = ResponseParser.getValue(xml, "MerchantModuleId");
		String mValutaDate = DateUtils.formatDotted(ResponseParser.getValue(xml, "KiallitasDatuma"));
		String mPaymentDate = DateUtils.formatDotted(ResponseParser.getValue(xml, "FizetesHatarideje"));
		String mPaymentBankId = ResponseParser.getValue(xml, "BankID");
		// Each flag is false only when its element is present with text other than exactly "true".
		boolean mIsFixedOrUserDefined = ResponseParser.getValueOr(xml, "FixedValue", "true").equals("true");
		boolean mIsZeroValueApplicableOrUserDefined = ResponseParser.getValueOr(xml, "Only0ValueTemplatesAllowed", "true").equals("true");
		int mMinValue = ResponseParser.getValueOr(xml, "ValueMin", 0);
		long mMaxValue = ResponseParser.getValueOr(xml, "ValueMax", -1L);
		int mDenominator = ResponseParser.getValueOr(xml, "ValueDivisor", 1);
		String mTemplateExpirationDate = ResponseParser.getValueOr(xml, "TemplateExpirationDate", "");
		String mTranType = ResponseParser.getValue(xml, "TranType");
		String mTextView1Name = ResponseParser.getValue(xml, "NotesLabel");
		String mTextView2Name = ResponseParser.getValue(xml, "Notes2Label");
		String mTextView3Name = ResponseParser.getValue(xml, "Notes3Label");
		String mTopupProvId = ResponseParser.getValue(xml, "TopupProvId");
		String mTopupProvName = ResponseParser.getValue(xml, "TopupProvName");
		String mTopupProdId = ResponseParser.getValue(xml, "TopupProdId");
		String mTopupProdName = ResponseParser.getValue(xml, "TopupProdName");
		String mTopupPhoneNo = ResponseParser.getValue(xml, "TopupPhoneNo");
		String mBefAzon = ResponseParser.getValue(xml, "BefAzon");

		Record invoice = AppDatabase.getInstance().getTemplates()
				.createTransaction(mTranType, "", merchantName, amount, currency, mUserText1, mUserText2, mUserText3, mTextView1Name, mTextView2Name, mTextView3Name, note, mTransactionId, mMerchantId, mMerchantModuleId, mValutaDate, mPaymentDate, mPaymentBankId, mIsFixedOrUserDefined, mIsZeroValueApplicableOrUserDefined, mMinValue, mMaxValue, mDenominator, mTemplateExpirationDate, mTopupProvId, mTopupProvName, mTopupProdId, mTopupProdName, mTopupPhoneNo, mBefAzon);
		return (invoice);
	}

	public boolean isRowSelectable(int rowIndex) {
		return (true);
	}

	public float getRowSpacing() {
		return (0.0F);
	}

	public boolean isSortable() {
		return (true);
	}

	/**
	 * Three sort choices are offered; getSortKeyName maps sort id 0 and 1 to the two date elements
	 * and any other id to Szamlakibocsato.
	 */
	public int[] getSortColumns() {
		return new int[] {
				25,
				58,
				19
		};
	}

	/**
	 * Rebuilds the order by insertion sort. Each row is taken off the front and placed after every
	 * row that compares equal or lower, which gives a stable ascending order. For example, keys B,
	 * A, B end up as A, B, B, with the two B rows in their first order. The cost grows with the
	 * square of the row count.
	 */
	public void sortRows(int sortId) {
		Vector newRows = new Vector(rows.size());

		while (rows.size() > 0) {
			XmlElement newRow = (XmlElement) rows.remove(0);
			int index = findInsertIndex(newRows, newRow, sortId);

			if (index >= newRows.size()) {
				newRows.add(newRow);
			} else {
				newRows.insertElementAt(newRow, index);
			}
		}

		// date columns are shown newest first
		if (sortId < 2) {
			Collections.reverse(newRows);
		}

		// rows is empty after the loop, so refilling it keeps the same vector object that
		// parseResponse stored.
		rows.addAll(newRows);
	}

	/**
	 * Returns the position of the first existing row that the new row sorts strictly before, or
	 * the end; equal rows therefore stay behind earlier ones.
	 */
	private int findInsertIndex(Vector existingRows, XmlElement row, int column) {
		XmlElement rowB;

		for (int i = 0; i < existingRows.size(); i++) {
			rowB = (XmlElement) existingRows.get(i);
			if (compareRows(row, rowB, column) == -1) {
				return (i);
			}
		}

		return (existingRows.size());
	}

	private String getSortKeyName(int column) {
		// Ids 0 and 1 sort by the two date elements; any other id, negative ones included, sorts
		// by Szamlakibocsato.
		return (column == 0 ? "FizetesHatarideje" : column == 1 ? "StatusDate" : "Szamlakibocsato");
	}

	/**
	 * Returns only -1, 0 or 1, comparing the raw element texts with String.compareTo; a row
	 * without the key sorts after any row that has it, and two rows both lacking it compare equal.
	 */
	private int compareRows(XmlElement rowA, XmlElement rowB, int column) {
		int diff = 0;
		String keyName = getSortKeyName(column);
		String a = ResponseParser.getValue(rowA, keyName);
		String b = ResponseParser.getValue(rowB, keyName);

		// The reference check covers both values being null before either is dereferenced.
		if (a != b) {
			if (a == null) {
				diff = 1;
			} else if (b == null) {
				diff = -1;
			} else if (!a.equals(b)) {
				diff = a.compareTo(b);

				if (diff != 0) {
					diff = (diff < 0 ? -1 : 1);
				}
			}
		}

		return (diff);
	}

	public int getDefaultSortOrder() {
		return (0);
	}
}
