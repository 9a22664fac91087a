/*
 * Draws one text row of a list: a filled background, the looked-up message with an optional
 * suffix, and a separator line along the bottom. The row counts as highlighted when draw is asked
 * to highlight it or when the owning SelectionList holds it as its selection, and an inactive row
 * is greyed.
 */
package app.payment;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class ListItem extends Item {
	/** Paint shared by all list items. */
	private static final Paint sharedPaint = new Paint();
	private boolean active = true;
	private SelectionList owner;
	private final int textId;
	private final TextStyle normalStyle;
	private final TextStyle selectedStyle;
	private final String suffix;

	public ListItem(int textId) {
		this(textId, null, null, null);
	}

	public ListItem(int textId, TextStyle normalStyle, TextStyle selectedStyle,
			String suffix) {
		this.textId = textId;
		this.normalStyle = normalStyle;
		this.selectedStyle = selectedStyle;
		this.suffix = suffix;
	}

	private boolean isSelectedItem() {
		return owner == null ? false : owner.getSelectedItem() == this;
	}

	private void clearOwnerSelection() {
		if (owner != null && owner.getSelectedItem() != null) {
			owner.setSelected(null);
		}
	}

	@Override
	public void draw(Canvas c, boolean selected) {
		super.draw(c, selected);

		if (selected && !isSelectedItem()) {
			// highlighted but not the owner's selection: clear the owner's
			// selection
			clearOwnerSelection();
		}
		// A highlighted row is filled red and any other row gets the theme background; an inactive
		// highlighted row is filled grey instead.
		boolean showSelected = selected || isSelectedItem();
		int color = showSelected ? 0xFFAA0000 : BorderPainter
				.getBackgroundColor();
		if (showSelected && !active) {
			color = 0xFF888888;
		}

		sharedPaint.setColor(color);
		sharedPaint.setStyle(Paint.Style.FILL);
		BorderPainter.clipCanvas(c);
		c.drawRect(0.0f, 0.0f, itemWidth(), itemHeight(), sharedPaint);

		// With no custom style, highlighted rows use white text and others the normal style; with
		// a custom style, selectedStyle replaces it on highlight. An inactive row always ends up
		// with the muted style.
		TextStyle ts = normalStyle;
		if (ts == null) {
			ts = showSelected ? TextStyle.getWhite() : TextStyle.getNormal();
		} else if (showSelected) {
			ts = selectedStyle;
		}
		if (!active) {
			ts = TextStyle.getMuted();
		}

		String title = Messages.lookup(textId);
		if (suffix != null) {
			title += " " + suffix;
		}
		// The text is centred vertically because drawText adds the text size to y to get the
		// baseline; for example, height 58 and line height 38 give y = 20 / 2 - 1 = 9.
		ts.drawText(c, title, 10, ((itemHeight() - ts.lineHeight) / 2) - 1);
		// The clip is reset again before the one-pixel separator is drawn on the bottom row.
		BorderPainter.clipCanvas(c);
		sharedPaint.setColor(0xFF888888);
		c.drawLine(0, itemHeight() - 1, itemWidth(), itemHeight() - 1,
				sharedPaint);
	}

	@Override
	public int itemHeight() {
		int lineHeight = TextStyle.getNormal().lineHeight;
		// The row is the line height plus 20 pixels of padding, taken from the custom normal style
		// when one is given.
		return (normalStyle != null ? normalStyle.lineHeight : lineHeight) + 20;
	}

	@Override
	protected boolean isInteractive() {
		return false;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public String toString() {
		String str = Messages.lookup(textId);
		if (suffix != null) {
			str += " " + suffix;
		}
		return str;
	}
}
