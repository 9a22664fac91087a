package app.payment;

/**
 * Minimal API for persisting and reading byte arrays under names.
 */
public interface Storage {
    /**
     * Names are used directly as keys, so they must be unique within the storage.
     */
    boolean exists(String name); 
    /**
     * Returns false when the data could not be stored.
     */
    boolean write(String name, byte[] data);
    /**
     * Returns null when the name cannot be opened.
     */
    byte[] read(String name);
}
