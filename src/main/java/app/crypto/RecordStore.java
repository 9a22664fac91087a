package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps entries by a string key and loads or saves them, encrypted,
 * under one storage name.
 */
public final class RecordStore
{
  private static final LogTag logger = Log2.createTag(RecordStore.class, 1103540864);
  private final String name;
  private final Storage store;
  private final Hashtable entries = new Hashtable();
  
  public RecordStore(String pName, Storage storage) {
    name = pName;
    store = storage;
  }

  /**
   * Register the specified query result by a symbolic constant.
   * @param Tag the symbolic constant referencing the entry.
   * @param newEntry the newly created entry to use. 
   */
  public void putEntry(String Tag, RecordTable newEntry) {
    entries.put(Tag, newEntry);
  }
  
  /**
   * @param Tag the symbolic constant referencing the entry.
   * @return the entry registered to the Tag, else null
   */
  public RecordTable getEntry(String Tag) {
    return (RecordTable)entries.get(Tag);
  }
  
  /**
   * Attempt to load from a pre-existing record set 
   * @return true if entries have been loaded successfully
   */
  public boolean load() {
    boolean isLoaded = false;
    if (store.exists(name))
    {
      byte[] rawData = store.read2(name);
      if (rawData != null)
      {
        // The store name is also passed to decrypt; a null result means the data could not be
        // decoded.
        byte[] clearData = ScrambleCipher.getInstance().decrypt(rawData,name);
        if (clearData == null)
        {
          Log2.report("decode(" + name + ") failed: " + StringUtils.bytesToHex(store.read2(name)));
        }
        else {
          isLoaded = readAll(clearData);
        }
      } 
    }
    return isLoaded;
  }
  
  /**
   * Reads all records from the given data and loads them
   * into memory.
   * @param inputData already decoded data source
   * @return false if an error is encountered
   */
  private boolean readAll(byte[] inputData) {
    boolean isValid;
    DataInputStream reader = new DataInputStream(new ByteArrayInputStream(inputData));
    try {
      // A stream that ends early throws an IOException, so load reports false. Entries read before
      // the failure keep their loaded records.
      readEntries(reader);
      isValid = true;
    } catch (IOException e) {
      Log2.report("read failed[" + inputData.length + "]");
      isValid = false;
    }
    return isValid;
    
  }
  
  /**
   * Read all queries in the given reader source.
   * @throws IOException if the queries cannot be read properly.
   */
  private void readEntries(DataInputStream reader) throws IOException {
    int entryCount = reader.readInt();
    for (int i = 0; i < entryCount; i++)
      readEntry(reader);
  }
  
  /**
   * Read one entry and load it into the entry registered under its name.
   * @throws IOException if the given DataInputStream fails.
   */
  private void readEntry(DataInputStream reader) throws IOException {
    String entryName = reader.readUTF();
    RecordTable entry = getEntry(entryName);
    if (entry == null) {
      // An entry read under an unregistered name still consumes its bytes but is never stored, so
      // the stream stays aligned.
      entry = new RecordTable();
    } else {
      entry.clearRecords();
    }
    entry.load(reader);
  }
  
  /**
   * Write all entries to storage.
   * @return true if the entries are written successfully
   */
  public boolean save() {
    byte[] buffer = serialize();
    byte[] encodedBuffer = ScrambleCipher.getInstance().encrypt(buffer,name);
    return store.write2(name, encodedBuffer);
  }
  

  /**
   * @return the entries as bytes
   */
  private byte[] serialize() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      DataOutputStream writer = new DataOutputStream(baos);
      writeEntries(writer);
    } catch (IOException e) {
      Log2.logError(logger, "write", e);
    }
    
    // If writing fails, the partial bytes are still returned and saved.
    return baos.toByteArray();
  }
  
  /**
   * @throws IOException if the given records fail to write.
   */
  private void writeEntries(DataOutputStream writer) throws IOException {
    // Hashtable order is not fixed, but the reader matches entries by name, so order does not
    // matter.
    writer.writeInt(entries.size());
    Enumeration keys = entries.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      writer.writeUTF(key);
      RecordTable entry = (RecordTable)entries.get(key);
      entry.save(writer);
    }
  }
  
  /**
   * Clear the records of every entry.
   */
  public void resetEntries() {
    Enumeration keys = entries.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      RecordTable entry = (RecordTable)entries.get(key);
      entry.clearRecords();
    }
  }
}
