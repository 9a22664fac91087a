/*
 * Reads and writes Boolean column values as one byte through the data streams, and accepts only
 * Boolean objects, so Record.set can reject other values.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class BooleanType extends ColumnType {
    BooleanType() {
        super("boolean");
    }

    @Override
    protected Object readValue(DataInputStream stream) throws IOException {
        return new Boolean(stream.readBoolean());
    }

    @Override
    protected void writeValue(Object value, DataOutputStream stream) throws IOException {
        stream.writeBoolean(((Boolean) value).booleanValue());
    }

    @Override
    protected boolean isValid(Object value) {
        return value instanceof Boolean;
    }
}
