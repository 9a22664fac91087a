/*
 * A singleton settings menu whose rows are rebuilt on each getMenu; in test mode the fourth row is
 * left out. onShow refreshes the two check marks from stored settings. Selection picks a next
 * screen, falling back to the main menu. applyPreference relabels the fourth row and feeds the
 * same label and a date hint to DateEntryScreen.
 */
package app.crypto;

public final class SettingsMenu extends ItemListMenu
{

    private static final LogTag logger = Log2.createTag(SettingsMenu.class, 1115193344);

    private static final SettingsMenu instance = new SettingsMenu();

    public static SettingsMenu getInstance(){
        return instance;
    }

    private final ToggleRow themeItem = new ToggleRow(93);
    private final ToggleRow fontItem = new ToggleRow(149);
    private final CheckMarkRow soundToggle = new CheckMarkRow(189, true);
    private final CheckMarkRow vibrateToggle = new CheckMarkRow(217, false);

    private SettingsMenu()
    {
        super(86);
    }

    @Override
    public ItemListMenu getMenu()
    {
        clearItems();
        addItem(themeItem);
        addItem(fontItem);
        addItem(soundToggle);
        if(!AppConfigHolder.getInstance().isTestMode()){
            addItem(vibrateToggle);
        }
        // Returns this menu directly once its rows are rebuilt.
        return this;
    }

    @Override
    public void onShow(){
        super.onShow();
        // Marks are refreshed on every show, so changes saved elsewhere appear the next time.
        soundToggle.setShowMark(AppDatabase.getInstance().getSettings().isPaymentVerificationChecked());
        if(!AppConfigHolder.getInstance().isTestMode()){
            // The mark shows whenever a non-blank id is stored.
            vibrateToggle.setShowMark(!StringUtils.isBlank(AppDatabase.getInstance().getSettings().getLuaId(null)));
        }
    }

    @Override
    public void onItemSelected(MenuItem item)
    {
        // Starts as the main menu, so unmatched items return there. The soundToggle branch passes
        // this default to ScreenFactory.
        Screen nextScreen = MainMenu.isVisible();
        if(item == themeItem){
            nextScreen = TopupAmountScreen.getInstance().refresh();
        }
        else if(item == fontItem){
            nextScreen = OptionSelectScreen.getInstance().refresh();
        }
        else if(item == soundToggle){
            nextScreen = ScreenFactory.getInstance().show(nextScreen, null, false);
        }
        else if(!AppConfigHolder.getInstance().isTestMode() && item == vibrateToggle){
            nextScreen = DateEntryScreen.getInstance().refresh();
        }
        // Guards against a null screen, such as a null result from ScreenFactory.
        if(nextScreen != null){
            ScreenManager.getInstance().show(nextScreen);
        }
    }

    /**
     * Both values are XML-unescaped first. A blank language keeps the default label 217; otherwise
     * the text becomes a dynamic message. The row and the date screen's hint share that id.
     */
    public void applyPreference(String language, String date){
        language = StringUtils.unescapeXml(language);
        date = StringUtils.unescapeXml(date);
        int languageId = 217;
        if(!StringUtils.isBlank(language)){
            languageId = Messages.registerDynamicString(language);
        }
        vibrateToggle.setMessageId(languageId);
        DateEntryScreen.getInstance().setHintResId(languageId);
        DateEntryScreen.getInstance().setHintFromText(date);
    }

}
