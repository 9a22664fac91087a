/*
 * Static logging helpers that write to Android's Log under a tag made from the caller's short
 * class name. The error variants also send a tab-separated line of tag, text and exception to
 * ErrorReporter.
 */
package app.payment;

import android.util.Log;

/** Utility class for loggers. */
public final class AppLog {

	private AppLog() {}

	/**
	 * Strings are used as the tag unchanged and null becomes "null". Other objects give their
	 * class name after the last dot, e.g. app.payment.CardListScreen gives CardListScreen.
	 */
	public static String simpleName(final Object source) {
		String name;
		if (source == null) {
			name = "null";
		} else if (source instanceof String) {
			name = (String)source;
		} else {
			name = source.getClass().getName();
			final int pos = name.lastIndexOf('.');
			if (pos >= 0) {
				name = name.substring(pos + 1);
			}
		}
		return name;
	}

	public static String describe(final Throwable tx) {
		return new StringBuilder()
			.append(tx.getClass().getName())
			.append(": ")
			.append(tx.getMessage())
			.toString();
	}

	public static void warn(final Object module, final String msg) {
		Log.w(simpleName(module), msg);
	}

	public static void reportError(final Object module, final String txt, final Throwable tx) {
		Log.e(simpleName(module), txt, tx);

		final StringBuilder sb = new StringBuilder();
		sb
			.append(simpleName(module))
			.append("\t")
			.append(txt)
			.append("\t")
			.append(describe(tx));
		ErrorReporter.getInstance().log(sb.toString());

		stackTraceOf(tx);
	}

	/**
	 * Keeps only frames whose class name contains one of the two markers, each as a new line of
	 * class.method.
	 */
	private static String stackTraceOf(final Throwable tx) {
		final StringBuffer sb = new StringBuffer();
		final StackTraceElement[] stack = tx.getStackTrace();
		for (int i = 0; i < stack.length; i++) {
			final StackTraceElement ste = stack[i];
			final String className = ste.getClassName();
			if (className.indexOf("hu.example") >= 0 || className.indexOf("activities") >= 0) {
				final String methodName = ste.getMethodName();
				sb.append("\n" + className + "." + methodName);
			}
		}
		return sb.toString();
	}

	public static void logError(final Object module, final String txt) {
		Log.e(simpleName(module), txt);

		final StringBuilder sb = new StringBuilder();
		sb
			.append(simpleName(module))
			.append("\t")
			.append(txt);
		ErrorReporter.getInstance().log(sb.toString());
	}

}
