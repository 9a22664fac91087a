/*
 * Full-size view with layout weight 1. It draws an image from the shared ImageCache, scaled to two
 * thirds of the view's width and centred. In test mode no image is loaded and only the background
 * shows.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

public final class LogoView extends View {
    private static final LogTag TAG = Log2.createTag(LogoView.class, 536744938);
    private final Bitmap logo;
    private final Paint logoPaint = new Paint();

    public LogoView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        setBackgroundColor(-1);
        String imageFile = "posta.png";
        byte[] bytes = null;
        if (AppConfigHolder.getInstance().isTestMode()) {
            imageFile = null;
        }

        if (imageFile == null) {
            logo = null;
        } else {
            bytes = ImageCache.getInstance().getImage(imageFile);
            logo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        setContentDescription(Messages.lookup(15));
        // Antialiasing, bitmap filtering and dithering smooth the scaled image.
        logoPaint.setAntiAlias(true);
        logoPaint.setFilterBitmap(true);
        logoPaint.setDither(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (logo != null) {
            // Height follows the bitmap's aspect ratio. A 300x150 image in a 900x1600 view is
            // drawn 599.94 by 299.97, at left 150.03 and top about 650, truncated to int in the
            // destination rect.
            float aspectRatio = (float) logo.getWidth() / (float) logo.getHeight();
            float drawWidth = (float) getWidth() * 0.6666f;
            float drawHeight = drawWidth / aspectRatio;
            float left = ((float) getWidth() - drawWidth) * 0.5f;
            float top = ((float) getHeight() - drawHeight) * 0.5f;
            canvas.drawBitmap(logo,
                    new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                    new Rect((int) left, (int) top, (int) (left + drawWidth), (int) (top + drawHeight)),
                    logoPaint);
        }

    }
}
