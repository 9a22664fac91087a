/*
 * In-memory table of column definitions and rows that serialises itself to a DataOutputStream. The
 * layout is the table name, then the column count and each column, then the row count and each
 * row. read expects the same layout: it rejects a stream carrying a different name, then replaces
 * both the column array and every row, building rows as RecordRow objects bound to this set.
 * toString and format render a dashed text dump of the table.
 */
package app.crypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class RecordSet implements Persistable {
	private static final LogTag LOG = Log2.createTag(RecordSet.class,
			188046823);

	private final String name; // name of table
	private RecordField[] columns; // column definitions
	/**
	 * writeRows casts each element to Persistable, so anything added through getRows must
	 * implement it, or writing throws ClassCastException.
	 */
	private Vector rows = new Vector(); // rows of table

	protected RecordSet(String name, RecordField[] columns) {
		this.name = name;
		this.columns = columns;
	}

	/**
	 * Hook for subclasses; empty by default.
	 */
	protected void initialize() {
	}

	protected void clearRows() {
		rows.removeAllElements();
	}
	
	// Accessors

	/**
	 * Returns the column definitions.
	 */
	public final RecordField[] getColumns() {
		return columns;
	}

	/**
	 * Returns the rows of this table.
	 */
	public Vector getRows() {
		// Returns the live Vector, so changes made through it alter this table and what writeTo
		// persists.
		return rows;
	}

	// PERSISTABLE
	@Override
	public final void writeTo(DataOutputStream oa) throws IOException {
		oa.writeUTF(name);
		writeColumns(oa);
		writeRows(oa, rows);
	}

	private final void writeColumns(DataOutputStream oa) throws IOException {
		// write column info
		oa.writeInt(columns.length);
		for (int i = 0; i < columns.length; i += 1) {
			columns[i].writeTo(oa);
		}
	}

	private final void writeRows(DataOutputStream oa, Vector rows)
			throws IOException {
		// persist rows
		oa.writeInt(rows.size());
		Enumeration en = rows.elements();
		while (en.hasMoreElements()) {
			Persistable elem = (Persistable) en.nextElement();
			elem.writeTo(oa);
		}
	}

	public final void read(DataInputStream ia) throws IOException {
		String head = ia.readUTF();
		// A name mismatch is detected before any column or row is touched.
		if (!head.equals(name)) {
			throw new IOException(head + " != " + name);
		}
		readColumns(ia);
		readRows(ia);
	}

	private final void readColumns(DataInputStream ia) throws IOException {
		int columnCount = ia.readInt();
		// Assigns a fresh array, so the array given to the constructor is never overwritten. If a
		// read fails partway, the columns and rows keep whatever was read up to that point.
		this.columns = new RecordField[columnCount];
		for (int i = 0; i < columns.length; i += 1) {
			columns[i] = new RecordField();
			columns[i].readFrom(ia);
		}
	}

	private final void readRows(DataInputStream ia) throws IOException {
		rows.removeAllElements();
		int rowCount = ia.readInt();
		// Reserves room for the stated count before filling; trimToSize afterwards drops any
		// unused capacity.
		rows.ensureCapacity(rowCount);
		for (int i = 0; i < rowCount; i += 1) {
			RecordRow row = new RecordRow(this);
			row.readFrom(ia);
			rows.addElement(row);
		}
		rows.trimToSize();
	}

	// Object

	/**
	 * Returns a description of the contents of this table_set
	 */
	@Override
	public String toString() {
		return format(rows);
	}

	/**
	 * Uses this table's name and columns with whatever rows are passed in. The header puts '|'
	 * before and a tab after each column's toString, and each row contributes its own toString.
	 */
	public String format(Vector rows) {
		StringBuffer buf = new StringBuffer(name + ": " + rows.size()
				+ " rows\n");
		buf.append(SEPARATOR);
		for (int i = 0; i < columns.length; i += 1) {
			buf.append('|');
			buf.append(columns[i]);
			buf.append('\t');
		}
		buf.append("|\n");
		buf.append(SEPARATOR);
		Enumeration en = rows.elements();
		while (en.hasMoreElements()) {
			buf.append(en.nextElement());
		}
		buf.append(SEPARATOR);

		return buf.toString();
	}

	/**
	 * Forty dashes followed by a newline, built once and reused by format.
	 */
	private static final String SEPARATOR = makeSeparator(40);

	private static String makeSeparator(int count) {
		char[] chars = new char[count + 1];
		for (int i = 0; i < count; i += 1) {
			chars[i] = '-';
		}
		chars[count] = '\n';
		return new String(chars);
	}
}
