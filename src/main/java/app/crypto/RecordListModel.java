package app.crypto;

/**
 * Source of text cells plus the cursor and input settings used to show them.
 */
public interface RecordListModel {
    boolean isEnabled();

    boolean isAllowed(int i);

    int inputType();

    int[] selection();

    String textAt(int i, int i2);

    int length();

    int maxLength();

    int cursor();

    void setCursor(int i);

    float textSize();
}
