/*
 * Table of error texts. insertError builds a Record from the shared id/text schema, sets only
 * text, and appends it.
 */
package app.payment;

import java.util.Hashtable;

public final class ErrorsTable extends RecordTable {
	private static final Hashtable fieldTypes = new Hashtable();

	static {
		fieldTypes.put("id", ColumnType.LONG);
		fieldTypes.put("text", ColumnType.STRING);
	}

	protected ErrorsTable() {
		super(fieldTypes);
	}

	public void insertError(String text) {
		Record record = new Record(fieldTypes);
		record.set("text", text);
		this.add(record);
	}
}
