/*
 * Keeps a set of named tables and stores them together as one encrypted entry in a Storage. save
 * serializes every table in turn, encrypts the bytes with the store name and writes them. load
 * reads the entry back, decrypts it with the same name and parses it into the tables. Tables must
 * be registered with putEntry before load, since parsed data is read into the table already held
 * under each name.
 */
package app.payment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Named set of tables that is serialized, encrypted and persisted as one entry of a storage.
 */
public final class RecordStore {

    private final Hashtable entries = new Hashtable();
    private final String name;
    private final Storage storage;

    public RecordStore(String name, Storage storage) {
        this.name = name;
        this.storage = storage;
    }

    // //////////////////////////////////////////////////////////
    // Tables.

    private void readEntries(DataInputStream stream) throws IOException {
        // Layout: table count, then for each table its name followed by its schema and rows as
        // RecordTable writes them.
        int entryCount = stream.readInt();
        for (int i = 0; i < entryCount; i++) {
            readEntry(stream);
        }
    }

    private void writeEntries(DataOutputStream stream) throws IOException {
        int entryCount = entries.size();
        stream.writeInt(entryCount);
        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            stream.writeUTF(name);
            RecordTable table = (RecordTable) entries.get(name);
            table.write(stream);
        }
    }

    // //////////////////////////////////////////////////////////
    // Values.

    private boolean parse(byte[] data) {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
        boolean success;
        try {
            readEntries(stream);
            success = true;
        }
        catch (IOException e) {
            AppLog.reportError(this, "read", e);
            success = false;
        }
        return success;
    }

    private void readEntry(DataInputStream stream) throws IOException {
        String name = stream.readUTF();
        RecordTable table = getEntry(name);
        // An unknown name still gets a table to read into, so its bytes are consumed and the
        // following tables stay aligned.
        if (table == null) {
            table = new RecordTable();
        }
        else {
            // Clearing first keeps a reload from appending rows to those already in memory.
            table.clear();
        }
        table.read(stream);
    }

    private byte[] serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            writeEntries(dos);
        }
        catch (IOException e) {
            // On failure, the bytes written so far are still returned and then saved.
            AppLog.reportError(this, "write", e);
        }
        return baos.toByteArray();
    }

    // //////////////////////////////////////////////////////////
    // Records and fields.

    public RecordTable getEntry(String name) {
        return (RecordTable) entries.get(name);
    }

    public void putEntry(String name, RecordTable table) {
        entries.put(name, table);
    }

    public boolean load() {
        boolean success;
        if (storage.exists(name)) {
            byte[] data = storage.read(name);
            data = ScrambleCipher.getInstance().decrypt(data, name);
            success = parse(data);
        }
        else {
            // A missing entry reports false and leaves the tables as they were.
            success = false;
        }
        return success;
    }

    public boolean save() {
        byte[] data = serialize();
        data = ScrambleCipher.getInstance().encrypt(data, name);
        return storage.write(name, data);
    }

    public void clearTables() {
        // Only rows are removed; tables stay registered and keep their columns, and nothing
        // reaches storage until save is called.
        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            RecordTable table = (RecordTable) entries.get(name);
            table.clear();
        }
    }
}
