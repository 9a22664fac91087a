package app.crypto;

import java.util.Vector;

/**
 * Runs queued callbacks on a background worker thread, logging any errors
 * they throw.
 */
public final class EventBus implements Runnable {
	private static final LogTag LOG = Log2.createTag(EventBus.class, 1111134160);

	private static final EventBus INSTANCE = new EventBus();
	private final Vector queue = new Vector();
	private Thread worker;

	public static EventBus getInstance() {
		return INSTANCE;
	}

	private EventBus() { }

	/**
	 * Callback will be called with the given data
	 * @param  callback  -
	 * @param  data      - passed to the callback
	 */
	public synchronized void enqueue(Callback callback, Object data) {
		queue.addElement(new Object[] { callback, data });
		if (worker == null) {
			this.worker = new Thread(this);
			worker.start();
		}
	}

	@Override
	public void run() {
		try {
			while (!queue.isEmpty()) {
				Object[] duple = (Object[]) queue.elementAt(0);
				queue.removeElementAt(0);
				Callback callback = (Callback) duple[0];
				Object data = duple[1];
				try {
					callback.onResult(this, data);
				} catch (Throwable z) {
					String id = ClassIds.getHexId(callback.getClass().getName());
					Log2.logError(LOG, "error in "+callback.getClass().getName()+"["+id+"].callBack", z);
				}
			}
		} catch (Throwable z) {
			Log2.logError(LOG, "fatal error in CallBacker", z);
		} finally {
			// Under the lock enqueue holds, so a callback queued after the last check starts a new worker.
			synchronized (this) {
				worker = queue.isEmpty() ? null : new Thread(this);
				if (worker != null) {
					worker.start();
				}
			}
		}
	}
}
