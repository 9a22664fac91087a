/*
 * Record table with a fixed voucher schema, built on RecordTable so that its rows get ids and
 * serialize with it.
 */
package app.payment;

import java.util.Hashtable;

/**
 * Table of stored voucher records.
 */
public final class VoucherTable extends RecordTable {

    private static final Hashtable schema;

    static {
        schema = new Hashtable();
        // Amounts and dates are kept as strings; value_min and value_div need Integer but
        // value_max needs Long, since Record.set drops a value of any other class.
        schema.put("id", ColumnType.LONG);
        schema.put("alias", ColumnType.STRING);
        schema.put("supplier", ColumnType.STRING);
        schema.put("amount", ColumnType.STRING);
        schema.put("currency", ColumnType.STRING);
        schema.put("notes", ColumnType.STRING);
        schema.put("notes2", ColumnType.STRING);
        schema.put("notes3", ColumnType.STRING);
        schema.put("issuerid", ColumnType.STRING);
        schema.put("trid", ColumnType.STRING);
        schema.put("mrid", ColumnType.STRING);
        schema.put("mmid", ColumnType.STRING);
        schema.put("date", ColumnType.STRING);
        schema.put("bankid", ColumnType.STRING);
        schema.put("fixed_value", ColumnType.BOOLEAN);
        schema.put("value_min", ColumnType.INTEGER);
        schema.put("value_max", ColumnType.LONG);
        schema.put("value_div", ColumnType.INTEGER);
        schema.put("expiration_date", ColumnType.STRING);
    }

    protected VoucherTable() {
        super(schema);
    }
}
