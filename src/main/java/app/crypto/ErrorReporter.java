package app.crypto;

import android.content.Context;
import android.os.Build;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds error reports (device, application and stack trace) and queues them for the server
 * through ErrorReportSender.
 */
public final class ErrorReporter {

  private static final ErrorReporter INSTANCE = new ErrorReporter();

  private ErrorReporter() {
  }

  public static ErrorReporter getInstance() {
    return INSTANCE;
  }

  /**
   * Only queues the text; the send happens later on the sender thread, so this returns at once.
   */
  public void report(Context context, String text, Throwable error, String setting) {
    ErrorReportSender.getInstance().report(formatError(context, text, error, setting));
  }

  /**
   * The report text: message, device and application data, the given setting and the stack trace.
   */
  public String formatError(Context context, String text, Throwable error, String setting) {
    StringBuffer report = new StringBuffer();
    // A null text is appended as the word "null".
    report.append(text).append('\n');
    report.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
        .append(", Android ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT)
        .append(")\n");
    // A null context leaves out the package line.
    if (context != null) {
      report.append("package: ").append(context.getPackageName());
      try {
        // If the package info lookup throws, the line keeps the package name without a version.
        report.append(' ').append(context.getPackageManager()
            .getPackageInfo(context.getPackageName(), 0).versionName);
      } catch (Exception e) {
        // version unknown
      }
      report.append('\n');
    }
    if (setting != null) {
      report.append("setting: ").append(setting).append('\n');
    }
    // A null error gives a report with no stack trace.
    if (error != null) {
      StringWriter trace = new StringWriter();
      error.printStackTrace(new PrintWriter(trace));
      report.append(trace.toString());
    }
    return report.toString();
  }
}
