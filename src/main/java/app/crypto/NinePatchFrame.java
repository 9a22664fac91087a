/*
 * Draws a frame bitmap stretched over a rectangle larger than itself. Corners come from a 2 by 2
 * BitmapSlicer. Edges are built by repeating the bitmap's middle column or row one pixel at a time
 * under a moving clip. The interior is filled with a copy of the bitmap cropped by 7 pixels on
 * each side.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public final class NinePatchFrame {

  private static final LogTag LOG = Log2.createTag(NinePatchFrame.class, 598478895);

  private final BitmapSlicer cornerPatch;
  private final Paint paint;
  private final Bitmap bitmap;
  private final Bitmap centerBitmap;
  
  public NinePatchFrame(Bitmap bitmap) {
    paint = new Paint();
    this.bitmap = bitmap;
    cornerPatch = new BitmapSlicer(bitmap, 2, 2);
    
    // Cropping 7 pixels per side means the bitmap must be wider and taller than 14 pixels, or
    // createBitmap throws.
    this.centerBitmap = Bitmap.createBitmap(bitmap, 7, 7, bitmap.getWidth() - 14, bitmap.getHeight() - 14);
  }
  
  /**
   * Draws the frame stretched over the given rectangle; a rectangle
   * no larger than the bitmap gets the bitmap drawn as it is.
   */
  public void draw(Canvas canvas, int x, int y, int width, int height) {
    canvas.save();
    if (width > bitmap.getWidth() || height > bitmap.getHeight()) {
      int right = x + width - cornerPatch.tileWidth;
      int bottom = y + height - cornerPatch.tileHeight;

      // draw corners
      cornerPatch.drawTile(canvas, x, y, 0, 0, paint);
      cornerPatch.drawTile(canvas, right, y, 1, 0, paint);
      cornerPatch.drawTile(canvas, x, bottom, 0, 1, paint);
      cornerPatch.drawTile(canvas, right, bottom, 1, 1, paint);

      // fill in the middle of the edges
      int center = bitmap.getWidth() / 2;
      int edge = bitmap.getHeight() / 2;
      // Drawing the bitmap flush with the rectangle's bottom makes the bottom strip show the
      // bitmap's lower half.
      int bottom2 = y + height - bitmap.getHeight();
      for (int i = x + center; i < right; i++) {
        canvas.clipRect(i, y, i + 1, y + edge, Region.Op.REPLACE);
        UiDrawing.drawBitmapAt(canvas, bitmap, i - center, y);
        canvas.clipRect(i, y + height - edge, i + 1, y + height, Region.Op.REPLACE);
        UiDrawing.drawBitmapAt(canvas, bitmap, i - center, bottom2);
      }
  
      int right2 = x + width - bitmap.getWidth();
      int bottom3 = y + height - cornerPatch.tileHeight;
      // Same technique for the left and right edges, repeating the middle row instead.
      for (int i = y + edge; i < bottom3; i++) {
        canvas.clipRect(x, i, x + center, i + 1, Region.Op.REPLACE);
        UiDrawing.drawBitmapAt(canvas, bitmap, x, i - edge);
        canvas.clipRect(x + width - center, i, x + width, i + 1, Region.Op.REPLACE);
        UiDrawing.drawBitmapAt(canvas, bitmap, right2, i - edge);
      }
      UiDrawing.drawNothing(canvas);
      // Restoring drops the last one-pixel clip so the interior fill is not cut off.
      canvas.restore();
      
      // Two overlapping stretched copies, inset 5 by 7 and 7 by 5, cover the interior inside the
      // edges; the +1 extends each by one pixel.
      UiDrawing.drawBitmapInRect(canvas, centerBitmap, x + 5, y + 7, width - 10 + 1, height - 14 + 1);
      UiDrawing.drawBitmapInRect(canvas, centerBitmap, x + 7, y + 5, width - 14 + 1, height - 10 + 1);
    } else {
      canvas.drawBitmap(bitmap, x, y, paint);
      canvas.restore();
    }
  }
}
