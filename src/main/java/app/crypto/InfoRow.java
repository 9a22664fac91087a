/*
 * Draws one list row: a title, an optional subtitle, an optional labelled value line with a note,
 * a code text, and an arrow icon at the right edge. All positions are computed in draw from the
 * item size, padding, gap and the highlight state. The highlight state switches between larger and
 * smaller text styles. Width comes from the screen's short side and height from the shared line
 * height, and the row reports itself as not clickable.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class InfoRow extends BaseItem {

	private static final LogTag logTag = Log2.createTag(InfoRow.class, -42007016);

	/**
	 * Shared by every instance; its colour is set before each line is drawn.
	 */
	private static final Paint paint2 = new Paint();



	private float padding;
	private float gap;
	private String title;
	private String subtitle, value, code;
	private String note;
	
	private Screen owner;
	private boolean enabled;
	


	public InfoRow(String title, String subtitle, String value, String code, String note, float gap) {

		this.enabled = true;

		this.title = title;
		this.subtitle = subtitle;
		this.value = value;
		this.code = code;
		this.note = note;
		this.padding = UiDrawing.dpToPx(6.66f);
		// A gap of 0 selects the 6.66 dp default; on an emulator the gap is doubled.
		this.gap = gap == 0 ? UiDrawing.dpToPx(6.66f) : gap;

		if (Platform.isEmulator()) {
			this.gap *= 2;
		}

		// The title also serves as the view's accessibility description.
		getView().setContentDescription(title);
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
		// A highlighted row that is not the owner's current item asks the owner to drop its
		// current item.
		if (highlighted && !isOwner()){
			releaseOwner();
		}


		UiDrawing.drawNothing(canvas);


		int h = getItemHeight();

		if (Platform.isTablet() == true) {
			Bitmap img;
			if (highlighted == false) {
				img = Icons.menuItemIcon;
			} else {
				img = Icons.menuItemSelectedIcon;
			}
			UiDrawing.drawBitmapInRect(canvas, img, 0, 0, getItemWidth(), h);

		} else {

			// Phone layout draws a rectangle inset by padding on every side.
			float x1 = padding;
			float y1 = padding;
			float w1 = getItemWidth() - 2 * padding;
			float h1 = h - 2 * padding;

			// Unhighlighted rows get a blue fill with an orange stroke; highlighted rows get an
			// orange fill with a blue stroke.
			int bg = UiDrawing.colorOrange;
			int fg = bg;
			if (highlighted == false) {
				fg = 0xFF49BBED;
			} else {
				bg = 0xFF49BBED;
			}

			UiDrawing.fillRect(canvas, x1, y1, w1, h1, fg);
			UiDrawing.strokeRect(canvas, x1, y1, w1, h1, bg);
		}
		float hgap = gap;
		// Starts the two-line label block vertically centred; with no value it centres a single
		// line instead.
		float y1 = (h - labelHeight()) / 2;

		TextStyles textStyle = highlighted ? TextStyles.getLarge() : TextStyles.getSmall();


		if (value == null) {
			y1 = (h - textStyle.lineHeight) / 2;
		}
		Bitmap img = Icons.arrowIcon;
		float imgW = UiDrawing.dpToPx(img.getWidth());
		float imgH = UiDrawing.dpToPx(img.getHeight());

		// Space left of the arrow and code text, each separated by gap(). It caps the title and
		// subtitle width and is also the x position of the code text.
		float widthLimit = getItemWidth() - gap() - imgW - gap() - textStyle.measure(code);


		float y2 = y1 + textStyle.lineHeight;
		if (subtitle == null) {
			String s = ellipsize(title, textStyle, widthLimit - hgap);
			textStyle.draw(canvas, s, hgap, y1);
		} else {

			// With a subtitle, the title sits just above the vertical middle and the subtitle
			// starts 3.33 dp above it.
			float delta = h * 0.5f;

			String s = ellipsize(title, textStyle, widthLimit - hgap);
			textStyle.draw(canvas, s, hgap, delta - textStyle.lineHeight - 1);

			int index = highlighted ? 2 : 0;
			textStyle = TextStyles.getBy(index, Math.max(TextStyles.getSize() - 1 , 0), 0);
			s = ellipsize(subtitle, textStyle, widthLimit - hgap);

			float y3 = delta - UiDrawing.dpToPx(3.33f);
			textStyle.draw(canvas, s, hgap, y3);
			
			y2 = y3 + textStyle.lineHeight;
		}


		if (value != null) {

			textStyle = highlighted ? TextStyles.getLargeDefault() : TextStyles.getSmallDefault();

			String s = Messages.lookup(25) + ": ";
			float y3 = y1 + textStyle.lineHeight;
			// Puts the value line halfway into the space below the first line, then raises it by
			// lineHeight/1.23. With h=100, y1=20 and lineHeight=20: y3=40, delta is about 28.6, y4
			// is about 68.6, and after subtracting about 16.3 it is about 52.4.
			float delta = (h - y3 - 3) / 1.99f;
			float y4 = y3 + delta;
			delta = textStyle.lineHeight;
			delta /= 1.23f;
			y4 -= delta;

			// With a subtitle the value line goes right below it rather than at the computed
			// position.
			float ytmp = subtitle == null ? y4 : y2;

			textStyle.draw(canvas, s, hgap, ytmp);


			// The value starts after the measured label plus one gap.
			float x3 = hgap + textStyle.measure(s) + this.gap;

			textStyle.draw(canvas, value, x3, ytmp);

			// A blank value shows skewed placeholder text; skew is switched off again so the
			// shared cell style is left unskewed.
			if (StringUtils.isBlank(value)) {
				TextStyles cellStyle = TextStyles.getCell(1, 0);
				cellStyle.setSkew(true);
				cellStyle.draw(canvas, Messages.lookup(188), x3, ytmp);
				cellStyle.setSkew(false);
			} else {
				textStyle.draw(canvas, value, x3, ytmp);
			}

			if (note != null) {
				s = Messages.lookup(58) + ": " + note;
				// Right-aligns the note, leaving four gaps between its end and the right edge.
				delta = textStyle.measure(s) + 4 * this.gap;
				delta = getItemWidth() - delta;
				textStyle.draw(canvas, s, delta, ytmp);
			}
		}



		// The arrow sits gap() from the right edge and is centred vertically.
		float x1a = getItemWidth() - gap() - imgW;
		UiDrawing.drawBitmapInRect(canvas, img, x1a, (getItemHeight() - imgH) / 2, imgW, imgH);


		// code

		textStyle = highlighted ? TextStyles.getCurrentMedium() : TextStyles.getCurrentSmall();

		float x1c = x1a - gap() - textStyle.measure(code);
		float y4 = (h - labelHeight()) / 2;
		// With a blank value, the code text is centred vertically as a single line.
		if (StringUtils.isBlank(value)) {
			y4 = (getItemHeight() - textStyle.lineHeight) / 2;
		}
		textStyle.draw(canvas, code, widthLimit, y4);


		UiDrawing.drawNothing(canvas);

		// Tablets draw separator lines: top and bottom when highlighted, bottom only otherwise.
		if (Platform.isTablet() == true) {
			if (highlighted == true) {
				paint2.setColor(0xFF000000);
				canvas.drawLine(0, 0, getItemWidth(), 0, paint2); // top
				canvas.drawLine(0, h - 1, getItemWidth(), h - 1, paint2); // bottom
			} else {
				paint2.setColor(0xFFBABABA);
				canvas.drawLine(0, h - 1, getItemWidth(), h - 1, paint2); // bottom
			}
		}
	}






	/**
	 * Ellipsizes given String
	 *
	 * @param s		String to ellipsize
	 * @param gs	Text style for which String width is calculated.
	 * @param width	Maximum width of constrained label. Pass -1 if no
	 * constrained exists
	 * @return Ellipsized String.
	 */
	private String ellipsize(String s, TextStyles gs, float width) {
		// s must be non-null. The width is first reduced by the suffix and 9.99 dp; if under 1 px
		// remains, s is returned unchanged.
		String label = s;
		int len = label.length();

		if (len == 0) {
			return label;
		}

		String suffix = "...";

		float suffixWidth = gs.measure(suffix);

		width -= suffixWidth + UiDrawing.dpToPx(9.99f);

		if (width < 1) {
			return label;
		}

		// Removes one character at a time from the end until the text fits; the suffix is added
		// only when at least one character was removed.
		while ((gs.measure(label) > width) && (label.length() > 0)) {
			label = label.substring(0, label.length() - 1);
		}

		if (label.length() < len) {
			label += suffix;
		}

		return label;
	}

	/**
	 * Padding times 1 on tablets and times 2 elsewhere.
	 */
	private float gap() {
		int offset = Platform.isTablet() ? 1 : 2;
		float delta = padding * offset;
		return delta;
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
		int h = UiDrawing.getLineHeight();


		return h;
	}

	/**
	 * Height of the title line plus the value line with padding between them; draw centres on it.
	 */
	private float labelHeight() {

		float h = TextStyles.getSmall().lineHeight + padding + TextStyles.getSmallDefault().lineHeight;
		return h;
	}

	@Override
	protected boolean isClickable() {
		return false;
	}
}
