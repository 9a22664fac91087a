/*
 * Shows element 1 of an array reply in the web page screen under header 123, returning to the
 * card-select screen; any other reply passes null instead.
 */
package app.crypto;

class HelpResultListener implements ResultCallback {
    final HelpClickListener helpClick;

    HelpResultListener(HelpClickListener helpClickListener) {
        this.helpClick = helpClickListener;
    }

    @Override
    public void onResult(int i, Object obj) {
        String str = null;
        if (obj instanceof String[]) {
            str = ((String[]) obj)[1];
        }
        WebPageScreen.getInstance().show(123, str, this.helpClick.screen, false);
    }
}
