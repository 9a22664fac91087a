/*
 * A row that stores values only under the column names of its type table, and only of the class
 * each column's type accepts. It is written as an entry count followed by name and value pairs for
 * the fields that are set, and the stream constructor reads that same layout back through set.
 */
package app.payment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Record row with fields of predetermined names and only allows for setting values on these fields.
 */
public final class Record {
    private final Hashtable values = new Hashtable();
    private final Hashtable types;

    public Record(Hashtable types) {
        this.types = types;
    }

    protected Record(Hashtable types, DataInputStream stream) throws IOException {
        this(types);
        // Each pair names its column, so fields can arrive in any order.
        for (int entryCount = stream.readInt(); entryCount > 0; entryCount--) {
            String name = stream.readUTF();
            ColumnType type = (ColumnType) types.get(name);
            set(name, type.readValue(stream));
        }
    }

    public Object get(String name) {
        if (!types.containsKey(name)) {
            AppLog.warn(this, "invalid col: " + name);
            return null;
        }
        else {
            return values.get(name);
        }
    }

    protected void write(DataOutputStream stream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // The count of non-null fields is only known after the loop, so the pairs go into a buffer
        // first and the count is written ahead of them.
        int length = 0;
        for (Enumeration e = types.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            
            Object value = values.get(name);
            if (value == null)
                continue;
            ColumnType type = (ColumnType) types.get(name);
            dos.writeUTF(name);
            type.writeValue(value, dos);
            
            length++;
        }

        stream.writeInt(length);
        stream.write(baos.toByteArray());
    }

    public void set(String name, Object value) {
        if (value == null) {
            // Null unsets a field, so it is left out of the next write.
            values.remove(name);
        }
        else {
            ColumnType type = (ColumnType) types.get(name);
            if (type.isValid(value)) {
                values.put(name, value);
            }
            else {
                // A value of the wrong class is logged and ignored, leaving any earlier value in
                // place.
                AppLog.warn(this, "invalid " + type.getName() + " data: " + value);
            }
        }
    }
}
