/*
 * Reads an input stream to its end into a byte array through one shared singleton, using a private
 * copy loop that can also stop after a byte limit.
 */
package app.payment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil
{
    private static final StreamUtil instance = new StreamUtil();

    private StreamUtil()
    {
    }

    private int copy( InputStream is, OutputStream os, int maxCount )
    {
        int count = 0;
        // A positive maxCount sizes the buffer and caps the total; zero or a negative value means
        // 2048-byte reads until the end of the stream.
        byte[] buf = new byte[( maxCount <= 0 ? 2048 : maxCount )];
        while ( true )
        {
            int toRead = buf.length;
            if ( maxCount > 0 && count + toRead > maxCount )
                toRead = maxCount - count;
            try
            {
                int read = is.read( buf, 0, toRead );
                if ( -1 == read )
                    break;
                os.write( buf, 0, read );
                count += read;
                if ( maxCount > 0 && count >= maxCount )
                    break;
            }
            catch ( IOException e1 )
            {
                // A read error ends the copy quietly and keeps the bytes already written.
                break;
            }
        }
        try
        {
            os.flush();
        }
        catch ( IOException e3 )
        {
            // A flush failure returns -1 instead of the count.
            count = -1;
        }
        return count;
    }

    public static final StreamUtil getInstance()
    {
        return instance;
    }

    public byte[] readAllBytes( InputStream is )
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The count is ignored, so a read error yields the bytes read so far rather than an
        // exception.
        copy( is, os, -1 );
        return os.toByteArray();
    }
}
