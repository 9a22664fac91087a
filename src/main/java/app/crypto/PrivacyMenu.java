/*
 * A singleton menu with two check-mark rows and a toggle row, all set from the stored sharing flag
 * in getMenu. Each row only acts on a tap when it shows its "on" state: a consent or info screen,
 * a sharing request, or a sharing info screen. setNotifications sends the chosen mode remotely and
 * applies it locally.
 */
package app.crypto;

import activities.MainActivity;

public final class PrivacyMenu extends ItemListMenu
{
    private static final LogTag logger = Log2.createTag(PrivacyMenu.class, 1115253776);

    private static final PrivacyMenu instance = new PrivacyMenu();

    public static PrivacyMenu getInstance()
    {
        return instance;
    }

    private final CheckMarkRow notifyToggle;
    private final CheckMarkRow vibrateToggle;
    private final ToggleRow shareItem;

    private PrivacyMenu()
    {
        super(223);
        notifyToggle = new CheckMarkRow(74, false);
        vibrateToggle = new CheckMarkRow(247, false);
        shareItem = new ToggleRow(270);
        addItem(notifyToggle);
        addItem(vibrateToggle);
        addItem(shareItem);
    }

    @Override
    public ItemListMenu getMenu(){
        refreshView();
        // The one sharing flag drives the first row's mark, the second row's highlight and the
        // third row's checked state.
        boolean checked = AppDatabase.getInstance().getSettings().isSharingEnabled();
        notifyToggle.setShowMark(checked);
        vibrateToggle.setHighlighted(checked);
        shareItem.setChecked(checked);
        return super.getMenu();
    }

    public void setOptions(boolean shareEnable, boolean receiveEnabled){
        // The second row's mark follows shareEnable. The remote and local update happens only when
        // receiveEnabled is true.
        vibrateToggle.setShowMark(shareEnable);
        if (receiveEnabled)
        {
            setNotifications(shareEnable);
        }
    }

    @Override
    public void onItemSelected(MenuItem item)
    {
        if (item == notifyToggle)
        {
            // A marked row opens the consent page; an unmarked one shows the EULA info instead.
            if (notifyToggle.isShowMark())
            {
                ScreenManager.getInstance().show(ConsentScreen.isVisible().buildPage(MainMenu.isVisible(), false));
            }
            else
            {
                EulaScreen.getInstance().showInfo(MainMenu.isVisible());
            }
        }
        else if (item == vibrateToggle)
        {
            // Acts only while highlighted, which getMenu ties to the sharing flag.
            if(vibrateToggle.isHighlighted()){
                MainActivity.requestSharing();
            }
        }
        else if(item == shareItem){
            if(shareItem.isChecked()){
                MainActivity.showSharingInfo();
            }
        }
    }

    public void setNotifications(boolean send){
        // Sends the mode as "true"/"false" with the current ISO timestamp to remote request 33. No
        // callback is attached, and the local mode is set right away.
        String[] params = new String[2];
        params[0] = Boolean.toString(send);
        params[1] = DateUtils.nowIsoTimestamp();
        RemoteCaller.getInstance().enqueue(33, params, null);
        MainActivity.setSharingMode(send);
    }

}
