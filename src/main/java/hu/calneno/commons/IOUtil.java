/*
 * Static helpers for network and stream I/O on Android: building a ksoap2 transport, posting a
 * byte body over HTTP, and draining streams or raw resources into byte arrays. httpPost and
 * getResourceAsByteArray both funnel into read, which relies on the private copy loop with no size
 * limit. httpPost turns any failure into a logged warning and a null result instead of throwing,
 * so callers must check what comes back.
 */
package hu.calneno.commons;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.HttpTransportSE;

public final class IOUtil {

	/**
	 * Used in milliseconds for both the connect and the read timeout of httpPost.
	 */
	private static final int CONNECTION_TIME_OUT = 9999;
	private static final String TAG = "xxx";
	
	private IOUtil(){}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// HttpTransportSE for ksoap2
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static HttpTransportSE getHttpTransportSE(String url, int timeOut, String endPoint){
		// endPoint only appears in the debug log line; timeOut is passed straight to the
		// transport.
		Log.d(TAG, "HttpTransportSE(" + endPoint + "): " + url);
		return new HttpTransportSE(url, timeOut);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// HTTP Post
	//
	/////////////////////////////////////////////////////////////////////////////////////////

	public static byte[] httpPost(String url, byte[] request, String contentType){
		// Sends request as the POST body and returns the whole response body, or null when any
		// step throws.
		HttpURLConnection con = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			URL myFileUrl = new URL(url);
			con = (HttpURLConnection)myFileUrl.openConnection();
			// Content-Type is set only for a non-empty contentType; otherwise the connection's
			// default applies.
			if(!TextUtil.isEmpty(contentType))
				con.setRequestProperty("Content-Type", contentType);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setConnectTimeout(CONNECTION_TIME_OUT);
			con.setReadTimeout(CONNECTION_TIME_OUT);
			con.connect();
			out = con.getOutputStream();
			out.write(request);
			out.flush();
			// The response code is fetched but not checked, so an error status surfaces as an
			// exception from getInputStream and ends in the null result.
			con.getResponseCode();
			in = con.getInputStream();
			byte[] response = read(in);
			if(response == null)
				Logger.warning(TAG, "response is null");
			return response;
		}
		catch(Exception e){
			Logger.warning(TAG, "httpPost failed", e);
			return null;
		}
		finally{
			// Streams are closed before the connection is disconnected; close failures are only
			// printed, so they never replace the returned value.
			if(out != null){
				try{out.close();}catch(IOException e){e.printStackTrace();}
			}
			if(in != null){
				try{in.close();}catch(IOException e){e.printStackTrace();}
			}
			if(con != null){
				con.disconnect();
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// Read Bytes
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static byte[] read(InputStream in) {
		// A size of -1 makes copy run to end of stream, so the whole input is held in memory.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		copy(in, bout, -1);
		return bout.toByteArray();
	}

	
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// Streams helpers
	//
	/////////////////////////////////////////////////////////////////////////////////////////

	private static int copy(InputStream in, OutputStream out, int size) {
    	// A non-positive size means copy until end of stream in 2048-byte chunks; a positive size
    	// both caps the total and sets the buffer length.
    	int batchSize = size <= 0 ? 2048 : size;
    	byte[] buffer = new byte[batchSize];
    	int result = 0;
    	while (true) {
    		int blockSize = buffer.length;
    		// Shrinks the final read so the total never passes size: with size 3000 and 1000 bytes
    		// already copied, the next read asks for 2000.
    		if(size > 0 && result + blockSize > size)
    			blockSize = size - result;
    		try {
    			blockSize = in.read(buffer, 0, blockSize);
    		}
    		catch (IOException e) {
    			// A read failure is treated like end of stream, so copy keeps and returns what it
    			// has copied so far.
    			blockSize = -1;
    		}
    		if (blockSize == -1)
    			break;
    		try {
    			out.write(buffer, 0, blockSize);
    		}
    		catch (IOException e) {
    			break;
    		}
    		result += blockSize;
    		if(size > 0 && result >= size)
    			break;
    	}
		try {
			out.flush();
		}
		catch (IOException e) {
			// Returns -1 only when the final flush fails; write failures just end the loop with
			// the count so far.
			return -1;
		}
    	return result;
    }

	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// Read Resource
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
    public static byte[] getResourceAsByteArray(Context context, int resId){
		// Opens the raw resource by id and reads it fully into memory.
		InputStream in = getResourceAsStream(context, resId);
		return read(in);
    }
	
	private static InputStream getResourceAsStream(Context context, int resId){
		InputStream in = null;
		try{
			in = context.getResources().openRawResource(resId);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return in;
	}
}
