/*
 * Stores payment cards as encrypted records and tracks when to warn about their expiry. saveCard
 * fills a new record through fillRecord, which pads and joins the card fields, encrypts them under
 * the current card key from RsaKeyStore, and derives a notification time from the MMYY expiry.
 * nextId later collects the aliases whose notification time has passed and pushes each of those
 * times forward. removeCard drops records stored under any other key. The user password from the
 * shared settings is part of every encrypted block.
 */
package app.crypto;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

public final class CardsTable extends RecordTable {

    private static final LogTag LOG = Log2.createTag(CardsTable.class,
            -765041077);

    /**
     * Column schema shared by the table and by every record it creates; each name maps to its
     * value type.
     */
    private static final Hashtable COLUMNS = new Hashtable();

    static {
        COLUMNS.put("id", ValueType.LONG);
        COLUMNS.put("alias", ValueType.STRING);
        /** Encrypted card data */
        COLUMNS.put("data", ValueType.STRING);
        /** Name of the encryption key */
        COLUMNS.put("key", ValueType.STRING);
        /** Next implicit notification for EXPIRY: minus 10 days */
        COLUMNS.put("expire_notify_time", ValueType.LONG);
    }

    protected CardsTable() {
        super(COLUMNS);
    }

    /**
     * Builds the plain block from four parts: the card padded to 19 characters, the unpadded
     * expiry, the security code (empty becomes three spaces) and the password left-padded with
     * zeros to 10. It returns what Crypto encrypts under the named key. For a 16-digit card, a
     * four-character expiry, code "123" and password "42", the block is the card plus three
     * spaces, the expiry, "123" and "0000000042", 36 characters in all.
     */
    public static String buildCardRecord(String card, String exp, String securityCode, String password, String rsa) {
        StringBuffer buf = new StringBuffer();
        // Normalize
        if (securityCode.length() == 0)
            securityCode = "   ";
        card = padRight(card, 19);
        // create interims result
        password = padLeft(password, 10);
        buf.append(card).append(exp).append(securityCode).append(password);
        // Encrypt this result
        String result = Crypto.getInstance().encrypt(buf.toString().getBytes(), rsa);
        return result;
    }

    /**
     * Appends spaces up to len; a string already len or longer comes back unchanged, so a longer
     * card is not cut. "1234" with len 19 becomes "1234" followed by 15 spaces.
     */
    private static String padRight(String card, int len) {
        if (card.length() < len) {
            byte[] buffer = new byte[len];
            for (int a = 0; a < buffer.length; a++) {
                buffer[a] = ' ';
            }
            System.arraycopy(card.getBytes(), 0, buffer, 0, card.length());
            card = new String(buffer);
        }
        return card;
    }

    /**
     * Prepends zeros up to len and leaves longer strings unchanged: "42" with len 10 becomes
     * "0000000042".
     */
    private static String padLeft(String card, int len) {
        if (card.length() < len) {
            byte[] buffer = new byte[len];
            for (int a = 0; a < buffer.length; a++) {
                buffer[a] = '0';
            }
            int offs = len - card.length();
            System.arraycopy(card.getBytes(), 0, buffer, offs, card.length());
            card = new String(buffer);
        }
        return card;
    }

    public void saveCard(String alias, String card, String exp, String securityCode) {
        Record record = new Record(COLUMNS);
        fillRecord(record, alias, card, exp, securityCode);
        addRecord(record);
    }

    private void fillRecord(Record record, String alias, String card, String exp, String securityCode) {
        // A null password from the settings falls back to "0000", which padLeft turns into ten
        // zeros.
        String password = AppDatabase.getInstance().getSettings().getPassword((String) null);
        if (password == null)
            password = "0000";
        // The key name is stored beside the data so that removeCard can later drop cards encrypted
        // under a key other than the current one.
        String rsa = RsaKeyStore.getInstance().getCardKeyName();
        String data = buildCardRecord(card, exp, securityCode, password, rsa);

        // Store
        record.setValue("alias", alias);
        record.setValue("data", data);
        record.setValue("key", rsa);
        long notificationTime = parseExpiry(exp);
        record.setValue("expire_notify_time", notificationTime);
    }

    /**
     * Turns an MMYY expiry into the moment a warning is due, ten days before the card's last
     * millisecond. Blank input, a length other than 4, or an expiry already past gives -1. A
     * non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    private static long parseExpiry(String e) {
        long retVal = -1;
        if (!StringUtils.isBlank(e) && e.length() == 4) {
            String monthVal = e.substring(0, 2);
            int st = 0;
            if (monthVal.charAt(0) == '0') {
                st = 1;
            }
            monthVal = monthVal.substring(st);
            int month = Integer.parseInt(monthVal);
            int year = Integer.parseInt("20" + e.substring(2, 4));
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(0);
            calendar.set(Calendar.YEAR, year);
            // Calendar.MONTH counts from zero, so the one-based month lands on midnight UTC of the
            // first day of the following month. For "03YY" that is April, and the minus one below
            // gives the last millisecond of March. Month 12 rolls over to January of the next year
            // through the lenient Calendar.
            calendar.set(Calendar.MONTH, month);
            retVal = calendar.getTimeInMillis() - 1;// Last day midnight
            long now = System.currentTimeMillis();
            if (retVal < now) {
                retVal = -1;
            } else {
                // Ten days of 86,400,000 ms each is 864,000,000 ms. A card expiring within ten
                // days gets a time already past, which nextId reports on its next run.
                retVal -= 86400000L * 10L;
            }
        }
        return retVal;
    }

    /**
     * Returns a comma-separated list of the aliases whose notification time is at least 1 and
     * already past, or an empty string when none are due. Each reported record gets its time moved
     * forward, and if any did, the whole database is saved through needsUpdate.
     */
    public String nextId() {
        StringBuffer buffer = new StringBuffer();
        Vector cards = getRecords();
        for (int a = 0; a < cards.size(); a++) {
            Record c = (Record) cards.get(a);
            // Records without the column count as -1 and are skipped, as are those that
            // parseExpiry marked -1.
            long notifyTime = (Long) c.getValueOrDefault("expire_notify_time", -1L);
            if (notifyTime >= 1L) {
                // Notify
                if (notifyTime < System.currentTimeMillis()) {
                    if (buffer.length() != 0) {
                        buffer.append(", ");
                    }
                    String alias = (String) c.getValue("alias");
                    buffer.append(alias);
                    // Move the next notification past now, in 5-day steps
                    while (notifyTime < System.currentTimeMillis()) {
                        // A time 12 days overdue moves forward three 5-day steps to 3 days ahead,
                        // so the card is reported again once that passes.
                        notifyTime += (5L * 86400000L);
                    }
                    c.setValue("expire_notify_time", notifyTime);
                }
            }
        }
        if (buffer.length() > 0) {
            AppDatabase.getInstance().needsUpdate();
        }
        return buffer.toString();
    }

    /**
     * Remove all cards whose key is blank or differs from the given one.
     * 
     * @param rsa name of the key to keep
     * @return <code>true</code> when any entry has been removed
     */
    public boolean removeCard(String rsa) {
        boolean result = false;
        // getRecords() is read on every pass and a is stepped back after each removal, so the
        // record that slides into this index is checked too.
        for (int a = 0; a < getRecords().size(); a++) {
            Record rec = (Record) getRecords().elementAt(a);
            String key = (String) rec.getValue("key");
            if (StringUtils.isBlank(key) || !key.equals(rsa)) {
                removeRecord(rec);
                a--;
                result = true;
            }
        }
        return result;
    }
}
