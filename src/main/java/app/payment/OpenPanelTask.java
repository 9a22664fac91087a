package app.payment;

/**
 * Encapsulates a Runnable that can show a panel from another thread.
 */
class OpenPanelTask implements Runnable {
	final Navigator navigator;
	private final TitledPanel panel;

	OpenPanelTask(Navigator navigator, TitledPanel panel) {
		this.navigator = navigator;
		this.panel = panel;
	}

	@Override
	public void run() {
		navigator.showPanel(panel);
	}
}
