/*
 * Acts on a Boolean check result on the UI thread. True starts activation when no saved password
 * exists and otherwise starts the transaction. False shows error message 272 with a KO button, and
 * its answer ends the flow.
 */
package app.crypto;

class ResultCheckRunnable implements Runnable {
	final ResultCheckListener outer;
	private final Object value;

	ResultCheckRunnable(final ResultCheckListener resultCheckListener, final Object value) {
		super();
		this.outer = resultCheckListener;
		this.value = value;
	}

	@Override
	public void run() {
		// value must be a non-null Boolean, or the cast or the unboxing fails.
		if ((Boolean) this.value) {
			final String hashedpw = AppDatabase.getInstance().getSettings().getPassword((String) null);
			if (StringUtils.isBlank(hashedpw)) {
				ActivationManager.getInstance().start();
			} else {
				this.outer.outer.startTransaction();
			}
			return;
		}

		final String[] errorLines = StringUtils.split(Messages.lookup(272), "\n", true);
		ScreenManager.getInstance().showDialog(43, errorLines, null, -1, Icons.buttonKoIcon,
				3, new RetryListener(this));
	}
}
