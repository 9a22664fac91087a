/*
 * A singleton menu with entries for info pages, other screens, a language/reset dialog and an exit
 * action. getMenu rebuilds the list each time, so two entries depend on the current config. Three
 * entries show a spinner and queue remote request 8 with a page key kept in currentPage. When the
 * result arrives, onResult(int, Object) uses that key to choose the web page title. The dialog
 * reply arrives through onResult(Object, Object); on confirm it resets the database but keeps a
 * few settings.
 */
package app.crypto;

public final class EulaMenu extends ItemListMenu implements ResultCallback, Callback
{

    private static final LogTag logger = Log2.createTag(EulaMenu.class, 2134413241);

    private static final EulaMenu instance = new EulaMenu();

    protected static final EulaMenu getInstance()
    {
        return instance;
    }

    private final ToggleRow issuersItem = new ToggleRow(14);
    private final ToggleRow mainItem = new ToggleRow(66);
    private final ToggleRow sharingItem = new ToggleRow(88);
    private final ToggleRow eulaItem = new ToggleRow(87);
    private final ToggleRow privacyItem = new ToggleRow(294);
    private final ToggleRow languageItem = new ToggleRow(89);
    private final ToggleRow rateItem = new ToggleRow(121);
    private final ToggleRow exitItem = new ToggleRow(242);

    private EulaMenu()
    {

        super(23);
    }

    @Override
    public ItemListMenu getMenu()
    {
        // Clears the items first so that repeated calls do not add the rows twice.
        clearItems();
        addItem(issuersItem);
        // The row for message 66 appears only for users who are not subscribed.
        if(!AppConfigHolder.getInstance().isSubscribed()){
            addItem(mainItem);
        }
        addItem(sharingItem);
        addItem(eulaItem);
        addItem(privacyItem);
        addItem(languageItem);
        // The row for message 121 is hidden in live builds and in the Dc package.
        if(!AppConfigHolder.getInstance().isLive() && !AppConfigHolder.getInstance().isDcPackage()){
            addItem(rateItem);
        }
        addItem(exitItem);
        return super.getMenu();
    }

    @Override
    public void onItemSelected(MenuItem item)
    {
        if (item == issuersItem)
        {
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
            // Set before the request is queued, so the result callback can match the reply to this
            // page's title.
            currentPage = "ISSUERS";
            RemoteCaller.getInstance().enqueue(8, currentPage, this);
        }
        else if(item == mainItem){
            ScreenManager.getInstance().show(CardListScreen.getInstance().refresh());
        }
        else if(item == sharingItem){
            ScreenManager.getInstance().show(SettingsPinScreen.getInstance().refresh());
        }
        else if (item == eulaItem)
        {
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
            currentPage = "EULA";
            RemoteCaller.getInstance().enqueue(8, currentPage, this);
        }
        else if (item == privacyItem)
        {
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
            currentPage = "PRIVACY_POLICY";
            RemoteCaller.getInstance().enqueue(8, currentPage, this);
        }
        else if (item == languageItem)
        {
            // Uses message 220 in test mode and 97 otherwise. The text is split on newlines into
            // dialog lines, with message 33 on the OK button and 32 on the other button.
            String info = Messages.lookup(AppConfigHolder.getInstance().isTestMode() ? 220 : 97);
            String[] lines = StringUtils.split(info, "\n", true);
            ScreenManager.getInstance().showDialog(89, lines, Icons.buttonOkIcon, 33, Icons.buttonKoIcon, 32, this);
        }
        else if (item == rateItem)
        {
            ScreenManager.getInstance().show(ParameterListPage.getInstance().refresh());
        }
        else if (item == exitItem)
        {
            RecurringHelper.queryRecurringOnPaid(MainMenu.isVisible());
        }
    }

    /**
     * Defaults to the EULA key, so a result that arrives before any selection gets the EULA title.
     */
    private String currentPage = "EULA";

    @Override
    public void onResult(int id, Object result){
        // Element 1 of the String[] result is used as the URL; any other result type, or an array
        // without element 1, leaves the URL null.
        if(id == 8){
            String url = null;
            if(result instanceof String[] && ((String[]) result).length > 1){
                url = ((String[]) result)[1];
            }
            // Falls back to the EULA title (87) when the key matches none of the cases.
            int title = 87;
            // Compared by reference. This matches because currentPage is only ever given these
            // same string literals, and Java interns literals.
            if(currentPage == "EULA"){
                title = 87;
            }
            else if(currentPage == "ISSUERS"){
                title = 14;
            }
            else if(currentPage == "PRIVACY_POLICY"){
                title = 294;
            }
            // A null url is passed on unchanged when the result had no second element.
            WebPageScreen.getInstance().show(title, url, MainMenu.isVisible(), false);
        }
    }

    @Override
    public void onResult(Object obj, Object e){
        Object dialog = ScreenManager.getInstance().getDialog();
        // Ignores replies from any dialog other than the one currently shown.
        if(obj == dialog){
            // The event is compared by reference with the text of message 33, the OK button label.
            if(e == Messages.lookup(33)){
                // These three values are read before close() and written back afterwards, so they
                // survive the reset.
                String value = AppDatabase.getInstance().getSettings().getLuaId(null);
                boolean f1 = AppDatabase.getInstance().getSettings().isPaymentVerificationChecked();
                boolean f2 = AppDatabase.getInstance().getSettings().isFirstPayment();
                AppDatabase.getInstance().close();
                AppDatabase.getInstance().getSettings().setLuaId(value);
                AppDatabase.getInstance().getSettings().setPaymentVerificationChecked(f1);
                AppDatabase.getInstance().getSettings().setFirstPayment(f2);
                // Stores the language now in use into the reset settings.
                AppDatabase.getInstance().getSettings().setLanguage(Messages.getLanguageIndex());
                AppDatabase.getInstance().getSettings().setForgottenPassword(true);
                AppDatabase.getInstance().needsUpdate();
                // Starts activation after the settings are marked for update.
                ActivationManager.getInstance().start();
            }else{
                // Any other button returns to the main menu without changing data.
                ScreenManager.getInstance().show(MainMenu.isVisible());
            }
        }
    }

}
