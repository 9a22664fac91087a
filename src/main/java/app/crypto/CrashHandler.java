/*
 * Default uncaught-exception handler for the process. It logs the throwable, opens an error-report
 * screen with a formatted report and then ends the process.
 */
package app.crypto;

import android.content.Context;
import android.content.Intent;

import activities.ErrorReportActivity;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread aThread, Throwable error) {
        if (Log2.externalLogger == null) {
            System.out.println("uncaughtException: "
                    + Log2.describeThrowable(error));
            error.printStackTrace();
        } else {
            Log2.externalLogger.writeTaggedError("UncaughtExceptionHandler",
                    "uncaughtException", error);
        }
        // Reads the stored user id so that it can be included in the formatted report.
        Context context = AppContext.getInstance().getContext();
        String settingValue = AppDatabase.getInstance().getSettings()
                .getUserId((String) null);

        Intent intent = new Intent(context, ErrorReportActivity.class);
        // NEW_TASK is required when an activity is started from a context that is not itself an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ERROR_REPORT",
                ErrorReporter.getInstance().formatError(context,
                        "UncaughtException", error, settingValue));
        context.startActivity(intent);
        // Ends the crashed process once the report activity has been requested; System.exit
        // follows as a second way out.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
