/*
 * Fills the canvas with the background and draws a centred logo one third of the way down. After
 * two seconds it switches to the language logo and adds two text lines at the bottom. The first
 * draw2 call records the start time, so the delay counts from the first frame drawn.
 * createContentView builds one DrawableView and onSizeChanged resizes it.
 */
package app.payment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Splash screen that shows ImageLoader.semopsBitmap first and switches to the settings logo plus a name
 * and version after 2 s.
 */
public final class SplashScreen extends TitledPanel implements CanvasDrawable {
	private DrawableView contentView;
	private Bitmap logo;
	private String[] messages;
	private long startTime;

	public SplashScreen() {
		super(0, false);
		logo = ImageLoader.semopsBitmap;
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public void draw2(Canvas canvas) {
		// 0 means not started, so the timer begins on the first frame rather than at construction.
		if(startTime == 0L) {
			startTime = Haptics.getCurrentTimeMillis();
		}

		// Past 2000 ms, the bitmap and messages are fetched again on every frame.
		if(Haptics.getCurrentTimeMillis() - startTime > 2000L) {
			logo = ImageLoader.getLocalizedBitmap(DatabaseHolder.getInstance().getSettings().getLanguage(0));
			messages = new String[]{Messages.lookup(0), DeviceInfo.version};
		}

		sharedPaint.setColor(BorderPainter.getBackgroundColor());
		sharedPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), sharedPaint);
		// Centred across; down the canvas the free space splits 1:2, so a 900 px canvas with a 300
		// px logo gives y = 200.
		int logoX = (canvas.getWidth() - logo.getWidth()) / 2;
		int logoY = (canvas.getHeight() - logo.getHeight()) / 3;
		canvas.drawBitmap(logo, logoX, logoY, sharedPaint);
		if(messages != null) {
			TextStyle style = TextStyle.getNormal();
			// Lines stack up from the bottom: two lines of height 20 in 600 px start at y = 560.
			int y = this.availableHeight() - style.lineHeight * this.messages.length;

			for(int line = 0; line < this.messages.length; ++line) {
				style.drawCentered(canvas, this.messages[line], y);
				y += style.lineHeight;
			}
		}

	}

	@Override
	protected boolean shouldDrawFooter() {
		return false;
	}

	@Override
	protected View createContentView() {
		int width = this.getContentWidth();
		int height = this.availableHeight();
		// Before layout the content width is 0, so the full screen size is used instead.
		if(width == 0) {
			width = App.getInstance().getScreenWidth();
			height = App.getInstance().getScreenHeight();
		}

		if (contentView == null) {
			contentView = new DrawableView(this, width, height);
		}
		return this.contentView;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.setContentSize(width, height);
		// Uses contentView, which createContentView creates.
		contentView.setSize(this.getContentWidth(), this.availableHeight());
	}
}
