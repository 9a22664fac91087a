package app.payment;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public final class SelectorButton extends Item implements View.OnTouchListener,
		Callback, Runnable {
	/**
	 * 120 percent of the largest text size, so either side's label fits at every size setting.
	 */
	protected static final int defaultHeight = (TextStyle.maxTextSize * 120)
			/ 100;
	
	private boolean leftPending;
	private boolean rightPending;

	private boolean expanded;
	/**
	 * -1 means the side is unset: it is neither drawn nor reacts to touches.
	 */
	private int leftIndex = -1;
	private int rightIndex = -1;
	private int fixedHeight = -1;
	private final Callback listener;

	public SelectorButton(int leftIndex, int rightIndex, Callback listener) {
		this.setLeftIndex(leftIndex);
		this.setRightIndex(rightIndex);
		this.listener = listener;
		this.getView().setOnTouchListener(this);
	}

	/**
	 * Draw one side of the selector (grey background with normal text, or red
	 * background with white text while pending)
	 */
	private void drawSide(Canvas c, int textId, int x, int y, int width,
			int height, boolean inverted) {
		int backColor = 0xFFAAAAAA;
		TextStyle tsSide = TextStyle.getNormal();

		if (inverted) {
			backColor = 0xFFAA0000;
			tsSide = TextStyle.getWhite();
		}
		BorderPainter.drawBevelBox(c, x, y, width, height, backColor,
				0xFF555555, backColor == 0xFFAA0000);
		String text = Messages.lookup(textId);
		tsSide.drawText(c, text, (width - tsSide.measureWidth(text)) / 2 + x
				- 1, (height - tsSide.lineHeight) / 2 + y);
	}

	/**
	 * Schedule an event on the left side of the selector (show feedback for
	 * this by reversing the colors while it's happening)
	 */
	private void scheduleLeft() {
		// Drops repeated presses while a left event is still pending, so one press schedules one
		// run.
		if (!leftPending) {
			leftPending = true;
			refreshView();
			// The scheduler later calls onEvent, which hands run back to the UI thread to deliver
			// the event and clear the flag.
			Scheduler.getInstance().enqueue(this, null);
		}
	}

	/**
	 * Schedule an event on the right side of the selector (show feedback for
	 * this by reversing the colors while it's happening)
	 */
	private void scheduleRight() {
		if (!rightPending) {
			rightPending = true;
			refreshView();
			Scheduler.getInstance().enqueue(this, null);
		}
	}

	/**
	 * Returns the left or right message index whose looked-up label is the
	 * given string, or -1 if neither matches.
	 */
	protected int indexOfLabel(String label) {
		int index;

		index = -1;
		// Compares references, not contents, so this matches only the same String object that
		// Messages.lookup returns.
		if (leftIndex != -1 && Messages.lookup(leftIndex) == label) {
			index = leftIndex;
		} else if (rightIndex != -1 && Messages.lookup(rightIndex) == label) {
			index = rightIndex;
		}
		return index;
	}

	/**
	 * Sets the message to use for the left side of the selector
	 */
	public void setLeftIndex(int leftIndex) {
		this.leftIndex = leftIndex;
		refreshView();
	}

	/**
	 * Setter
	 */
	protected void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Sets the message to use for the right side of the selector
	 */
	public void setRightIndex(int rightIndex) {
		this.rightIndex = rightIndex;
		refreshView();
	}

	@Override
	public int itemWidth() {
		return App.getInstance().getScreenWidth();
	}

	/**
	 * Setter
	 */
	protected void setFixedHeight(int fixedHeight) {
		this.fixedHeight = fixedHeight;
	}

	/**
	 * Height is either the default height defaultHeight or the fixed height set
	 * setFixedHeight
	 */
	@Override
	public int itemHeight() {
		return fixedHeight == -1 ? defaultHeight : fixedHeight;
	}

	/**
	 * Always returns false
	 */
	@Override
	protected boolean isInteractive() {
		return false;
	}

	/**
	 * Getter
	 */
	protected int getLeftIndex() {
		return leftIndex;
	}

	/**
	 * Getter
	 */
	protected int getRightIndex() {
		return rightIndex;
	}

	/**
	 * The drawing logic the selector button follows. Uses Item's default
	 * drawing method at first
	 */
	@Override
	public void draw(Canvas c, boolean selected) {
		super.draw(c, selected);
		BorderPainter.clipCanvas(c);
		// An expanded selector is drawn at its own top with a dark fill instead of the panel
		// background.
		int color = expanded ? 0xFF222222 : BorderPainter.getBackgroundColor();
		int yOffs = expanded ? getView().getTop() : 0;

		BorderPainter.fillRect(c, 0, yOffs, itemWidth(), itemHeight(), color);
		// The background is filled even when hidden; only the labels are skipped.
		if (!isVisible()) {
			return;
		}
		// Centres the default-height button inside a taller fixed height; for example a fixed
		// height 5 above the default gives an offset of 2.
		yOffs += (itemHeight() - defaultHeight) / 2;
		// Each side takes 45 percent of the width less 4; at width 480 that is 212 pixels.
		int width = (int) (itemWidth() * 0.45 - 4);

		if (leftIndex != -1) {
			drawSide(c, leftIndex, 2, yOffs, width, defaultHeight, leftPending);
		}
		if (rightIndex != -1) {
			BorderPainter.clipCanvas(c);
			drawSide(c, rightIndex, itemWidth() - width - 6, yOffs, width,
					defaultHeight, rightPending);
		}
	}

	@Override
	public void onEvent(Object userData, Object message) {
		// Gives haptic feedback, then moves the click to the UI thread through run.
		Haptics.sleep(66L);
		App.getInstance().getActivity().runOnUiThread(this);
	}

	/**
	 * Receive input from user's screen interactions
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isVisible()) {
			return false;
		}
		int action = event.getAction();

		// Action 0 is ACTION_DOWN, so only the first touch of a gesture is handled.
		if (action != 0) {
			return false;
		}
		int x = (int) event.getX();

		// The left half goes to the left side; a touch on an unset side is not consumed.
		if (x < itemWidth() / 2) {
			if (leftIndex != -1) {
				scheduleLeft();
				return true;
			}
		} else if (rightIndex != -1) {
			scheduleRight();
			return true;
		}
		return false;
	}

	/**
	 * Handle click events from the selector button
	 */
	@Override
	public void run() {
		// The flag is cleared only after the listener returns, so touches on that side are ignored
		// during the callback.
		if (leftPending) {
			refreshView();
			listener.onEvent(this, Messages.lookup(leftIndex));
			leftPending = false;
		} else if (rightPending) {
			refreshView();
			listener.onEvent(this, Messages.lookup(rightIndex));
			rightPending = false;
		}
	}
}
