package diad.client.nfc;

/**
 * Слушатель событий чтения данных с NFC метки.
 */
public interface INfcListener {
    /**
     * Receives the decoded text found on an NFC tag.
     */
    void OnNfcTagFound(String tagContent);
}
