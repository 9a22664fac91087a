/*
 * Reads, writes and checks whole files in the app's private internal storage, choosing the file by
 * a small index into FILE_NAMES. The callers shown use 0 for settings and 1 for the record
 * database. The singleton needs setContext before any other call, because every method goes
 * through the stored Context.
 */
package app.crypto;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileStore {

	private static final LogTag LOG = Log2.createTag(FileStore.class,
			-1014330895);

	/**
	 * Only 0 and 1 are valid ids. Any other id throws ArrayIndexOutOfBoundsException in every
	 * method.
	 */
	private static final String[] FILE_NAMES = { "DB_DigiCsekk_36",
			"DigiCsekk_RMSDB_36" };

	private static final FileStore INSTANCE = new FileStore();

	private Context context;

	private FileStore() {
		super();
	}

	public static FileStore getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean exists(int id) {
		boolean result = false;
		String name = FILE_NAMES[id];
		// Scans the names of existing private files instead of opening one, so a missing file
		// gives false without an exception.
		String[] files = context.fileList();
		for (int i = 0; i < files.length; i++) {
			if (name.equals(files[i]))
				result = true;
		}
		return result;
	}

	public byte[] read(int id) {
		String name = FILE_NAMES[id];
		final byte[] result;
		try {
			FileInputStream in = context.openFileInput(name);
			result = HttpUtil.readAll(in);
			// A failure while closing is only printed, and the data already read is still
			// returned.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Null means the file could not be opened. SettingsStore and RecordRegistry both
			// receive this value from read.
			return null;
		}
		return result;
	}

	public boolean write(int id, byte[] data) {
		String name = FILE_NAMES[id];
		FileOutputStream out;
		try {
			// MODE_PRIVATE replaces any existing content, so each write stores the whole file anew
			// rather than appending.
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				out.write(data);
				out.close();
				return true;
			} catch (IOException e) {
				Log2.logError(LOG, "set(" + id + ") failed at write/close", e);
				return false;
			}
		} catch (FileNotFoundException e) {
			Log2.logError(LOG, "set(" + id + ") failed at openFileOutput", e);
			return false;
		}
	}

}
