/*
 * Singleton screen listing the settings submenus, rebuilt on each refresh. In test mode isVisible
 * hands out the PaymentMethodScreen instance instead and refresh delegates to it, so this list is
 * built only outside test mode. ItemListMenu and the other menus call isVisible to find the screen
 * to redraw or return to.
 */
package app.crypto;

public final class MainMenu extends ListContainer {

    private static final LogTag LOG6 = Log2.createTag(MainMenu.class, 1385254543);

    private static final MainMenu INSTANCE = new MainMenu();

    public static Screen isVisible() {
        return AppConfigHolder.getInstance().isTestMode() ? PaymentMethodScreen.isVisible()
                : INSTANCE;
    }

    private MainMenu() {
        // Main Menu
        super(6, true);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }

    @Override
    public Screen refresh() {
        Screen result;
        if (AppConfigHolder.getInstance().isTestMode()) {
            result = PaymentMethodScreen.isVisible().refresh();
        } else {
            clearItems();
            addItem(new Spacer(0, 25));
            // The service toggle panel appears only for users who are not subscribed but have
            // accepted the terms. A Spacer(0, 25) comes before the first panel and after each one.
            boolean subscribed = AppConfigHolder.getInstance().isSubscribed();
            boolean acceptedEula = AppDatabase.getInstance().getSettings().isTermsAccepted();
            if (!subscribed && acceptedEula) {
                addItem(ServiceToggleMenu.getInstance().getMenu());
                addItem(new Spacer(0, 25));
            }
            addItem(EulaMenu.getInstance().getMenu());
            addItem(new Spacer(0, 25));
            // The privacy panel is listed only while the EULA screen reports itself enabled.
            if (EulaScreen.getInstance().isEnabled()) {
                addItem(PrivacyMenu.getInstance().getMenu());
                addItem(new Spacer(0, 25));
            }
            addItem(LanguageMenu.getInstance().getMenu());
            addItem(new Spacer(0, 25));

            addItem(OptionsMenu.getInstance().getMenu());
            addItem(new Spacer(0, 25));

            addItem(SettingsMenu.getInstance().getMenu());
            addItem(new Spacer(0, 25));
            result = super.refresh();
        }
        return result;
    }

    @Override
    public void onSelected(int btnId) {
        super.onSelected(btnId);
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }

    @Override
    public boolean isScrollable() {
        return false;
    }
}
