package diad.client.nfc.ndef;

import static org.junit.Assert.assertEquals;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRecordTest {

    private static NdefRecord text(int status, String language, byte[] text) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // Status byte of an NDEF text record: bit 0x80 marks UTF-16, and the low six bits hold the
        // language code length, for example 5 for "en-GB".
        payload.write(status | language.length());
        payload.write(language.getBytes(StandardCharsets.US_ASCII), 0, language.length());
        payload.write(text, 0, text.length);
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload.toByteArray());
    }

    @Test
    public void smartPosterTitlesAreReadInUtf8AndUtf16() {
        NdefRecord uri = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0],
                new byte[] {0x03, 'e', 'x', 'a', 'm', 'p', 'l', 'e', '.', 'o', 'r', 'g'});
        NdefRecord[] titles = {
                text(0x00, "hu", "Kupon: tea és méz".getBytes(StandardCharsets.UTF_8)),
                text(0x80, "en-GB", "Kupon: tea és méz".getBytes(StandardCharsets.UTF_16))};
        for (NdefRecord title : titles) {
            NdefRecord poster = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_SMART_POSTER, new byte[0],
                    new NdefMessage(title, uri).toByteArray());
            SmartPosterRecord record = SmartPosterRecord.parse(poster);
            assertEquals("Kupon: tea és méz", record.getTitle());
            assertEquals("http://example.org", record.getUrl());
        }
    }
}
