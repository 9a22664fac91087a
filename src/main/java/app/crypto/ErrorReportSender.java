package app.crypto;

import java.util.Vector;

public final class ErrorReportSender implements Runnable {
    static final LogTag tag = Log2.createTag(ErrorReportSender.class, 1110453024);

    private static final ErrorReportSender instance = new ErrorReportSender();

    private Thread errorThread;
    Thread savedThread;
    private final Vector pendingReports = new Vector();

    public static final ErrorReportSender getInstance() {
        return instance;
    }

    private ErrorReportSender() {
    }

    /**
     * Reports raised from a sender thread are dropped, so a failing send cannot queue reports
     * about itself without end.
     */
    public void report(String message) {
        if (!isSenderThread()) {
            long now = Clock.currentTime();
            String entry = DateUtils.formatDateTime(now) + " \t" + message;
            pendingReports.addElement(entry);
            startSender();
        }
    }

    /**
     * Keeps at most one live sender thread. The run loop clears the field when it exits.
     */
    private synchronized void startSender() {
        if (errorThread == null) {
            errorThread = new Thread(this);
            errorThread.setPriority(Thread.MIN_PRIORITY);
            errorThread.start();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                // The 3.3 s pause batches bursts of reports. The thread ends once the queue is
                // found empty.
                Thread.sleep(3333L);
                String report = pollReport();
                if (report == null) {
                    break;
                }
                // Reports that cannot be sent are stored for a later retry
                if (!RemoteCaller.getInstance().sendErrorReport(report)) {
                    AppDatabase.getInstance().getErrors().logError(report);
                    AppDatabase.getInstance().needsUpdate();
                }
            }
        } catch (Exception e) {
            Log2.logInfo(tag, "Unable to send error report: " + e);
        } finally {
            // Clearing the field lets the next report start a fresh thread; a report queued after
            // the last poll starts it here.
            synchronized (this) {
                errorThread = null;
                if (!pendingReports.isEmpty()) {
                    startSender();
                }
            }
        }
    }

    private String pollReport() {
        String report;
        // Removes the head under the queue's lock, so the check and the removal happen as one
        // step.
        synchronized (pendingReports) {
            if (!pendingReports.isEmpty()) {
                report = (String) pendingReports.elementAt(0);
                pendingReports.removeElementAt(0);
            } else {
                report = null;
            }
        }
        return report;
    }

    public void flushSaved() {
        ErrorsTable errors = AppDatabase.getInstance().getErrors();
        Vector records = errors.getRecords();
        // Nothing starts when there are no stored records or a resend is already running.
        if (!records.isEmpty() && savedThread == null) {
            savedThread = new Thread(new SavedReportsSender(this, records, errors));
            savedThread.start();
        }
    }

    private boolean isSenderThread() {
        return Thread.currentThread() == errorThread || Thread.currentThread() == savedThread;
    }
}
