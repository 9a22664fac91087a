/*
 * Stores Integer column values as four big-endian bytes and accepts only Integer objects, so a
 * Long or Byte given for an integer column is refused by Record.set.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class IntegerType extends ColumnType {
    IntegerType() {
        super("integer");
    }

    @Override
    protected Object readValue(DataInputStream stream) throws IOException {
        return new Integer(stream.readInt());
    }

    @Override
    protected void writeValue(Object value, DataOutputStream stream) throws IOException {
        stream.writeInt(((Integer) value).intValue());
    }

    @Override
    protected boolean isValid(Object value) {
        return value instanceof Integer;
    }
}
