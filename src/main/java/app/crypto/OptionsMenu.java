/*
 * Singleton panel with two rows: one opens ExpiryMonthScreen, the other flips a check mark stored
 * as the navigation-buttons setting. getMenu first copies the stored setting onto the check mark,
 * so the row matches the setting whenever the main menu rebuilds. Each selection also enqueues
 * this object on EventBus, and onResult saves the database when the bus calls back.
 */
package app.crypto;

public final class OptionsMenu extends ItemListMenu implements Callback {

    @SuppressWarnings("unused")
    private static final LogTag LOG = Log2.createTag(OptionsMenu.class, 1780116698);
    private static final OptionsMenu INSTANCE = new OptionsMenu();

    public static OptionsMenu getInstance() {
        return INSTANCE;
    }

    private final ToggleRow activateItem = new ToggleRow(68);
    private final CheckMarkRow toggleItem = new CheckMarkRow(75, false);

    private OptionsMenu() {
        super(67);
        addItem(activateItem);
        addItem(toggleItem);
    }

    @Override
    public ItemListMenu getMenu() {
        boolean val0 = AppDatabase.getInstance().getSettings().isNavigationButtons();
        toggleItem.setShowMark(val0);
        refreshView();
        return super.getMenu();
    }

    @Override
    public void onItemSelected(MenuItem item) {
        if (item == activateItem) {
            ScreenManager.getInstance().show(ExpiryMonthScreen.getInstance());
        } else if (item == toggleItem) {
            toggleItem.setShowMark(!toggleItem.isShowMark());
            boolean showMark = toggleItem.isShowMark();
            AppDatabase.getInstance().getSettings().setNavigationButtons(showMark);
            refreshView();
            ScreenManager.getInstance().show(MainMenu.isVisible());
        }
        // Runs for either row, not only for the toggle.
        EventBus.getInstance().enqueue(this, null);
    }

    @Override
    public void onResult(Object sender, Object payload) {
        // Only a call whose sender is the EventBus instance saves; onItemSelected has already
        // changed the settings in memory.
        if (sender == EventBus.getInstance()) {// settings changed.
            AppDatabase.getInstance().needsUpdate();
        }
    }
}
