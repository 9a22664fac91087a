/*
 * Holds the class whose simple name Log2 prints as the tag of a message.
 */
package app.crypto;

public final class LogTag {

    final Class tagClass;

    LogTag(Class tagClass) {
        this.tagClass = tagClass;
    }
}
