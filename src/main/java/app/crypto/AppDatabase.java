/*
 * Holds one shared RecordStore with four named tables, each registered in the private constructor
 * and read back by key through typed getters. isOpen loads the store and needsUpdate saves it,
 * each returning the store's boolean, and close resets the entries. Callers reach every table
 * through getInstance.
 */
package app.crypto;

public final class AppDatabase {

    private static final LogTag LOG = Log2.createTag(AppDatabase.class, 64877362);
    private static final AppDatabase INSTANCE = new AppDatabase();

    public static AppDatabase getInstance() {
        return INSTANCE;
    }

    private final RecordStore database = new RecordStore("DCSDB",
            StorageProvider.getInstance().getStorage());

    private AppDatabase() {
        database.putEntry("SettingsTable", new UserSettings());
        database.putEntry("CardsTable", new CardsTable());
        database.putEntry("TemplatesTable", new TransactionTemplate());
        database.putEntry("ErrosTable", new ErrorsTable());
    }

    public UserSettings getSettings() {
        return (UserSettings) database.getEntry("SettingsTable");
    }

    public CardsTable getCards() {
        return (CardsTable) database.getEntry("CardsTable");
    }

    public TransactionTemplate getTemplates() {
        return (TransactionTemplate) database.getEntry("TemplatesTable");
    }

    public ErrorsTable getErrors() {
        // The key here matches the one registered in the constructor exactly; the two strings must
        // change together.
        return (ErrorsTable) database.getEntry("ErrosTable");
    }

    public boolean isOpen() {
        return database.load();
    }

    public boolean needsUpdate() {
        return database.save();
    }

    public void close() {
        database.resetEntries();
    }

}
