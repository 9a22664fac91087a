package app.payment;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something that can draw itself on an android Canvas.
 */
public interface CanvasDrawable {
	/**
	 * A single Paint shared by all implementers; set its color and style before each use.
	 */
	static final Paint sharedPaint = new Paint();

	/**
	 * @param c canvas to draw on
	 * @see DrawableView
	 */
	void draw2(Canvas c);

	/**
	 * All subclasses must specify whether this object is visible or not on user
	 * interface screen
	 */
	boolean isVisible();

}
