/*
 * Singleton that hands out the storage used for persistence, which is always the FileStorage
 * singleton.
 */
package app.payment;

public final class StorageProvider {
    private static final StorageProvider INSTANCE = new StorageProvider();

    private StorageProvider() {
    }

    public static final StorageProvider getInstance() {
        return INSTANCE;
    }

    public Storage getStorage() {
        return FileStorage.getInstance();
    }
}
