/*
 * A singleton menu with one check-mark row per language, built once from the language names.
 * Choosing a row moves the mark, stores the index and makes it the active language. It then queues
 * remote request 11 behind a spinner. A String result is shown in dialog 43; any other result, or
 * closing that dialog, returns to the main menu.
 */
package app.crypto;

public final class LanguageMenu extends ItemListMenu implements ResultCallback, Callback
{

    private static final LogTag logger = Log2.createTag(LanguageMenu.class, -1676437751);

    private static final LanguageMenu instance = new LanguageMenu();

    public static LanguageMenu getInstance(){
        return instance;
    }

    private LanguageMenu()
    {
        super(91);
        int current = Messages.getLanguageIndex();
        for(int i=0; i<Messages.getLanguageNames().length; i++){
            // Each name is registered as a dynamic message so the row can look it up. Row i stands
            // for language i.
            addItem(new CheckMarkRow(Messages.registerDynamicString(Messages.getLanguageNames()[i]), i == current));
        }
    }

    @Override
    public ItemListMenu getMenu(){
        // Resyncs the marks on every show, so a language changed elsewhere is reflected.
        int current = Messages.getLanguageIndex();
        for(int i=0; i<getItemCount(); i++){
            ((CheckMarkRow) getItem(i)).setShowMark(i == current);
        }
        return super.getMenu();
    }

    @Override
    public void onItemSelected(MenuItem item)
    {
        ((CheckMarkRow) item).setShowMark(true);
        // The row position equals the language index, because the rows were added in language
        // order.
        int index = indexOfItem(item);
        for(int i=0; i<getItemCount(); i++){
            ((CheckMarkRow) getItem(i)).setShowMark(i == index);
        }
        // Persists the choice and switches the active language before the request is queued and
        // the menu refreshed.
        AppDatabase.getInstance().getSettings().setLanguage(index);
        Messages.setLanguageIndex(index);
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        RemoteCaller.getInstance().enqueue(11, null, this);
        MainScreenController.getInstance().refreshMenu();
        AppDatabase.getInstance().needsUpdate();
    }

    @Override
    public void onResult(int id, Object result){
        if(result instanceof String){
            String[] lines = StringUtils.split((String) result, "\n", true);
            ScreenManager.getInstance().showDialog(43, lines, this);
        }else{
            ScreenManager.getInstance().show(MainMenu.isVisible());
        }
    }

    @Override
    public void onResult(Object source, Object event){
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }

}
