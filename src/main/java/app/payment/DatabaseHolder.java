/*
 * Singleton that owns the RecordStore named "DCSDB" and registers four tables under fixed keys;
 * each getter casts its stored entry back to its table type. Despite the names, isOpen loads the
 * store, isCreated saves it and closeDatabase clears its tables.
 */
package app.payment;

public final class DatabaseHolder {
	private static final DatabaseHolder INSTANCE = new DatabaseHolder();
	private final RecordStore database = new RecordStore("DCSDB", StorageProvider.getInstance().getStorage());

	private DatabaseHolder() {
		database.putEntry("SettingsTable", new Preferences());
		database.putEntry("CardsTable", new CardsTable());
		database.putEntry("TemplatesTable", new VoucherTable());
		database.putEntry("ErrosTable", new ErrorsTable());
	}

	public static final DatabaseHolder getInstance() {
		return INSTANCE;
	}

	public Preferences getSettings() {
		return (Preferences) database.getEntry("SettingsTable");
	}

	public CardsTable getCards() {
		return (CardsTable) database.getEntry("CardsTable");
	}

	public ErrorsTable getErrors() {
		return (ErrorsTable) database.getEntry("ErrosTable");
	}

	public boolean isOpen() {
		return database.load();
	}

	public boolean isCreated() {
		return database.save();
	}

	public void closeDatabase() {
		database.clearTables();
	}
}
