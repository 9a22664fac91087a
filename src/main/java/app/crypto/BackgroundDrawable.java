package app.crypto;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Screen background: the background image stretched over the bounds, or plain white while there
 * is no image.
 */
public class BackgroundDrawable extends Drawable {

  @Override
  public void draw(Canvas canvas) {
    // Checked on every draw, so the image is used as soon as Icons.background is set.
    if (Icons.background != null) {
      UiDrawing.drawBackgroundBitmap(canvas);
    } else {
      canvas.drawColor(Color.WHITE);
    }
  }

  /**
   * Alpha and colour filters are ignored; getOpacity reports OPAQUE because every pixel gets
   * painted.
   */
  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter filter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }
}
