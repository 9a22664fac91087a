package app.payment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows panels in a shared container and keeps their views redrawn
 */
public final class Navigator implements Runnable {

	/**
	 * Built eagerly when the class loads, and so is the container, so the App context must already
	 * exist.
	 */
	private static final Navigator INSTANCE = new Navigator();

	private final FrameLayout container = new FrameLayout(App.getInstance()
			.getContext());

	private TitledPanel currentPanel;

	private Thread loopThread;

	/**
	 * -1 until lockOrientation saves the real value.
	 */
	private int savedOrientation = -1;

	/**
	 * Panel used by {@code showOptions}, created on first use.
	 */
	CommandList request;

	/**
	 * Defeat instantiation.
	 */
	private Navigator() {
	}

	/**
	 * Gets the single instance.
	 */
	public static final Navigator getInstance() {
		return INSTANCE;
	}

	/**
	 * Updates ui items within the main container.
	 * 
	 * @param container
	 *            root view
	 */
	private void updateChildren(View container) {
		ViewGroup cg = (ViewGroup) container;
		for (int i = 0; i < cg.getChildCount(); ++i) {
			View child = cg.getChildAt(i);
			// BaseView children are invalidated without searching inside them.
			if (child instanceof BaseView) {
				invalidateView(child);
			} else if (child instanceof ViewGroup) {
				updateChildren(child);
			}
		}
	}

	/**
	 * Queue up a component update.
	 * 
	 * @param view component to update
	 */
	private void invalidateView(View view) {
		BaseView bv = (BaseView) view;
		if (bv.isSelectable()) {
			Activity activity = App.getInstance().getActivity();
			// Invalidation must run on the UI thread; this is called from the loop thread.
			activity.runOnUiThread(new InvalidateTask(this, bv));
		}
	}

	/**
	 * Called on the posted task to show this panel and start the update loop.
	 */
	void showPanel(TitledPanel panel) {
		if (currentPanel != null) {
			// The old panel is hidden and removed before the new one is refreshed and added, so
			// only one panel is in the container.
			currentPanel.hide();
			container.removeView(currentPanel);
		}
		currentPanel = panel;
		currentPanel.refresh();
		container.addView(currentPanel);
		currentPanel.show();
		startLoop();
	}

	/**
	 * Shows a single line of text; see {@code showOptions}.
	 */
	public void showText(int title, String text, int left, int right,
			Callback listener) {
		showOptions(title, new String[] { text }, left, right, listener);
	}

	/**
	 * Fills the shared CommandList with the title, lines, selector indexes and
	 * listener, and opens it.
	 */
	public void showOptions(int title, String[] lines, int left, int right,
			Callback listener) {
		// Created on the calling thread; later calls reuse and refill the same panel.
		if (request == null) {
			request = new CommandList();
		}
		App.getInstance().runOnUi(
				new ShowRequestTask(this, title, lines, left, right,
						listener));
	}

	/**
	 * Same as {@code showOptions} with left index -1 and right index 2.
	 */
	public void showOptionsQuick(int title, String[] lines, Callback listener) {
		showOptions(title, lines, -1, 2, listener);
	}

	/**
	 * Present an arbitrary panel.
	 */
	public void openPanel(TitledPanel panel) {
		App.getInstance().runOnUi(new OpenPanelTask(this, panel));
	}

	/**
	 * Returns the container view, detached from any previous parent, and
	 * locks the orientation to portrait after saving the current one.
	 */
	public View lockOrientation() {
		savedOrientation = App.getInstance().getActivity()
				.getRequestedOrientation();
		// 1 is portrait; stopLoop restores the saved value.
		App.getInstance().getActivity().setRequestedOrientation(1);
		ViewGroup parent = (ViewGroup) container.getParent();
		if (parent != null) {
			// Removes every child of the old parent, not just this container.
			parent.removeAllViews();
		}
		return container;
	}

	/**
	 * Returns false if the loop isn't running, otherwise the result of the
	 * current panel's {@code applySelection}.
	 */
	public boolean isShowing() {
		// Assumes a current panel exists whenever the loop thread is set.
		return loopThread == null ? false : currentPanel.applySelection();
	}

	/**
	 * Start the update loop thread, if it isn't running yet.
	 */
	public void startLoop() {
		if (loopThread == null) {
			loopThread = new Thread(this);
			loopThread.start();
		}
	}

	/**
	 * Stop the update loop (see {@code startLoop}) and restore the saved
	 * orientation.
	 */
	public void stopLoop() {
		// Clearing the field ends the loop at its next check.
		loopThread = null;
		App.getInstance().getActivity()
				.setRequestedOrientation(savedOrientation);
	}

	/**
	 * Get the shared CommandList, if any.
	 */
	public Object getRequest() {
		return request;
	}

	/**
	 * Until {@code stopLoop}, repeatedly queues redraws of the current
	 * panel's views.
	 */
	@Override
	public void run() {
		while (loopThread != null) {
			if (currentPanel != null) {
				updateChildren(currentPanel);
			}
			// The sleep between passes is the only thing spacing out iterations.
			Haptics.sleep(66L);
		}
	}
}
