/*
 * Forwards log messages to Android's Log class under one fixed tag: plain messages and errors go
 * out at warning level, tagged ones at error level, and the tag argument is not passed on.
 */
package app.crypto;

import android.util.Log;

public class AndroidLogger implements LogSink {
	private static final LogTag LOG = Log2.createTag(AndroidLogger.class,
			-426280769);

	@Override
	public void write(String msg) {
		Log.w("xxx", msg);
	}

	@Override
	public void writeError(String msg, Throwable z) {
		Log.w("xxx", msg, z);
	}

	@Override
	public void writeTagged(String tag, String msg) {
		Log.e("xxx", msg);
	}

	@Override
	public void writeTaggedError(String tag, String msg, Throwable z) {
		Log.e("xxx", msg, z);
	}
}
