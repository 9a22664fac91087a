package app.crypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Type of a Record column: reads, writes and checks its values. The name is stored with the
 * table's schema and found again by findByName.
 */
public abstract class ValueType {

  public static final ValueType BYTE = new ByteType();
  public static final ValueType INTEGER = new IntegerType();
  public static final ValueType LONG = new LongType();
  public static final ValueType STRING = new StringType();
  public static final ValueType BOOLEAN = new BooleanType();
  public static final ValueType BYTES = new BytesType();

  private static final Vector<ValueType> registry = new Vector<ValueType>();

  static {
    // The constants are declared above this block because static initialisers run in text order.
    // Declared below it, they would be registered as null.
    registry.addElement(BYTE);
    registry.addElement(INTEGER);
    registry.addElement(LONG);
    registry.addElement(STRING);
    registry.addElement(BOOLEAN);
    registry.addElement(BYTES);
  }

  /**
   * Stored with the schema, so renaming a type leaves existing tables without a matching type.
   */
  private final String name;

  protected ValueType(String name) {
    this.name = name;
  }

  public abstract Object read(DataInputStream stream) throws IOException;

  /**
   * The value must satisfy matches. In every type here another class throws ClassCastException,
   * and null throws NullPointerException.
   */
  public abstract void write(Object value, DataOutputStream stream) throws IOException;

  public abstract boolean matches(Object value);

  public final String getName() {
    return name;
  }

  /**
   * The registered type of this name, or null.
   */
  public static ValueType findByName(String name) {
    // A linear scan; a null or unknown name matches none and gives null.
    for (int i = 0; i < registry.size(); i++) {
      ValueType type = registry.elementAt(i);
      if (type.getName().equals(name)) {
        return type;
      }
    }
    return null;
  }

  private static final class ByteType extends ValueType {
    ByteType() {
      super("byte");
    }

    public Object read(DataInputStream stream) throws IOException {
      return Byte.valueOf(stream.readByte());
    }

    public void write(Object value, DataOutputStream stream) throws IOException {
      stream.writeByte(((Byte) value).byteValue());
    }

    public boolean matches(Object value) {
      return value instanceof Byte;
    }
  }

  private static final class IntegerType extends ValueType {
    IntegerType() {
      super("integer");
    }

    public Object read(DataInputStream stream) throws IOException {
      return Integer.valueOf(stream.readInt());
    }

    public void write(Object value, DataOutputStream stream) throws IOException {
      stream.writeInt(((Integer) value).intValue());
    }

    public boolean matches(Object value) {
      return value instanceof Integer;
    }
  }

  private static final class LongType extends ValueType {
    LongType() {
      super("long");
    }

    public Object read(DataInputStream stream) throws IOException {
      return Long.valueOf(stream.readLong());
    }

    public void write(Object value, DataOutputStream stream) throws IOException {
      stream.writeLong(((Long) value).longValue());
    }

    public boolean matches(Object value) {
      return value instanceof Long;
    }
  }

  private static final class StringType extends ValueType {
    StringType() {
      super("string");
    }

    public Object read(DataInputStream stream) throws IOException {
      return stream.readUTF();
    }

    public void write(Object value, DataOutputStream stream) throws IOException {
      // writeUTF takes at most 65535 encoded bytes; a longer string throws UTFDataFormatException.
      stream.writeUTF((String) value);
    }

    public boolean matches(Object value) {
      return value instanceof String;
    }
  }

  private static final class BooleanType extends ValueType {
    BooleanType() {
      super("boolean");
    }

    public Object read(DataInputStream stream) throws IOException {
      return Boolean.valueOf(stream.readBoolean());
    }

    public void write(Object value, DataOutputStream stream) throws IOException {
      stream.writeBoolean(((Boolean) value).booleanValue());
    }

    public boolean matches(Object value) {
      return value instanceof Boolean;
    }
  }

  /**
   * A byte array: its length as an int, then the bytes.
   */
  private static final class BytesType extends ValueType {
    BytesType() {
      super("bytes");
    }

    public Object read(DataInputStream stream) throws IOException {
      // A negative stored length throws NegativeArraySizeException, and a short stream makes
      // readFully throw EOFException.
      byte[] data = new byte[stream.readInt()];
      stream.readFully(data);
      return data;
    }

    public void write(Object value, DataOutputStream stream) throws IOException {
      byte[] data = (byte[]) value;
      // Example: {1, 2, 3} is written as 00 00 00 03 01 02 03, seven bytes.
      stream.writeInt(data.length);
      stream.write(data);
    }

    public boolean matches(Object value) {
      return value instanceof byte[];
    }
  }
}
