/*
 * A Toggle whose on/off value is fixed when it is constructed.
 */
package app.payment;

public class BooleanFlag
    implements Toggle {
    boolean enabled;

    public BooleanFlag(boolean encode) {
        enabled = encode;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
