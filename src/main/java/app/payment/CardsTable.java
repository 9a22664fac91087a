/*
 * Stores card rows whose details are joined into one fixed-layout string and RSA-encrypted with
 * CryptoHelper.keyModulusB before going into the data column. insert creates a Record from the
 * static column map, fills it through insertRow, which calls buildData, and appends it to the
 * inherited RecordTable.
 */
package app.payment;

import java.util.Hashtable;

public final class CardsTable extends RecordTable {
	/**
	 * Column schema shared by the constructor and every Record this table builds; nothing in this
	 * class sets the id column.
	 */
	private static final Hashtable fieldTypes = new Hashtable();

	static {
		fieldTypes.put("id", ColumnType.LONG);
		fieldTypes.put("alias", ColumnType.STRING);
		fieldTypes.put("data", ColumnType.STRING);
	}

	protected CardsTable() {
		super(fieldTypes);
	}

	/**
	 * Pads with spaces (byte 32) on the right up to length. Text already that long or longer is
	 * returned unchanged, so nothing is cut.
	 */
	private String padRight(String text, int length) {
		if(text.length() < length) {
			byte[] bytes = new byte[length];

			int index;
			for(index = 0; index < length; ++index) {
				bytes[index] = 32;
			}

			index = 0;
			System.arraycopy(text.getBytes(), 0, bytes, index, text.length());
			text = new String(bytes);
		}

		return text;
	}

	private void insertRow(Record record, String alias, String paddedPart, String plainPart, String optionalPart, String numericPart) {
		String data = this.buildData(paddedPart, plainPart, optionalPart, numericPart);
		record.set("alias", alias);
		record.set("data", data);
	}

	/**
	 * Pads with zeros (byte 48) on the left, so "123" at length 10 becomes "0000000123". Longer
	 * text passes through unchanged.
	 */
	private String padLeft(String text, int length) {
		if(text.length() < length) {
			byte[] bytes = new byte[length];

			int index;
			for(index = 0; index < length; ++index) {
				bytes[index] = 48;
			}

			index = length - text.length();
			System.arraycopy(text.getBytes(), 0, bytes, index, text.length());
			text = new String(bytes);
		}

		return text;
	}

	/**
	 * Layout before encryption: first part space-padded to 19, second part as given, third part
	 * (or three spaces when empty), then the last part zero-padded to 10.
	 */
	public String buildData(String paddedPart, String plainPart, String optionalPart, String numericPart) {
		if(optionalPart.length() == 0) {
			optionalPart = "   ";
		}

		paddedPart = this.padRight(paddedPart, 19);
		numericPart = this.padLeft(numericPart, 10);
		String data = paddedPart + plainPart + optionalPart + numericPart;
		return CryptoHelper.getInstance().rsaEncryptToString(data.getBytes(), CryptoHelper.keyModulusB);
	}

	public void insert(String alias, String paddedPart, String plainPart, String optionalPart, String numericPart) {
		Record record = new Record(fieldTypes);
		this.insertRow(record, alias, paddedPart, plainPart, optionalPart, numericPart);
		this.add(record);
	}
}
