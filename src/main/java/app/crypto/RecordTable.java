package app.crypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Table of records sharing one column schema; load and save carry the schema together with the
 * rows, so a table read under an unknown name can still be skipped.
 */
public class RecordTable {

  /**
   * Rows in insertion order. getRecords hands out this same Vector, so changes made by callers
   * show here.
   */
  private final Vector records = new Vector();

  /**
   * Column name to ValueType; shared with every row, and extended by the schema that load reads.
   */
  private final Hashtable columns;

  public RecordTable() {
    this(new Hashtable());
  }

  public RecordTable(Hashtable columns) {
    this.columns = columns;
  }

  /**
   * One past the highest "id" of the rows, 0 for an empty table.
   */
  private Long nextId() {
    // Starting at -1 makes an empty table, or one whose rows have no id, give 0. Rows with ids 3
    // and 7 give 8.
    long highest = -1;
    for (int i = 0; i < records.size(); i++) {
      Long id = (Long) ((Record) records.elementAt(i)).getValue("id");
      if (id != null && id.longValue() > highest) {
        highest = id.longValue();
      }
    }
    return Long.valueOf(highest + 1);
  }

  /**
   * Appends the row; a row without an id gets the next free one.
   */
  public void addRecord(Record row) {
    // Only tables with an "id" column number their rows. A row that already has an id keeps it,
    // even if another row has the same one.
    if (columns.containsKey("id") && row.getValue("id") == null) {
      row.setValue("id", nextId());
    }
    records.addElement(row);
  }

  public void removeRecord(Record row) {
    records.removeElement(row);
  }

  public void clearRecords() {
    records.removeAllElements();
  }

  public final Vector getRecords() {
    return records;
  }

  /**
   * The rows whose value in the column equals value.
   */
  public Vector findRecords(String column, String value) {
    Vector found = new Vector();
    for (int i = 0; i < records.size(); i++) {
      Record row = (Record) records.elementAt(i);
      // value must not be null. A row without the column never matches.
      if (value.equals(row.getValue(column))) {
        found.addElement(row);
      }
    }
    return found;
  }

  /**
   * The column schema (name to ValueType), for new rows of this table.
   */
  public final Hashtable getColumns() {
    return columns;
  }

  public void load(DataInputStream stream) throws IOException {
    // Schema first: column count, then a name and type name per column. It is merged into columns
    // before any row is read, because each Record is built with this schema.
    for (int i = 0, n = stream.readInt(); i < n; i++) {
      String name = stream.readUTF();
      columns.put(name, ValueType.findByName(stream.readUTF()));
    }
    for (int n = stream.readInt(); n > 0; n--) {
      // Loaded rows go through addRecord, so a row read without an id gets one.
      addRecord(new Record(columns, stream));
    }
  }

  public void save(DataOutputStream stream) throws IOException {
    // Same layout that load reads. Column order follows Hashtable enumeration, which load does not
    // depend on.
    stream.writeInt(columns.size());
    for (Enumeration e = columns.keys(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      stream.writeUTF(name);
      stream.writeUTF(((ValueType) columns.get(name)).getName());
    }
    stream.writeInt(records.size());
    for (int i = 0; i < records.size(); i++) {
      ((Record) records.elementAt(i)).writeValues(stream);
    }
  }
}
