/*
 * Holds the application settings as named columns of one record in a table with a fixed schema.
 * Every getter and setter goes through firstRecord, which creates that record on first use, so the
 * table always has a row to read or write. Getters fall back to the given default when a field is
 * unset. Setters wrap primitives in the box class the schema expects, since Record.set drops a
 * value of the wrong class. Setters change only the in-memory record, so storing them needs a
 * separate write of the table.
 */
package app.payment;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Application settings and preferences, kept in a single record.
 */
public final class Preferences extends RecordTable {

    /**
     * Column names mapped to types; the same Hashtable is shared by the table and by the record
     * that firstRecord creates.
     */
    private static final Hashtable schema;

    static {
        schema = new Hashtable();
        schema.put("id", ColumnType.LONG);
        schema.put("font", ColumnType.BYTE);
        schema.put("password", ColumnType.STRING);
        schema.put("registered", ColumnType.BOOLEAN);
        schema.put("eula_accepted", ColumnType.BOOLEAN);
        schema.put("language", ColumnType.BYTE);
        schema.put("url", ColumnType.STRING);
        schema.put("max_results", ColumnType.INTEGER);
        schema.put("camera_config", ColumnType.BOOLEAN_FLAG);
        schema.put("userid", ColumnType.STRING);
        schema.put("bankid", ColumnType.STRING);
        schema.put("phoneno", ColumnType.STRING);
        schema.put("digiagent", ColumnType.BOOLEAN);
        schema.put("digiagent_issuerid", ColumnType.STRING);
        schema.put("digiagent_issuer_name", ColumnType.STRING);
        schema.put("mmid", ColumnType.STRING);
        schema.put("mrid", ColumnType.STRING);
        schema.put("agent_notify_mobile_enabled", ColumnType.BOOLEAN);
        schema.put("auto_focus", ColumnType.BOOLEAN);
        schema.put("guid", ColumnType.STRING);
    }

    protected Preferences() {
        super(schema);
    }

    private String getString(String name, String defValue) {
        String value = (String) firstRecord().get(name);
        return value != null ? value : defValue;
    }

    private boolean getBoolean(String name, boolean defValue) {
        Boolean value = (Boolean) firstRecord().get(name);
        return value != null ? value.booleanValue() : defValue;
    }

    private void setString(String name, String value) {
        firstRecord().set(name, value);
    }

    private void setBoolean(String name, boolean value) {
        firstRecord().set(name, new Boolean(value));
    }

    /**
     * Returns the first record in the table. Creates it if it doesn't exist.
     *
     * @return the first and only record in the table
     */
    private Record firstRecord() {
        Vector records = getRecords();
        if (records.isEmpty()) {
            // On an empty table, add gives the new record id 0, because nextId starts from -1.
            add(new Record(schema));
        }
        // Reads from the live vector, so the record just added is at index 0.
        return (Record) records.elementAt(0);
    }

    public byte getByte(String name, byte defValue) {
        Byte value = (Byte) firstRecord().get(name);
        return value != null ? value.byteValue() : defValue;
    }

    /*
     * Settings
     */
    public int getFont(int deflt) {
        // The default is narrowed to a byte before use, so a default of 200 comes back as -56;
        // font and language values must fit -128 to 127.
        return getByte("font", (byte) deflt);
    }

    public String getPassword(String deflt) {
        return getString("password", deflt);
    }

    public void setDigiagent(boolean value) {
        setBoolean("digiagent", value);
    }

    public boolean isDigiagent() {
        return getBoolean("digiagent", false);
    }

    public int getLanguage(int deflt) {
        return getByte("language", (byte) deflt);
    }

    public void setPassword(String password) {
        setString("password", password);
    }

    /**
     * Only the byte columns font and language accept the boxed Byte; for any other column,
     * Record.set logs a warning and keeps the old value.
     */
    public void setByte(String name, byte value) {
        firstRecord().set(name, new Byte(value));
    }

    public void setAgentNotifyMobileEnabled(boolean value) {
        setBoolean("agent_notify_mobile_enabled", value);
    }

    public boolean isRegistered() {
        return getBoolean("registered", false);
    }

    public String getUserId(String deflt) {
        return getString("userid", deflt);
    }

    public void setLanguage(int language) {
        setByte("language", (byte) language);
    }

    public void setRegistered(boolean value) {
        setBoolean("registered", value);
    }

    public void setUserId(String value) {
        setString("userid", value);
    }

    public String getBankId(String deflt) {
        return getString("bankid", deflt);
    }

    public void setBankId(String value) {
        setString("bankid", value);
    }

    public String getPhoneNo(String deflt) {
        return getString("phoneno", deflt);
    }

    public void setPhoneNo(String value) {
        setString("phoneno", value);
    }

    public void setDigiagentIssuerId(String value) {
        setString("digiagent_issuerid", value);
    }

    public void setDigiagentIssuerName(String value) {
        setString("digiagent_issuer_name", value);
    }

    public void setMmid(String value) {
        setString("mmid", value);
    }

    public void setMrid(String value) {
        setString("mrid", value);
    }

    public String getGuid(String deflt) {
        return getString("guid", deflt);
    }

    public void setGuid(String value) {
        setString("guid", value);
    }
}
