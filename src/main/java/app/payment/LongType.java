/*
 * Stores Long column values as eight big-endian bytes and accepts only Long objects, so an Integer
 * given for a long column, such as an id, is refused by Record.set.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class LongType extends ColumnType {
    LongType() {
        super("long");
    }

    @Override
    protected Object readValue(DataInputStream stream) throws IOException {
        return new Long(stream.readLong());
    }

    @Override
    protected void writeValue(Object value, DataOutputStream stream) throws IOException {
        stream.writeLong(((Long) value).longValue());
    }

    @Override
    protected boolean isValid(Object value) {
        return value instanceof Long;
    }
}
