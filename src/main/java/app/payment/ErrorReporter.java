package app.payment;

import java.util.Vector;

/**
 * Sends log lines to the server as error reports on a background thread; the ones that cannot be
 * sent are stored in the errors table and resent by sendSavedReports.
 */
public final class ErrorReporter implements Runnable {
	private static final ErrorReporter instance = new ErrorReporter();

	private final Vector pending = new Vector();
	private Thread sender;
	private Thread savedSender;

	private ErrorReporter() {
	}

	public static final ErrorReporter getInstance() {
		return instance;
	}

	/**
	 * Lines logged while a report is being sent are dropped, so a failing send does not report
	 * itself without end.
	 */
	public void log(String text) {
		Thread current = Thread.currentThread();
		if (current == sender || current == savedSender) {
			return;
		}
		pending.addElement(Clock.formatDateTime(Haptics.getCurrentTimeMillis()) + " \t" + text);
		synchronized (this) {
			if (sender == null) {
				sender = new Thread(this);
				sender.setPriority(Thread.MIN_PRIORITY);
				sender.start();
			}
		}
	}

	/**
	 * Batches the queued lines (3.3 s apart) until the queue is empty.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				Haptics.sleep(3333L);
				String report;
				// Under the lock log holds, so a line queued after this check starts a new sender.
				synchronized (this) {
					if (pending.isEmpty()) {
						sender = null;
						break;
					}
					report = (String) pending.elementAt(0);
					pending.removeElementAt(0);
				}
				if (!RequestWorker.getInstance().sendErrorReport(report)) {
					DatabaseHolder.getInstance().getErrors().insertError(report);
					DatabaseHolder.getInstance().isCreated();
				}
			}
		} finally {
			synchronized (this) {
				if (sender == Thread.currentThread()) {
					sender = null;
				}
			}
		}
	}

	/**
	 * Resends the stored reports and removes the ones the server took.
	 */
	public void sendSavedReports() {
		final ErrorsTable errors = DatabaseHolder.getInstance().getErrors();
		final Vector records = errors.getRecords();
		if (records.isEmpty() || savedSender != null) {
			return;
		}
		savedSender = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < records.size(); i++) {
						Record record = (Record) records.elementAt(i);
						if (RequestWorker.getInstance().sendErrorReport((String) record.get("text"))) {
							errors.remove(record);
							i--;
						}
					}
				} finally {
					DatabaseHolder.getInstance().isCreated();
					savedSender = null;
				}
			}
		});
		savedSender.start();
	}
}
