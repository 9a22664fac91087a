/*
 * Parses a smart poster NDEF record by reading its payload as a nested NDEF message and taking a
 * title from its text sub-records and a URL from its URI sub-records.
 */
package diad.client.nfc.ndef;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.Arrays;

public class SmartPosterRecord {
    String url;
    String title;

    public static SmartPosterRecord parse(NdefRecord record) {
        SmartPosterRecord smartPoster = null;

        try {

            smartPoster = new SmartPosterRecord();

            NdefMessage subRecordsMsg = new NdefMessage(
                    record.getPayload());

            NdefRecord[] subRecords = subRecordsMsg.getRecords();

            if (subRecords != null && subRecords.length > 0) {

                // Every sub-record is checked, so with several text or URI entries the last of
                // each kind wins; other types are ignored.
                for (NdefRecord subRecord : subRecords) {

                    if (Arrays.equals(subRecord.getType(), NdefRecord.RTD_TEXT)) {
                        smartPoster.setTitle(TextRecord.parse(subRecord).toString());
                    }

                    if (Arrays.equals(subRecord.getType(), NdefRecord.RTD_URI)) {
                        smartPoster.setUrl(UrlRecord.parse(subRecord).toString());
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including one thrown by the sub-record parsers, yields null rather than
            // a partly filled record.
            smartPoster = null;
        }

        return smartPoster;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. a poster with only a URL gives "null: " followed by
        // the URL.
        return title + ": " + url;
    }
}
