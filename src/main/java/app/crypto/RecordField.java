/*
 * Describes one column of a record set by a name and an integer type code, and converts that
 * column's cell values to and from data streams. Codes 0 to 4 map to Integer, String, Boolean,
 * Byte and Long, and writeValue, readValue, defaultValue and typeName must agree on that mapping.
 * writeTo and readFrom persist the column definition itself, while writeValue and readValue handle
 * a single cell.
 */
package app.crypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordField implements Persistable {

	private static final LogTag LOG = Log2.createTag(RecordField.class,
			-1014344231);

	/**
	 * Shared objects returned by defaultValue, so every new row of a column refers to the same
	 * instance.
	 */
	protected static final Integer DEFAULT_INT = new Integer(-1);

	protected static final Boolean DEFAULT_BOOLEAN = new Boolean(false);

	protected static final Byte DEFAULT_BYTE = new Byte((byte) 0);

	protected static final Long DEFAULT_LONG = new Long(0L);

	private String name;

	private int type;

	protected RecordField() {
		super();
	}

	protected RecordField(String name, int type) {
		super();
		this.name = name;
		this.type = type;
	}

	@Override
	public void writeTo(DataOutputStream writer) throws IOException {
		writer.writeUTF(this.name);
		writer.writeInt(this.type);
	}

	protected void writeValue(DataOutputStream writer, Object value)
			throws IOException {
		// The value's class must match the type code, or the cast throws ClassCastException; an
		// unknown code throws IOException. String cells go through writeUTF, which rejects text
		// longer than 65535 encoded bytes.
		switch (this.type) {
		case 0:
			writer.writeInt(((Integer) value).intValue());
			break;
		case 1:
			writer.writeUTF((String) value);
			break;
		case 2:
			writer.writeBoolean(((Boolean) value).booleanValue());
			break;
		case 3:
			writer.writeByte(((Byte) value).byteValue());
			break;
		case 4:
			writer.writeLong(((Long) value).longValue());
			break;
		default:
			// Thrown for any code outside 0 to 4, so a corrupted type code stops serialization of
			// the whole row.
			throw new IOException();
		}
	}

	public void readFrom(DataInputStream reader) throws IOException {
		this.name = reader.readUTF();
		this.type = reader.readInt();
	}

	protected Object readValue(DataInputStream reader) throws IOException {
		Object value;
		switch (this.type) {
		case 0:
			value = new Integer(reader.readInt());
			break;
		case 1:
			value = reader.readUTF();
			break;
		case 2:
			value = new Boolean(reader.readBoolean());
			break;
		case 3:
			value = new Byte(reader.readByte());
			break;
		case 4:
			value = new Long(reader.readLong());
			break;
		default:
			// An unknown type code read from a stream aborts the read, mirroring writeValue.
			throw new IOException();
		}
		return value;
	}

	protected Object defaultValue() {
		Object value;
		switch (this.type) {
		case 0:
			value = DEFAULT_INT;
			break;
		case 1:
			// A String column defaults to the four-character text "null", not a null reference, so
			// writeUTF never receives null for an untouched cell.
			value = "null";
			break;
		case 2:
			value = DEFAULT_BOOLEAN;
			break;
		case 3:
			value = DEFAULT_BYTE;
			break;
		case 4:
			value = DEFAULT_LONG;
			break;
		default:
			// Unknown codes give a real null here, while readValue and writeValue throw for them.
			value = null;
			break;
		}
		return value;
	}

	protected String typeName() {
		String result;
		switch (this.type) {
		case 0:
			result = "Integer";
			break;
		case 1:
			result = "String";
			break;
		case 2:
			result = "Boolean";
			break;
		case 3:
			result = "Byte";
			break;
		case 4:
			result = "Long";
			break;
		default:
			result = "null";
			break;
		}
		return result;
	}

	@Override
	public String toString() {
		// Example: the field ("ALIAS", 1) prints as ALIAS(String).
		return new StringBuffer().append(this.name).append(
				"(" + typeName() + ")").toString();
	}

}
