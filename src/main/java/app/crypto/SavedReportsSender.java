package app.crypto;

import java.util.Vector;

class SavedReportsSender implements Runnable {
    private final Vector reports;
    private final ErrorsTable store;
    final ErrorReportSender owner;

    SavedReportsSender(ErrorReportSender owner, Vector reports, ErrorsTable store) {
        this.owner = owner;
        this.reports = reports;
        this.store = store;
    }

    @Override
    public void run() {
        try {
            int sent = 0;
            // Records are retried in order. A failed send leaves the record in place for a later
            // flush.
            for (int i = 0; i < reports.size(); i++) {
                Record record = (Record) reports.elementAt(i);
                String text = (String) record.getValue("text");
                if (RemoteCaller.getInstance().sendErrorReport(text)) {
                    sent++;
                    store.removeRecord(record);
                    // The step back assumes removeRecord also shrinks this same vector, so the
                    // next record moves into index i.
                    i--;
                }
            }
        } catch (Exception e) {
            Log2.logInfo(ErrorReportSender.tag, "Unable to send saved error reports: " + e);
        } finally {
            AppDatabase.getInstance().needsUpdate();
            owner.savedThread = null;
        }
    }
}
