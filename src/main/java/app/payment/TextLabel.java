/*
 * Draws one message as text. It is either a single vertically centred line or, when multiline,
 * split at newlines and word-wrapped into stacked lines. Measurement repeats the lookup and
 * wrapping to size the view, and refresh asks for a new layout so that changed text, width or font
 * size are measured again.
 */
package app.payment;

import android.graphics.Canvas;
import android.view.View;

public final class TextLabel extends View implements Lifecycle {
	private int textId;
	private int width;
	private int minHeight;
	private final boolean multiline;

	public TextLabel() {
		this(false);
	}

	/**
	 * If set to multiline, the text is split at newlines and wrapped to the
	 * label's width
	 */
	public TextLabel(int textId, boolean multiline) {
		this(multiline);
		setTextId(textId);
	}

	/**
	 * Actual constructor called by two above functions
	 */
	private TextLabel(boolean multiline) {
		super(App.getInstance().getContext());
		setFocusable(false);
		setFocusableInTouchMode(false);
		this.multiline = multiline;
	}

	private int computeWidth() {
		// A width below 6, such as the default 0, falls back to the screen width.
		return width < 6 ? App.getInstance().getScreenWidth() : width;
	}

	private int computeHeight(int computedWidth) {
		TextStyle ts = TextStyle.getNormal();
		int height;
		if (multiline) {
			String text = Messages.lookup(textId);
			String[] lines = StringUtil.split(text, "\n", true);
			lines = StringUtil.wrapAll(lines, ts, computedWidth);
			// For example, 3 wrapped lines at a line height of 21 give 63.
			height = lines.length * ts.lineHeight;
		} else {
			height = ts.lineHeight;
		}
		// minHeight acts as a floor, so a short label still takes at least that height.
		return height < minHeight ? minHeight : height;
	}

	public void setTextId(int textId) {
		this.textId = textId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setMinHeight(int height) {
		this.minHeight = height;
	}

	@Override
	public void refresh() {
		requestLayout();
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		TextStyle ts = TextStyle.getNormal();
		final String text = Messages.lookup(textId);
		if (multiline) {
			String[] lines = StringUtil.split(text, "\n", true);
			lines = StringUtil.wrapAll(lines, ts, computeWidth());
			int y = 0;
			for (int i = 0; i < lines.length; ++i) {
				// Lines start at x 3, and drawText adds the text size to y to reach the baseline.
				ts.drawText(c, lines[i], 3, y);
				y += ts.lineHeight;
			}
		} else {
			ts.drawText(c, text, 3, (getHeight() - ts.lineHeight) / 2);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int computedWidth = computeWidth();
		// The wrapping width is 6 less than the view width, which leaves room for the 3-pixel x
		// offset used in onDraw.
		int computedHeight = computeHeight(computedWidth - 6);
		setMeasuredDimension(computedWidth, computedHeight);
	}
}
