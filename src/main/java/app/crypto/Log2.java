/*
 * Static logging front end: each call writes to the installed LogSink when one is set, or to
 * standard output otherwise. logError and logErrorMessage also send the text to ErrorReportSender
 * and, through reportException, to ErrorReporter together with the stored user id. An error caused
 * by a missing class sends one more report naming that class. LogTag carries the class whose
 * simple name prefixes each message, and createTag registers that class with ClassIds.
 */
package app.crypto;

import android.content.Context;

public final class Log2 {

    private static final LogTag logTag = createTag(Log2.class, 1103687000);

    /**
     * Captured when Log2 is initialized, so installCrashHandler can tell whether another handler
     * has replaced the default since then.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();

    /**
     * Package-visible so that CrashHandler can use it directly; null means output goes to the
     * console.
     */
    static LogSink externalLogger;

    public static void setExternalLogger(LogSink logger) {
        externalLogger = logger;
    }

    private Log2() {
    }

    public static void logInfo(LogTag tag, String message) {
        if (externalLogger == null) {
            System.out.println("warning" + ": " + tagName(tag) + ": "
                    + message);
        } else {
            externalLogger.write(tagName(tag) + ": " + message);
        }
    }

    public static void logWarning(LogTag tag, String message, Throwable e) {
        if (externalLogger == null) {
            System.out.println("warning" + ": " + tagName(tag) + ": "
                    + message);
            e.printStackTrace();
        } else {
            externalLogger.writeError(tagName(tag) + ": " + message, e);
        }
    }

    public static void logError(LogTag tag, String message, Throwable e) {
        if (externalLogger == null) {
            System.out.println("error" + ": " + tagName(tag) + ": "
                    + message);
            e.printStackTrace();
        } else {
            // The class and message of the throwable are added to the text, and the throwable is
            // also passed on.
            externalLogger.writeTaggedError(tagName(tag), message + " (" + describeThrowable(e) + ")", e);
        }
        ErrorReportSender.getInstance().report(tagName(tag) + " \t" + message + " \t" + describeThrowable(e));
        // The class's hex id from ClassIds is added in brackets to the reported text.
        reportException(tagName(tag) + " [" + ClassIds.getHexId(tag.tagClass.getName()) + "]: " + message, e);

        // For NoClassDefFoundError or ClassNotFoundException, the exception message is taken as
        // the class name and reported once more through logErrorMessage.
        if (isClassMissing(e)) {
            reportBrokenClass(e.getMessage());
        }
    }

    public static void logErrorMessage(LogTag tag, String message) {
        if (externalLogger == null) {
            System.out.println("error" + ": " + tagName(tag) + ": "
                    + message);
        } else {
            externalLogger.writeTagged(tagName(tag), message);
        }
        ErrorReportSender.getInstance().report(tagName(tag) + " \t" + message);
        reportException(tagName(tag) + " [" + ClassIds.getHexId(tag.tagClass.getName()) + "]: " + message, null);
    }

    public static String describeThrowable(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }

    public static String tagName(LogTag tag) {
        Class c = tag.tagClass;
        return simpleClassName(c);
    }

    /**
     * getSimpleName is blank for anonymous classes, so the text after the last dot of the full
     * name is used instead; for example "app.crypto.Foo$1" gives "Foo$1".
     */
    public static String simpleClassName(Class clazz) {
        String name = clazz.getSimpleName();
        if (StringUtils.isBlank(name)) {
            name = clazz.getName();
            int p = name.lastIndexOf('.');
            if (p >= 0) {
                name = name.substring(p + 1);
            }
        }
        return name;
    }

    private static boolean isClassMissing(Throwable e) {
        if (e == null) {
            return false;
        }
        if (e instanceof NoClassDefFoundError) {
            return true;
        }
        if (e instanceof ClassNotFoundException) {
            return true;
        }
        return false;
    }

    private static void reportBrokenClass(String name) {
        if (name != null) {
            logErrorMessage(logTag, "broken class: " + name + " [" + ClassIds.getHexId(name) + "]");
        }
    }

    public static void report(String text) {
        reportException(text, null);
    }

    /**
     * An error while reading the user id is ignored, so the report is still sent, with a null id.
     */
    public static void reportException(String text, Throwable e) {
        String settingValue = null;
        Context context = AppContext.getInstance().getContext();
        try {
            settingValue = AppDatabase.getInstance().getSettings().getUserId((String) null);
        } catch (Exception ignored) {
        }
        ErrorReporter.getInstance().report(context, text, e, settingValue);
    }

    /**
     * Installs CrashHandler only while the default handler is still the one seen when Log2 was
     * initialized. A handler set by other code is left in place, and repeated calls do not stack
     * handlers.
     */
    public static void installCrashHandler() {
        if (Thread.getDefaultUncaughtExceptionHandler() == defaultHandler) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
    }

    /**
     * The classes here call this from their static logTag field, so registration happens when each
     * class is initialized.
     */
    public static LogTag createTag(Class clazz, int tagId) {
        ClassIds.register(clazz, tagId);
        return new LogTag(clazz);
    }
}
