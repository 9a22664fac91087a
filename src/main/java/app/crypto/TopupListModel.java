/*
 * Holds the rows of a transaction-list XML response as one shared table model for top-ups, reading
 * cell text, selectability and sort order straight from each row element. parseResponse fills the
 * one row vector that every other method reads, and sortRows reorders it in place by an ascending
 * insertion sort. For transactions that AmountValidator.isMtopTran accepts and that have a
 * non-blank provider, getIssuerKey switches the issuer column and its sort key to TopupProvName.
 */
package app.crypto;

import java.util.Vector;

public class TopupListModel implements RecordListModel {
	private static final LogTag logger;
	private static final TopupListModel INSTANCE;
	private static final int[] COLUMN_IDS;
	private static final int[] COLUMN_FORMATS;
	private Vector rows;

	static {
		logger = Log2.createTag(TopupListModel.class, -795344473);

		INSTANCE = new TopupListModel();
		COLUMN_IDS = new int[] {
				19,
				21,
				20
		};
		COLUMN_FORMATS = new int[] {
				0,
				2,
				1
		};
	}

	protected static final TopupListModel getInstance() {
		return (INSTANCE);
	}

	private TopupListModel() {
		rows = new Vector();
	}

	/**
	 * Same contract as the invoice model: the rows are cleared first, and the method returns null
	 * on success or an error text otherwise.
	 */
	protected String parseResponse(byte[] byteArray) {
		String error = null;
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
					rows = root.getChildren();
				}
			}
		}

		return (error);
	}

	protected XmlElement getRow(int index) {
		// There is no wrapping here: an index outside 0 to getRowCount()-1 makes Vector.elementAt
		// throw.
		return ((XmlElement) rows.elementAt(index));
	}

	public int getRowCount() {
		return (rows.size());
	}

	public int getColumnCount() {
		return (4);
	}

	public int getSortColumn() {
		return (-1);
	}

	public String getValueAt(int columnIndex, int rowIndex) {
		XmlElement row = (XmlElement) rows.elementAt(rowIndex);
		// Every column other than 1 and 2 starts from Szamlakibocsato; column 0 may switch to
		// TopupProvName, and column 3 reads Szamlakibocsato as plain text.
		String columnName = "Szamlakibocsato";

		if (columnIndex == 0) {
			columnName = getIssuerKey(row);
		}

		if (columnIndex == 1) {
			columnName = "Osszeg";
		} else if (columnIndex == 2) {
			columnName = "FizetesHatarideje";
		}

		String value = ResponseParser.getValue(row, columnName);

		// A missing element gives an empty cell; amounts get a space and the Currency value
		// appended, and dates are reformatted with formatDotted.
		if (value == null) {
			value = "";
		} else if (columnIndex == 1) {
			value = SuffixedText.normalize(value);
			value += (" " + ResponseParser.getValue(row, "Currency"));
		} else if (columnIndex == 2) {
			value = DateUtils.formatDotted(value);
		}

		return (value);
	}

	/**
	 * Chooses the element name for the issuer. It is TopupProvName only when the row passes
	 * isMtopTran and getTopupProvider, called with null as its second argument, returns non-blank
	 * text; otherwise it is Szamlakibocsato.
	 */
	private String getIssuerKey(XmlElement xml) {
		String key = "Szamlakibocsato";

		if (AmountValidator.isMtopTran(xml)) {
			String providerName = AmountValidator.getTopupProvider(xml, null);
			if (!StringUtils.isBlank(providerName)) {
				key = "TopupProvName";
			}
		}

		return (key);
	}

	public boolean isRowSelectable(int rowIndex) {
		// Out-of-range indices return false instead of throwing. A row whose PaymentProcessStatus
		// is exactly SEMOPSPAYMENTREQ can't be selected, while a row with no status can.
		if (rowIndex < 0 || rowIndex >= rows.size()) {
			return (false);
		} else {
			XmlElement row = (XmlElement) rows.elementAt(rowIndex);
			String status = ResponseParser.getValue(row, "PaymentProcessStatus");
			return (status == null || !status.equals("SEMOPSPAYMENTREQ"));
		}
	}

	/**
	 * Linear search that returns the first row whose keyName element equals keyValue, or -1 when
	 * keyValue is null or nothing matches.
	 */
	public int findRowIndex(String keyName, String keyValue) {
		if (keyValue != null) {
			for (int i = 0; i < getRowCount(); ++i) {
				XmlElement row = (XmlElement) rows.elementAt(i);
				String value = ResponseParser.getValue(row, keyName);
				if (value != null && value.equals(keyValue)) {
					return (i);
				}
			}
		}

		return (-1);
	}

	public float getRowSpacing() {
		return (0.0F);
	}

	public boolean isSortable() {
		return (true);
	}

	public int[] getSortColumns() {
		return new int[] {
				25,
				19
		};
	}

	/**
	 * Insertion sort like the invoice model's but with no reversal, so both choices end up
	 * ascending, with rows lacking the key last.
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

		rows.addAll(newRows);
	}

	private int findInsertIndex(Vector existingRows, XmlElement row, int column) {
		XmlElement rowB;

		for (int i = 0; i < existingRows.size(); ++i) {
			rowB = (XmlElement) existingRows.get(i);
			if (compareRows(row, rowB, column) == -1) {
				return (i);
			}
		}

		return (existingRows.size());
	}

	/**
	 * Sort id 0 compares rows by the FizetesHatarideje element. Any other id compares each row by
	 * its own issuer key, so one row's TopupProvName text can be ordered against another row's
	 * Szamlakibocsato text. The result is -1, 0 or 1, with missing values placed after present
	 * ones.
	 */
	private int compareRows(XmlElement rowA, XmlElement rowB, int column) {
		int diff = 0;

		String keyA;
		String keyB;

		if (column == 0) {
			keyA = keyB = "FizetesHatarideje";
		} else {
			keyA = getIssuerKey(rowA);
			keyB = getIssuerKey(rowB);
		}

		String a = ResponseParser.getValue(rowA, keyA);
		String b = ResponseParser.getValue(rowB, keyB);

		if (a == b) {
			diff = 0;
		} else if (a == null) {
			diff = 1;
		} else if (b == null) {
			diff = -1;
		} else if (a.equals(b)) {
			diff = 0;
		} else {
			diff = a.compareTo(b);
			if (diff == 0) {
				diff = 0;
			} else {
				diff = (diff < 0 ? -1 : 1);
			}
		}

		return (diff);
	}

	public int getDefaultSortOrder() {
		return (0);
	}
}
