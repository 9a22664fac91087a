/*
 * Dismissal handler for PIN error dialogs; it always returns to the SettingsPinScreen singleton.
 */
package app.crypto;

class PinErrorListener implements Callback {
    final SettingsPinScreen screen;

    PinErrorListener(SettingsPinScreen settingsPinScreen) {
        this.screen = settingsPinScreen;
    }

    @Override
    public void onResult(Object obj, Object obj2) {
        ScreenManager.getInstance().show(SettingsPinScreen.getInstance());
    }
}
