/*
 * Holds an ordered list of records that share one map of column names to types, and gives each
 * added record a numeric id. The table is written as its schema, a column count then name and
 * type-name pairs, followed by its rows. It is read back in the same order, so rows can be decoded
 * with the types just read.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Table of records sharing one column schema; serializes the schema together with the rows.
 */
public class RecordTable {
    private final Vector records = new Vector();
    private final Hashtable types;

    protected RecordTable() {
        this(new Hashtable());
    }

    public RecordTable(Hashtable types) {
        this.types = types;
    }

    private final Long nextId() {
        // Scans all rows for the highest id and returns one more: ids 0 and 3 give 4, and an empty
        // table gives 0.
        long highest = -1;
        for (int i = 0; i < records.size(); i++) {
            Long id = (Long) ((Record) records.elementAt(i)).get("id");
            if (id > highest) {
                highest = id.longValue();
            }
        }
        return new Long(highest + 1);
    }

    private final void writeType(String name, DataOutputStream stream) throws IOException {
        stream.writeUTF(name);
        stream.writeUTF(((ColumnType) types.get(name)).getName());
    }

    // //////////////////////////////////////////////////////////
    // Headers.

    private final void readTypes(DataInputStream stream) throws IOException {
        for (int i = 0, l = stream.readInt(); i < l; i++) {
            readType(stream);
        }
    }

    private final void writeTypes(DataOutputStream stream) throws IOException {
        stream.writeInt(types.size());
        for (Enumeration e = types.keys(); e.hasMoreElements();) {
            writeType((String) e.nextElement(), stream);
        }
    }

    private final void readType(DataInputStream stream) throws IOException {
        String name = stream.readUTF();
        String type = stream.readUTF();
        // Type names are resolved through the ColumnType registry, and columns already present are
        // overwritten with the stored type.
        types.put(name, ColumnType.findByName(type));
    }

    // //////////////////////////////////////////////////////////
    // Rows.

    private final void writeRecords(DataOutputStream stream) throws IOException {
        int entryCount = records.size();
        stream.writeInt(entryCount);
        for (int i = 0; i < entryCount; i++) {
            ((Record) records.elementAt(i)).write(stream);
        }
    }

    private final void readRecords(DataInputStream stream) throws IOException {
        for (int l = stream.readInt(); l > 0; l--) {
            // Each decoded row shares this table's types and goes through add, so a row stored
            // without an id gets one.
            add(new Record(types, stream));
        }
    }

    public void add(Record row) {
        // Rows that already carry an id keep it, even if another row has the same one.
        if (row.get("id") == null) {
            row.set("id", nextId());
        }
        records.addElement(row);
    }

    protected final void read(DataInputStream stream) throws IOException {
        readTypes(stream);
        readRecords(stream);
    }

    protected final void write(DataOutputStream stream) throws IOException {
        writeTypes(stream);
        writeRecords(stream);
    }

    public final void remove(Record row) {
        records.removeElement(row);
    }

    public final void clear() {
        records.removeAllElements();
    }

    /**
     * Returns the live vector, so changes made through it change the table itself.
     */
    public final Vector getRecords() {
        return records;
    }
}
