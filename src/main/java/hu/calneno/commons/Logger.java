/*
 * Thin wrapper over Android Log that writes warnings and errors under one fixed tag, prefixing
 * each message with the caller's name and a colon.
 */
package hu.calneno.commons;

import android.util.Log;

public final class Logger {
	
	private static final String TAG = "xxx";
	private Logger(){}
	
	public static void warning(String caller, String msg){
		Log.w(TAG, caller + ": " + msg);
	}
	
	public static void warning(String caller, String msg, Throwable th){
		Log.w(TAG, caller + ": " + msg, th);
	}

	public static void error(String caller, String msg){
		Log.e(TAG, caller + ": " + msg);
	}
	
	public static void error(String caller, String msg, Throwable th){
		Log.e(TAG, caller + ": " + msg, th);
	}
	
}
