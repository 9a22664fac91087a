/*
 * Stores Byte column values as a single signed byte, range -128 to 127, and accepts only Byte
 * objects, so an Integer given for a byte column is refused.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ByteType extends ColumnType {
    ByteType() {
        super("byte");
    }

    @Override
    protected Object readValue(DataInputStream stream) throws IOException {
        return new Byte(stream.readByte());
    }

    @Override
    protected void writeValue(Object value, DataOutputStream stream) throws IOException {
        stream.writeByte(((Byte) value).byteValue());
    }

    @Override
    protected boolean isValid(Object value) {
        return value instanceof Byte;
    }
}
