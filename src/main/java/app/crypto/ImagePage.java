/*
 * Shows a bitmap on a white, non-scrollable page with a caption under it, and returns to the
 * invoice screen when a bottom button is pressed. show stores the image and refreshes the page;
 * paint reads the image on every draw.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public final class ImagePage extends Screen implements Paintable {
	private static final LogTag logger = Log2.createTag(ImagePage.class, 1601234362);
	private static final ImagePage INSTANCE = new ImagePage();
	private Bitmap image;

	protected static final ImagePage getInstance() {
		return INSTANCE;
	}

	private ImagePage() {
		super(13, true);
		setBottomIcon(Icons.buttonBackIcon, 2);
	}

	public Screen show(final Bitmap image) {
		this.image = image;
		return super.refresh();
	}
	
	@Override
	protected View createContent() {
		return new PaintableView(this, getCachedWidth(), getContentHeight());
	}
	
	@Override
	public void paint(final Canvas canvas) {
		UiDrawing.fillRect(canvas, 0.0f, 0.0f, getWidth(), getContentHeight(), Color.WHITE);
		final Bitmap mainBitmap = image;
		if (image != null) {
			// The image is a square two-thirds of the width, centred horizontally, with a top gap
			// equal to the side gap. For a width of 300 the size is 200, the margin is 50 and the
			// caption is centred at y 300.
			final int size = (int) getWidth() * 2 / 3;
			final int margin = ((int) getWidth() - size) / 2;
			
			UiDrawing.drawBitmapInRect(canvas, mainBitmap, margin, margin, size, size);
			TextStyles.getXLarge().drawCenteredAt(canvas, Messages.lookup(13),
					margin + size + margin);
		}
	}

	@Override
	protected void onSelected(final int buttonId) {
		super.onSelected(buttonId);
		ScreenManager.getInstance().show(InvoiceScreen.getInstance());
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}
}
