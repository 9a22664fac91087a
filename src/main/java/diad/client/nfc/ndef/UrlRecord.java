/*
 * Turns an NDEF URI record into a full URL string. It expands the one-byte prefix code at the
 * start of the payload through a fixed lookup table and appends the remaining bytes as text.
 */
package diad.client.nfc.ndef;

import android.nfc.NdefRecord;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Needed because the prefix table is a raw HashMap, whose put and get calls would otherwise raise
 * warnings.
 */
@SuppressWarnings("unchecked")
public class UrlRecord {

    /**
     * Package-private and set only through setUrl; toString returns it unchanged.
     */
    String url;

    // NDEF URI record prefix codes
    private static final HashMap URI_PREFIX_MAP = new HashMap();
    static {
        /* 00 */URI_PREFIX_MAP.put((byte) 0x00, "");
        /* 01 */URI_PREFIX_MAP.put((byte) 0x01, "http://www.");
        /* 02 */URI_PREFIX_MAP.put((byte) 0x02, "https://www.");
        /* 03 */URI_PREFIX_MAP.put((byte) 0x03, "http://");
        /* 04 */URI_PREFIX_MAP.put((byte) 0x04, "https://");
        /* 05 */URI_PREFIX_MAP.put((byte) 0x05, "tel:");
        /* 06 */URI_PREFIX_MAP.put((byte) 0x06, "mailto:");
        /* 07 */URI_PREFIX_MAP.put((byte) 0x07, "ftp://anonymous:anonymous@");
        /* 08 */URI_PREFIX_MAP.put((byte) 0x08, "ftp://ftp.");
        /* 09 */URI_PREFIX_MAP.put((byte) 0x09, "ftps://");
        /* 0A */URI_PREFIX_MAP.put((byte) 0x0A, "sftp://");
        /* 0B */URI_PREFIX_MAP.put((byte) 0x0B, "smb://");
        /* 0C */URI_PREFIX_MAP.put((byte) 0x0C, "nfs://");
        /* 0D */URI_PREFIX_MAP.put((byte) 0x0D, "ftp://");
        /* 0E */URI_PREFIX_MAP.put((byte) 0x0E, "dav://");
        /* 0F */URI_PREFIX_MAP.put((byte) 0x0F, "news:");
        /* 10 */URI_PREFIX_MAP.put((byte) 0x10, "telnet://");
        /* 11 */URI_PREFIX_MAP.put((byte) 0x11, "imap:");
        /* 12 */URI_PREFIX_MAP.put((byte) 0x12, "rtsp://");
        /* 13 */URI_PREFIX_MAP.put((byte) 0x13, "urn:");
        /* 14 */URI_PREFIX_MAP.put((byte) 0x14, "pop:");
        /* 15 */URI_PREFIX_MAP.put((byte) 0x15, "sip:");
        /* 16 */URI_PREFIX_MAP.put((byte) 0x16, "sips:");
        /* 17 */URI_PREFIX_MAP.put((byte) 0x17, "tftp:");
        /* 18 */URI_PREFIX_MAP.put((byte) 0x18, "btspp://");
        /* 19 */URI_PREFIX_MAP.put((byte) 0x19, "btl2cap://");
        /* 1A */URI_PREFIX_MAP.put((byte) 0x1A, "btgoep://");
        /* 1B */URI_PREFIX_MAP.put((byte) 0x1B, "tcpobex://");
        /* 1C */URI_PREFIX_MAP.put((byte) 0x1C, "irdaobex://");
        /* 1D */URI_PREFIX_MAP.put((byte) 0x1D, "file://");
        /* 1E */URI_PREFIX_MAP.put((byte) 0x1E, "urn:epc:id:");
        /* 1F */URI_PREFIX_MAP.put((byte) 0x1F, "urn:epc:tag:");
        /* 20 */URI_PREFIX_MAP.put((byte) 0x20, "urn:epc:pat:");
        /* 21 */URI_PREFIX_MAP.put((byte) 0x21, "urn:epc:raw:");
        /* 22 */URI_PREFIX_MAP.put((byte) 0x22, "urn:epc:");
        /* 23 */URI_PREFIX_MAP.put((byte) 0x23, "urn:nfc:");
    }

    /**
     * Each call creates a new UrlRecord and sets its url once, keeping no state between calls.
     */
    public static UrlRecord parse(NdefRecord record) {

        UrlRecord urlRecord = new UrlRecord();

        // The payload needs at least one byte, since the code byte is read at index 0 without a
        // check.
        byte[] payload = record.getPayload();

        /*
         * First byte of the payload is the URI prefix code,
         * the rest is the remainder of the URL
         */
        String prefix = (String) URI_PREFIX_MAP.get(payload[0]);
        String rest = new String(Arrays.copyOfRange(payload, 1, payload.length));
        // The lookup works because payload[0] is boxed to a Byte, matching the (byte) keys put in
        // the static block.
        String url = prefix + rest;
        urlRecord.setUrl(url);

        return urlRecord;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
