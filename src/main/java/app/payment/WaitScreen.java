/*
 * Singleton panel that draws a waiting view on every frame: background, the language logo one
 * fifth of the way down, the wait icon, and three spinner points stepping round eight fixed
 * positions. Each draw2 call moves frame on by one, so the animation speed follows the redraw
 * rate. Message lines given to setMessages are drawn below the centre in the smallest text style.
 */
package app.payment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class WaitScreen extends TitledPanel implements CanvasDrawable{
	private final Bitmap waitIcon = ImageLoader.loadBitmap("wait.png");
	private final int pointCount = 3;
	private final Bitmap pointBitmap;
	private final SpriteSheet spinner;
	/**
	 * Eight pixel offsets from the spinner origin, walked in order to trace a ring.
	 */
	private final int[][] pointPositions = new int[][]{{21, 2}, {34, 8}, {40, 21}, {34, 34}, {21, 40}, {8, 34}, {2, 21}, {8, 8}};
	private String[] messages;
	private int frame;

	private static final WaitScreen INSTANCE = new WaitScreen();

	private WaitScreen() {
		super(15, false);
		this.pointBitmap = ImageLoader.loadBitmap("wait_points_gray.png");
		// drawFrame picks frame number point from this sheet, one per trailing point.
		this.spinner = new SpriteSheet(this.pointBitmap, 3);
		this.messages = null;
	}

	public static final WaitScreen getInstance() {
		return INSTANCE;
	}

	@Override
	public void draw2(Canvas canvas) {
		sharedPaint.setColor(BorderPainter.getBackgroundColor());
		sharedPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), sharedPaint);

		// Logo
		Bitmap logo = ImageLoader.getLocalizedBitmap(DatabaseHolder.getInstance().getSettings().getLanguage(0));
		canvas.drawBitmap(logo, 0 + ((getContentWidth() - logo.getWidth()) / 2), 0 + (getContentHeight() / 5), sharedPaint);

		// Wait message
		int waitMessageXOffset = (this.getContentWidth() - this.waitIcon.getWidth()) / 2;
		int waitMessageYOffset = (this.getContentHeight() - this.waitIcon.getHeight()) / 2;
		// Despite its name this is a y coordinate: the icon sits one icon height above its centred
		// position, and the spinner shares that origin.
		int spinnerXOffset = waitMessageYOffset - this.waitIcon.getHeight();
		canvas.drawBitmap(this.waitIcon, 0 + waitMessageXOffset, spinnerXOffset, sharedPaint);

		// Spinner: the three points trail each other around the ring
		int spinnerX = 0 + waitMessageXOffset;
		SpriteSheet sprites = this.spinner;

		for(int point = 0; point < 3; ++point) {
			// Point 0 sits at frame and each later point one position behind; positiveMod wraps
			// negatives, so frame 1 gives positions 1, 0 and 7.
			int position = this.frame - point;
			position = StringUtil.positiveMod(position, this.pointPositions.length);
			sprites.drawFrame(canvas, spinnerX + this.pointPositions[position][0], spinnerXOffset + this.pointPositions[position][1], point, sharedPaint);
		}

		// Wraps at 8 so frame stays a valid index into pointPositions.
		++this.frame;
		if(this.frame >= this.pointPositions.length) {
			this.frame = 0;
		}

		if(this.messages != null) {
			BorderPainter.clipCanvas(canvas);
			TextStyle style = TextStyle.getSmallest();
			// Text starts one line below the icon's centred y.
			int y = style.lineHeight + waitMessageYOffset;

			for(int line = 0; line < this.messages.length; ++line) {
				style.drawCenteredOffset(canvas, this.messages[line], 0, y);
				y += style.lineHeight;
			}
		}

	}

	public void setMessages(String[] messages) {
		this.messages = messages;
	}

	@Override
	protected View createContentView() {
		// Builds a new view on every call, unlike SplashScreen, which keeps one.
		return new DrawableView(this, getContentWidth(), availableHeight());
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isScrollable() {
		return false;
	}
}
