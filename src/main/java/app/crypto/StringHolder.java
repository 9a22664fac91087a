/*
 * A plain holder of five text fields with no behaviour; only displayText is public, and the
 * constructor is protected.
 */
package app.crypto;

public final class StringHolder {

    protected StringHolder() {
    }

    protected String primaryText;

    protected String secondaryText;

    public String displayText;

    protected String detailText;

    protected String extraText;

}
