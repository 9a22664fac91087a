package app.crypto;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Storage that keeps each name as a private file of the application; init must be called first.
 */
public final class FileStorage implements Storage {

  private static final LogTag LOG = Log2.createTag(FileStorage.class, 1862015466);

  private static final FileStorage INSTANCE = new FileStorage();

  private Context context;

  private FileStorage() {
  }

  public static FileStorage getInstance() {
    return INSTANCE;
  }

  /**
   * Must be called before exists, read2 or write2, which all use the context.
   */
  public void init(Context context) {
    this.context = context;
  }

  public boolean exists(String name) {
    String[] files = context.fileList();
    for (int i = 0; i < files.length; i++) {
      if (name.equals(files[i])) {
        return true;
      }
    }
    return false;
  }

  public byte[] read2(String name) {
    try {
      FileInputStream in = context.openFileInput(name);
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until end of stream; an empty file gives an empty array, not null.
        for (int n; (n = in.read(buffer)) > 0;) {
          out.write(buffer, 0, n);
        }
        return out.toByteArray();
      } finally {
        in.close();
      }
    } catch (IOException e) {
      Log2.logWarning(LOG, "read " + name, e);
      // null means the file is missing or unreadable; a missing file makes openFileInput throw
      // FileNotFoundException, which is an IOException.
      return null;
    }
  }

  public boolean write2(String name, byte[] data) {
    try {
      // MODE_PRIVATE replaces any earlier contents of the file.
      FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
      try {
        out.write(data);
      } finally {
        out.close();
      }
      return true;
    } catch (IOException e) {
      Log2.logWarning(LOG, "write " + name, e);
      return false;
    }
  }
}
