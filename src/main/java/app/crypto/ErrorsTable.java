/*
 * Keeps logged error texts in a table with one text column besides id; logError wraps each message
 * in a new record and adds it without saving the database.
 */
package app.crypto;

import java.util.Hashtable;

public final class ErrorsTable extends RecordTable {

    private static final LogTag LOG = Log2.createTag(ErrorsTable.class, 1392865027);
    private static final Hashtable COLUMNS = new Hashtable();
    static {
        COLUMNS.put("id", ValueType.LONG);
        COLUMNS.put("text", ValueType.STRING);
    }

    protected ErrorsTable() {
        super(COLUMNS);
    }

    public void logError(String msg) {
        Record r = new Record(COLUMNS);
        r.setValue("text", msg);
        addRecord(r);
    }

}
