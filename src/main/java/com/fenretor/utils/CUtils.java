package com.fenretor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Helpers about the running application.
 */
public final class CUtils {

	private CUtils() {}

	public static boolean isDebuggable(Context context) {
		// Reads the installed app's debuggable flag, not whether a debugger is attached.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
