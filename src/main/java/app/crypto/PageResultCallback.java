/*
 * Acts on a reply only when it is a String array whose first entry is "0". In that case it saves
 * the stored string through setOsVersion and flags the settings for update; other replies change
 * nothing.
 */
package app.crypto;

class PageResultCallback implements ResultCallback {

    final MainController outer;
    private final String accountId;

    PageResultCallback(final MainController outer, final String hashedpw) {
        super();
        this.outer = outer;
        this.accountId = hashedpw;
    }

    
    @Override
    public void onResult(int i, final Object value) {
        if (value instanceof String[] && StringUtils.equalsOrBothNull(((String[]) value)[0], "0")) {
            AppDatabase.getInstance().getSettings().setOsVersion(this.accountId);
            AppDatabase.getInstance().needsUpdate();
        }
    }
}
