package app.crypto;

/**
 * Decides which Storage the database uses: the private files of FileStorage.
 */
public final class StorageProvider {

  private static final StorageProvider INSTANCE = new StorageProvider();

  private StorageProvider() {
  }

  public static StorageProvider getInstance() {
    return INSTANCE;
  }

  public Storage getStorage() {
    // Always FileStorage; no other Storage is chosen here.
    return FileStorage.getInstance();
  }
}
