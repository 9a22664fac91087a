/*
 * Defines the column types a record may hold: each instance knows its name, checks a value's class
 * and reads or writes that value on a data stream. Tables store the type name in their header and
 * look it up again with findByName when reading.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Represents the allowed types for columns within a table. Responsible for serialization/deserialization.
 */
public abstract class ColumnType {
    public static final ColumnType BYTE = new ByteType();
    public static final ColumnType INTEGER = new IntegerType();
    public static final ColumnType LONG = new LongType();
    public static final ColumnType STRING = new StringType();
    public static final ColumnType BOOLEAN = new BooleanType();
    /**
     * Not in the registry, but it shares the name "boolean", so after a round trip through storage
     * its columns resolve to BOOLEAN.
     */
    public static final ColumnType BOOLEAN_FLAG = new BooleanType();

    private static final Vector registry = new Vector();

    static {
        registry.addElement(BYTE);
        registry.addElement(INTEGER);
        registry.addElement(LONG);
        registry.addElement(STRING);
        registry.addElement(BOOLEAN);
    }

    private final String typeName;

    protected ColumnType(String typeName) {
        this.typeName = typeName;
    }

    protected abstract Object readValue(DataInputStream stream) throws IOException;

    protected abstract void writeValue(Object value, DataOutputStream stream) throws IOException;

    protected abstract boolean isValid(Object value);

    protected final String getName() {
        return typeName;
    }

    /**
     * Linear search of the registry; returns null for an unknown name and the first match when
     * names repeat.
     */
    protected static ColumnType findByName(String name) {
        for (int i = 0; i < registry.size(); i++) {
            ColumnType type = (ColumnType) registry.elementAt(i);
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
