/*
 * Stores String column values as modified UTF-8 with a two-byte length prefix and accepts only
 * String objects; writeUTF throws for text longer than 65535 encoded bytes.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class StringType extends ColumnType {
    StringType() {
        super("string");
    }

    @Override
    protected Object readValue(DataInputStream stream) throws IOException {
        return stream.readUTF();
    }

    @Override
    protected void writeValue(Object value, DataOutputStream stream) throws IOException {
        stream.writeUTF((String) value);
    }

    @Override
    protected boolean isValid(Object value) {
        return value instanceof String;
    }
}
