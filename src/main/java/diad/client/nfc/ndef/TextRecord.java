package diad.client.nfc.ndef;

import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * NFC Forum RTD_TEXT record. The payload is a status byte (bit 7 set: UTF-16, else UTF-8; low 6
 * bits: length of the language code), the language code, then the text.
 */
public class TextRecord {

    String text;

    /**
     * Throws on an empty payload because payload[0] is read without a length check.
     */
    public static TextRecord parse(NdefRecord record) {

        TextRecord textRecord = new TextRecord();

        byte[] payload = record.getPayload();

        // Example: payload 0x02 'e' 'n' 'H' 'i' is UTF-8, with language "en" and text "Hi".
        Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
        // 0x3F drops bits 6 and 7; the language code is then skipped.
        int languageCodeLength = payload[0] & 0x3F;
        textRecord.text = new String(Arrays.copyOfRange(payload, 1 + languageCodeLength, payload.length), charset);

        return textRecord;
    }

    @Override
    public String toString() {
        return text;
    }
}
