/*
 * Keeps each named entry as a private file in the application's internal storage. It is a
 * singleton whose Context must be set with setContext before exists, write or read is called,
 * since each of them uses it. I/O failures are printed and reported as false from write or null
 * from read.
 */
package app.payment;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Storage that keeps each entry as a private file of the application context.
 */
public final class FileStorage implements Storage {
    private static final FileStorage INSTANCE = new FileStorage();
    private Context context;

    public static final FileStorage getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean exists(String name) {
        boolean result = false;
        // fileList names the files in the private directory; the name must match one exactly.
        String[] files = context.fileList();

        for (int i = 0; i < files.length; i++) {
            String fileName = files[i];
            if (name.equals(fileName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public boolean write(String name, byte[] data) {
        boolean result = false;
        FileOutputStream outputStream;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        
        try {
            outputStream.write(data);
            outputStream.close();
            result = true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        
        return result;
    }

    @Override
    public byte[] read(String name) {
        FileInputStream inputStream;
        try {
            inputStream = context.openFileInput(name);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The whole file is read into memory before the stream is closed.
        byte[] data = StreamUtil.getInstance().readAllBytes(inputStream);
        
        try {
            inputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        
        return data;
    }
}
