package app.payment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.EditText;

/**
 * Provides access to the text styles used for drawing
 */
public final class TextStyle {

	/**
	 * Must come before maxTextSize and the style arrays, which read it while the class
	 * initializes.
	 */
	private static final int[] sizes = computeSizes();

	/**
	 * 3 is the default index when settings hold none; with five sizes that is the second largest.
	 */
	private static int currentIndex = pickIndex(3);

	public final static int maxTextSize = sizes[sizes.length - 1];

	/**
	 * ARGB opaque black; the muted value below is 0xFFAAAAAA and -1 is opaque white.
	 */
	private static final TextStyle[] normalStyles = newStyles(-16777216);

	private static final TextStyle[] mutedStyles = newStyles(-5592406);

	private static final TextStyle[] whiteStyles = newStyles(-1);

	/**
	 * Creates one style of the given color for each entry of the size table
	 */
	private static TextStyle[] newStyles(int color) {
		int len = sizes.length;
		TextStyle arr[] = new TextStyle[len];
		for (int i = 0; i < len; ++i) {
			arr[i] = new TextStyle(i, color);
		}
		return arr;
	}

	private final Paint paint = new Paint();

	public final int lineHeight;

	private final int textSize;

	private final int color;

	/**
	 * Pick the current size index again from the settings
	 */
	public static void refresh() {
		// setCurrentIndex repeats the same assignment; existing TextStyle objects keep their own
		// sizes, only the chosen index changes.
		currentIndex = pickIndex(3);
		setCurrentIndex(currentIndex);
	}

	public static void setCurrentIndex(int idx) {
		currentIndex = idx;
	}

	public static void setBold(boolean bold) {
	}

	private TextStyle(int idx, int color) {
		this.textSize = sizes[idx];
		// Line height is size plus 33 percent with integer division; size 18 gives 18 + 5 = 23.
		this.lineHeight = textSize + (textSize * 33) / 100;
		this.color = color;
		paint.setTextSize(sizes[idx]);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
	}

	/**
	 * Return an index into the size table read from the settings, clamped to
	 * the table's range.
	 */
	private static int pickIndex(int defaultSize) {
		DatabaseHolder db = DatabaseHolder.getInstance();
		int idx = db.getSettings().getFont(defaultSize);

		// Clamps to the table so every style array lookup by currentIndex stays in range.
		if (idx < 0) {
			idx = 0;
		} else if (idx >= sizes.length) {
			idx = sizes.length - 1;
		}

		return idx;
	}

	/**
	 * Return a TextStyle object from mutedStyles[] based on currentIndex
	 */
	public static TextStyle getMuted() {
		return mutedStyles[currentIndex];
	}

	/**
	 * Return the smallest TextStyle object from normalStyles[]
	 */
	public static TextStyle getSmallest() {
		return normalStyles[0];
	}

	/**
	 * Return a TextStyle object from normalStyles[] based on the currentIndex
	 * 
	 */
	public static TextStyle getNormal() {
		return normalStyles[currentIndex];
	}

	/**
	 * Return a TextStyle object from whiteStyle[] based on the currentIndex
	 */
	public static TextStyle getWhite() {
		return whiteStyles[currentIndex];
	}

	public static float getTextSize2() {
		return sizes[currentIndex];
	}

	/**
	 * Called during initialization to build five text sizes, 3 apart,
	 * starting 6 below the default EditText text size
	 */
	private static final int[] computeSizes() {
		EditText ed = new EditText(App.getInstance().getContext());
		// Sizes are relative to the platform EditText size; at 22 the table is 16, 19, 22, 25, 28.
		int startSize = (int) ed.getTextSize() - 6;
		int[] sizes = new int[5];
		for (int i = 0; i < sizes.length; ++i) {
			sizes[i] = startSize;
			startSize += 3;
		}
		return sizes;
	}

	public int measureWidth(String text) {
		Rect bounds = new Rect();
		// Measures the glyph bounds, not the advance width, so leading and trailing spaces may add
		// little or nothing.
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	public void drawCentered(Canvas canvas, String text, int y) {
		int textWidth = measureWidth(text);
		drawText(canvas, text, (App.getInstance().getScreenWidth() - textWidth) / 2,
				y);
	}

	public void drawText(Canvas canvas, String text, int x, int y) {
		paint.setColor(color);
		// y is the top of the line; adding the text size turns it into the baseline Canvas
		// expects.
		canvas.drawText(text, x, y + textSize, paint);
	}

	public void drawCenteredOffset(Canvas canvas, String text, int offsetX,
			int y) {
		int textWidth = measureWidth(text);
		drawText(canvas, text,
				(App.getInstance().getScreenWidth() - textWidth) / 2 + offsetX, y);
	}

	public final int getSpaceWidth() {
		return measureWidth(" ");
	}
}
