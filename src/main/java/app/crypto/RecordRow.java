/*
 * One row of a record set: a Vector of cell values, one per column of the owning set, in column
 * order. New rows start with each column's default value. writeTo and readFrom pass the cells
 * through the matching RecordField without any count or separator, so the reader must use the same
 * column list as the writer.
 */
package app.crypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class RecordRow implements Persistable {

	private static final LogTag LOG = Log2.createTag(RecordRow.class,
			-1014329805);

	private final RecordSet recordSet;

	private final Vector values;

	public RecordRow(RecordSet recordSet) {
		super();
		this.recordSet = recordSet;
		final RecordField[] fields = recordSet.getColumns();
		this.values = new Vector(fields.length);
		for (int i = 0; i < fields.length; ++i) {
			// Defaults keep every cell non-null for known types, so a fresh row can be written at
			// once.
			this.values.addElement(fields[i].defaultValue());
		}
	}

	public Object getValue(int position) {
		return this.values.elementAt(position);
	}

	@Override
	public void writeTo(DataOutputStream writer) throws IOException {
		final RecordField[] fields = this.recordSet.getColumns();
		for (int i = 0; i < fields.length; ++i) {
			final RecordField field = fields[i];
			// Relies on values having at least as many elements as there are columns; a shorter
			// vector throws ArrayIndexOutOfBoundsException.
			final Object value = this.values.elementAt(i);
			field.writeValue(writer, value);
		}
	}

	public void readFrom(DataInputStream reader) throws IOException {
		final RecordField[] fields = this.recordSet.getColumns();
		// The old cells are dropped first, so a read that fails midway leaves the row with only
		// the cells read so far.
		this.values.removeAllElements();
		this.values.ensureCapacity(fields.length);
		for (int i = 0; i < fields.length; ++i) {
			final RecordField field = fields[i];
			final Object value = field.readValue(reader);
			this.values.addElement(value);
		}
	}

	@Override
	public String toString() {
		StringBuffer builder = new StringBuffer();
		for (final Enumeration iterator = this.values.elements(); iterator
				.hasMoreElements();) {
			builder.append('|');
			builder.append(iterator.nextElement());
			builder.append('\t');
		}
		// Example: a row (7, "a", "b") prints as |7, tab, |a, tab, |b, tab, then a closing | and a
		// newline.
		return builder.append('|').append("\n").toString();
	}

}
