/*
 * Byte-level I/O helpers: reading a whole stream into an array, sending a SOAP body by POST with
 * HttpURLConnection and reading the reply, and loading a file from the app's res/raw resources by
 * name. Both postSoap and readRawResource finish in readAll, which drains the stream through
 * copyStream with no size cap. Failures are logged or printed and reach callers as null rather
 * than as exceptions.
 */
package app.crypto;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public final class HttpUtil {

    private static final LogTag logTag = Log2
            .createTag(HttpUtil.class, 1103566320);

    private HttpUtil() {
    }

    /**
     * A null stream gives null. Otherwise the result holds whatever was read before end of stream
     * or the first IOException, so a read error yields a partial, possibly empty, array rather
     * than null.
     */
    public static byte[] readAll(InputStream inst) {
        if (inst == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(inst, out, -1);
        return out.toByteArray();
    }

    /**
     * Copies until end of stream, an IOException, or, when max is positive, max bytes. A max of
     * zero or less means no limit and a 2048-byte buffer; a positive max sizes the buffer to max.
     * Returns the number of bytes copied, or -1 if the final flush fails.
     */
    private static int copyStream(InputStream inst, OutputStream out, int max) {
        byte[] buf = null;
        if (max <= 0) {
            buf = new byte[2048];
        } else {
            buf = new byte[max];
        }
        int sum = 0;
        int read;
        while (true) {
            int buflen = buf.length;
            // Shortens the last read so the total never goes past max: with max 100 and sum 60,
            // the next read asks for at most 40 bytes.
            if (max > 0 && sum + buflen > max) {
                buflen = max - sum;
            }
            try {
                read = inst.read(buf, 0, buflen);
                if (read == -1) {
                    break;
                }
                out.write(buf, 0, read);
                sum += read;
                if (max > 0 && sum >= max) {
                    break;
                }
            } catch (IOException ex) {
                // A read error ends the copy quietly, and the bytes already written are kept.
                break;
            }
        }
        try {
            out.flush();
        } catch (IOException ex) {
            sum = -1;
        }
        return sum;
    }

    public static byte[] postSoap(String url, String paymentRequest, String[][] headers) {

        HttpURLConnection cnn = null;
        OutputStream out = null;
        InputStream inst = null;
        try {
	        // A URL with this prefix is answered with null and no network call is made.
	        if ( url.startsWith( "http://null.null/" ) ) {
                return null;
	        }

            cnn = (HttpURLConnection) new URL(url).openConnection();
            cnn.setRequestMethod("POST");
            cnn.setDoOutput(true);
            cnn.setDoInput(true);
            // Connect and read are each limited to 30 seconds; the values are in milliseconds.
            cnn.setConnectTimeout( 30000 );
            cnn.setReadTimeout( 30000 );

            if (headers != null) {
                // Each header row is read as a name at index 0 and a value at index 1.
                for (int i = 0; i < headers.length; i++) {
                    cnn.addRequestProperty(headers[i][0], headers[i][1]);
                }
            }

            // getBytes uses the platform default charset. Content-Length is taken from these same
            // bytes, so the declared length matches what is written.
            byte[] entityBytes = paymentRequest.getBytes();

            cnn.addRequestProperty("Content-Length",
                    Integer.toString(entityBytes.length));
            cnn.addRequestProperty("Content-Type", "application/soap+xml");

            out = cnn.getOutputStream();
            out.write(entityBytes);
            out.flush();
            out.close();
            // Setting the field to null marks the stream as already closed, so the finally block
            // does not close it again.
            out = null;

            // Waits for the response status. The code is not checked here; for an error status
            // getInputStream throws, and that is handled by the catch blocks below.
            cnn.getResponseCode();
            inst = cnn.getInputStream();
            byte[] data = readAll(inst);
            // An empty body is reported the same way as a failure, as null.
            if (data == null || data.length == 0) {
                return null;
            }
            return data;
        } catch (UnknownHostException e) {
            Log2.logWarning(logTag, "UnknownHostException: " + url, e);
        } catch (Throwable t) {
            Log2.logWarning(logTag, "http post failed", t);
        } finally {
            // Output, input and connection are closed separately, with errors ignored, so a
            // failing close does not skip the others.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (inst != null) {
                try {
                    inst.close();
                } catch (IOException e) {
                }
            }
            if (cnn != null) {
                try {
                    cnn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    public static byte[] readRawResource(Context context, String filename) {
        InputStream resource = findRawResource(context, filename);
        byte[] b = readAll(resource);
        return b;
    }

    /**
     * The lookup uses the name without its last extension, so "sound.mp3" is searched as the raw
     * resource "sound". Because only a dot at position > 0 is cut, ".cfg" keeps its dot.
     * getIdentifier returns 0 when there is no such resource.
     */
    private static InputStream findRawResource(Context context, String filename) {
        InputStream resource = null;
        String name = filename;
        int dot = filename.lastIndexOf('.');
        if (dot > 0) {
            name = filename.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(name, "raw",
                context.getPackageName());
        if (id == 0) {
            Log2.logInfo(logTag, "File not found res/raw/" + filename);
        } else {
            resource = openRawById(context, id);
        }
        return resource;
    }

    /**
     * Any exception from openRawResource is printed and becomes a null stream.
     */
    private static InputStream openRawById(Context context, int id) {
        InputStream resource = null;
        try {
            resource = context.getResources().openRawResource(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resource;
    }
}
