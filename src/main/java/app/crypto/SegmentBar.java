/*
 * Draws a row of equal-width segments labelled from message ids, with the selected one filled, and
 * reports a new selection to its SegmentListener on touch-down. The listener is called before the
 * bar redraws. A touch on the segment that is already selected does nothing.
 */
package app.crypto;

import android.graphics.Canvas;
import android.view.MotionEvent;

public final class SegmentBar extends BaseItem {

	private static final LogTag logTag = Log2.createTag(SegmentBar.class, -1895318371);

	private Screen owner;
	private int selectedIndex = 0;
	private boolean enabled = true;

	/**
	 * Message ids, one per segment, which must not be empty because both draw and indexAt divide
	 * by its length.
	 */
	private final int[] labels;
	private final SegmentListener listener;
	


	public SegmentBar(final int[] labels, int selectedIndex, SegmentListener listener) {


		this.labels = labels;
		this.selectedIndex = selectedIndex;
		this.listener = listener;
	}



	private boolean isOwner() {
		return (owner != null) && (owner.getCurrent() == this);
	}


	private void releaseOwner() {
		if (owner != null && owner.getCurrent() != null) {
			owner.onEvent(null);
		}
	}



	@Override
	public void draw(Canvas canvas, boolean unused) {


		UiDrawing.drawBackgroundBitmap(canvas);

		boolean highlighted = isHighlighted();
		if (highlighted && !isOwner()) {
			releaseOwner();
		}

		UiDrawing.drawNothing(canvas);


		int h = getItemHeight();
		if (Platform.isTablet() == true) {
			UiDrawing.drawBitmapInRect(canvas, Icons.menuItemIcon, 0, 0, getItemWidth(), h);

		} else {

			float x1 = 0 + 6;
			float y1 = 0 + 6;
			float w1 = getItemWidth() - 12;
			float h1 = h - 12;
			int fg = 0xFF49BBED;
			int bg = UiDrawing.colorOrange;
			UiDrawing.fillRect(canvas, x1, y1, w1, h1, fg);
			UiDrawing.strokeRect(canvas, x1, y1, w1, h1, bg);
		}
		TextStyles textStyle = TextStyles.getLarge();
		float padding = UiDrawing.dpToPx(6.666f);
		// Segments share the width minus padding on both sides. With 480 px, 10 px padding and 3
		// labels, each segment is about 153.3 px and x starts at 10.
		float width = (getItemWidth() - 2 * padding) / (labels.length);
		float height = textStyle.lineHeight;
		float x = (getItemWidth() - labels.length * width) / 2;
		float y = 0.5f * (getItemHeight() - textStyle.lineHeight);


		for (int n = 0; n < labels.length; n++) {
			String label = Messages.lookup(labels[n]);
			float txtX = x + (width - textStyle.measure(label)) / 2;
			int color = 0xFFE6E6E6;


			// The selected segment gets a light grey fill and green text; the others get light
			// grey text.
			if (n == selectedIndex) {
				UiDrawing.fillRect(canvas, x, y, width, height, 0xFFE6E6E6);
				color = 0xFFA0D16B;
			}

			textStyle.drawColor(canvas, label, txtX, y, color);
			UiDrawing.strokeRect(canvas, x, y, width, height, 0xFFE6E6E6);
			x += width;

		}
	}






	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public int getItemWidth() {

		int width = AppContext.getInstance().getShortSide();

		return width;
	}

	@Override
	public int getItemHeight() {
		int h = UiDrawing.getDefaultHeight();


		return h;
	}

	@Override
	protected boolean isClickable() {
		return false;
	}






	@Override
	public boolean handleTouch(MotionEvent event) {
		boolean enabled = true;

		final int action = event.getAction();
		// Only ACTION_DOWN changes the selection; every other event goes to the base handler.
		if (action == MotionEvent.ACTION_DOWN) {

			final float x = event.getX();
			final int selected = indexAt(x);

			if (selected != selectedIndex) {
				selectedIndex = selected;

				listener.onSegmentSelected(selectedIndex);

				refreshView();
			}

		} else {
			enabled = super.handleTouch(event);
		}

		return enabled;
	}


	/**
	 * Uses the full width without the draw padding. With 480 px and 3 labels each slot is 160 px,
	 * so x=350 gives index 2.
	 */
	private int indexAt(float x) {

		int size = getItemWidth() / labels.length;
		int selected = (int) (x / size);
		return selected;
	}
}
