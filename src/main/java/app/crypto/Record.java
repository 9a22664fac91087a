package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A row of typed data, allowing one value for each column in the
 * given table definition. Data columns with null values will not be stored.
 */
public final class Record
{
  private static final LogTag logger = Log2.createTag(Record.class, 1103564384);
  
  private final Hashtable columns;
  
  /** The stored values. Keys must match the column names. */
  private final Hashtable values = new Hashtable();
  
  public Object clone() {
    return copy();
  }
  
  /**
   * Creates a new record with null values under the given column schema.
   * @param columnLabel description of how the data values in this record are organized.
   */
  public Record(Hashtable columnLabel) {
    columns = columnLabel;
  }
  
  /** Create a record by deserializing its columns from the data stream */
  protected Record(Hashtable columnLabel,DataInputStream reader) throws IOException {
    this(columnLabel);
    int columnCount = reader.readInt();
    for (int i = 0; i < columnCount; i++) {
      String columnName = reader.readUTF();
      ValueType columnType = (ValueType)columnLabel.get(columnName);
      // Every column name in the stream must exist in the schema; an unknown name makes columnType
      // null.
      setValue(columnName,columnType.read(reader));
    }
  }
  
  /** Encode the values in the given tuple for saving purposes */
  protected void writeValues(DataOutputStream out) throws IOException {
    // Values are buffered first so the count, which skips null values, can be written before them.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(baos);
    Enumeration en = columns.keys();
    int count = 0;
    while (en.hasMoreElements()) {
      String key = (String)en.nextElement();
      Object value = values.get(key);
      if (value == null) continue;
      ValueType coltype = (ValueType)columns.get(key);
      writer.writeUTF(key);
      coltype.write(value,writer);
      count++;
    }
    out.writeInt(count);
    out.write(baos.toByteArray());
  }
  
  /** Set the value in this record by column; a null value removes it */
  public void setValue(String key,Object value)
  {
    if (value == null) {
      values.remove(key);
    } else {
      ValueType type = (ValueType)columns.get(key);
      // A value whose type does not match is logged and dropped, and any previous value is kept.
      if (type.matches(value)) {
        values.put(key,value);
      } else {
        Log2.logErrorMessage(logger, "invalid " + type.getName() + " data: " + value);
      }
    }
  }
  
  /**
   * Get the value in this record by column.
   * @return null if the column entry hasn't been set
   */
  public Object getValue(String key)
  {
    if (!columns.containsKey(key)) {
      Log2.logInfo(logger, "invalid col: " + key);
      return null;
    }
    
    return values.get(key);
  }
  
  /**
   * Fetches the value of the given key, or the default if the 
   * value is currently null.
   * @param key column name of value to return.
   * @param defaultValue value to return if current is not set.
   */
  public Object getValueOrDefault(String key,Object defaultValue)
  {
    if (!columns.containsKey(key)) {
      Log2.logInfo(logger, "invalid col: " + key);
      return defaultValue;
    }
    Object newValue = values.get(key);
    if (newValue != null) {
      return newValue;
    }
    return defaultValue;
  }
  
  /** Create a detached copy of this record */
  public Record copy() {
    Record copy = new Record(columns);
    Enumeration keys = columns.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      // A new map with the same schema instance and values is built. The value objects themselves
      // are shared, and null values are skipped by setValue.
      copy.setValue(key,values.get(key));
    }
    return copy;
  }
}
