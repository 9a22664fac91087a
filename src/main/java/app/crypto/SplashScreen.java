/*
 * Draws a static start-up screen: a background, a splash image picked once during construction,
 * and two footer lines (a looked-up message and the app version). createContent makes one
 * PaintableView that paints through this class, and onSizeChanged resizes that same view, so
 * content must exist before the first size change.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Splash screen
 */
public final class SplashScreen extends Screen implements Paintable
{
	private static final LogTag logTag = Log2.createTag(SplashScreen.class, -1702198829);

	private PaintableView contentView;

	private final Bitmap splashBitmap = getBottomBarId();

	private final String[] footerLines = new String[] { Messages.lookup(Platform.offset()), AppConfigHolder.getInstance().getVersion() };

	/**
	 * Creates splash screen
	 */
	public SplashScreen()
	{
		super(Platform.offset(), false);
	}

	/**
	 * Returns splash bitmap
	 */
	private final Bitmap getBottomBarId()
	{
		// In test mode there is no image, so paint skips the splash and draws only the background
		// and footer.
		Bitmap splash;
		if (AppConfigHolder.getInstance().isTestMode())
		{
			splash = null;
		}
		else if (Platform.isEmulator())
		{
			splash = Icons.loadDesignedImage("splash.png");
		}
		else
		{
			splash = Icons.loadImage(AppDatabase.getInstance().getSettings().getImageName(0));
		}
		return splash;
	}

	@Override
	public boolean isScrollable()
	{
		return false;
	}

	@Override
	protected View createContent()
	{
		if (contentView == null)
		{
			int s = getCachedWidth();
			int m = getContentHeight();
			// A cached width of 0 means no size is known yet, so the screen's short side becomes
			// the width and its long side the height, giving a portrait layout.
			if (s == 0)
			{
				s = AppContext.getInstance().getShortSide();
				m = AppContext.getInstance().getLongSide();
			}
			contentView = new PaintableView(this, s, m);
		}
		return contentView;
	}

	@Override
	public void paint(Canvas canvas)
	{
		if (Platform.isEmulator())
		{
			UiDrawing.fillRect(canvas, 0.0f, 0.0f, getWidth(), getHeight(), 0xFF5A5A5A);
		}
		else
		{
			UiDrawing.drawBackgroundBitmap(canvas);
		}
		if (splashBitmap != null)
		{
			// The image is centered horizontally, with its center a third of the way down, and
			// scaled to two thirds of the width.
			final float x = getWidth() * 0.5f;
			final float y = getHeight() * 0.333f;
			final float s = getWidth() * 0.666f;

			UiDrawing.drawCenteredBitmap(canvas, splashBitmap, x, y, s);
		}
		// Paint footer
		final TextStyles style = Platform.isEmulator() ? TextStyles.getLarge() : TextStyles.getSmall();
		// Footer lines stack up from the bottom: with two lines, lineHeight 20 and content height
		// 800, they are drawn at 760 and 780.
		int y = getContentHeight() - footerLines.length * style.lineHeight;
		for (int idx = 0; idx < footerLines.length; ++idx)
		{
			style.drawCenteredAt(canvas, footerLines[idx], y);
			y += style.lineHeight;
		}
	}

	@Override
	public boolean isVisible()
	{
		return true;
	}

	@Override
	protected boolean shouldShowMessage()
	{
		return false;
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		setCachedSize(w, h);
		// contentView is dereferenced without a null check, so createContent must have run first.
		contentView.setSize(getCachedWidth(), getCachedHeight());
	}
}
