package app.payment;

/**
 * Encapsulates an {@code Runnable} that can invalidate a view from another thread.
 */
class InvalidateTask implements Runnable {
	final Navigator navigator;
	private final BaseView view;

	InvalidateTask(Navigator navigator, BaseView view) {
		this.navigator = navigator;
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidate();
	}
}
