/*
 * Keeps string settings in memory and persists them as FileStore file 0. The file is loaded lazily
 * on the first get or put. save writes the entry count as an int, followed by each key and value
 * as UTF strings. The map is a static Hashtable shared by the whole process, while the loaded flag
 * lives on the singleton.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SettingsStore {

	private static final LogTag LOG = Log2.createTag(SettingsStore.class,
			-145391390);

	private static final SettingsStore INSTANCE = new SettingsStore();

	public static final SettingsStore getInstance() {
		return INSTANCE;
	}

	private static final Hashtable store = new Hashtable();

	private boolean loaded;

	private SettingsStore() {
		super();
	}

	public void ensureLoaded() {
		if (loaded) {
			return;
		}
		// The flag is set before loading, so a failed or partial load is not retried on later
		// calls.
		this.loaded = true;
		if (FileStore.getInstance().exists(0)) {
			load();
		}
	}

	public String get(String key) {
		return getOrDefault(key, null);
	}

	public String getOrDefault(String key, String defaultValue) {
		ensureLoaded();
		// Hashtable accepts no null keys or values, so put throws NullPointerException for either.
		// A stored key therefore never yields null here.
		return store.containsKey(key) ? (String) store.get(key)
				: defaultValue;
	}

	public void put(String key, String value) {
		ensureLoaded();
		store.put(key, value);
	}

	public void clear() {
		// Marks the store as loaded, so a later get does not read the old file back into the
		// emptied map. The file itself stays unchanged until save.
		this.loaded = true;
		store.clear();
	}

	public boolean save() {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream writer = new DataOutputStream(baos);
		final int size = store.size();
		try {
			// Errors are ignored here; writes to a ByteArrayOutputStream do not fail for I/O
			// reasons.
			writer.writeInt(size);
		} catch (IOException exception) {
		}
		for (final Enumeration it = store.keys(); it.hasMoreElements();) {
			final String key = (String) it.nextElement();
			final String value = (String) store.get(key);
			try {
				writer.writeUTF(key);
				writer.writeUTF(value);
			} catch (IOException exception) {
			}
		}
		final byte[] data = baos.toByteArray();
		// Entry order follows Hashtable enumeration, and load does not depend on that order.
		return FileStore.getInstance().write(0, data);
	}

	private void load() {
		final byte[] data = FileStore.getInstance().read(0);
		final DataInputStream reader = new DataInputStream(
				new ByteArrayInputStream(data));
		int size = 0;
		try {
			// An unreadable count leaves size at 0, so nothing is loaded.
			size = reader.readInt();
		} catch (IOException exception) {
		}
		for (int i = 0; i < size; ++i) {
			String key;
			String value;
			try {
				key = reader.readUTF();
				value = reader.readUTF();
			} catch (IOException exception2) {
				// A truncated pair stops loading, and the entries read before it are kept.
				return;
			}
			store.put(key, value);
		}
	}

}
