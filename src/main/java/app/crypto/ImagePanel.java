/*
 * Non-interactive row showing a bitmap centered horizontally. An image wider than 66% of the short
 * side is scaled down to that width, keeping its aspect ratio.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class ImagePanel extends BaseItem {

   private static final LogTag LOG = Log2.createTag(ImagePanel.class, -41962036);

   private final Bitmap image;
   private final float drawHeight, drawWidth;

   public ImagePanel(Bitmap image) {
      this.image = image;

      // e.g. a 720 px short side allows 475.2 px, so a 950×400 image is drawn 475.2×200.
      float maxWidth = getItemWidth() * 0.66f;
      if (image.getWidth() > maxWidth) {
         drawWidth = maxWidth;
         drawHeight = image.getHeight() * drawWidth / image.getWidth();
      } else {
         drawWidth = image.getWidth();
         drawHeight = image.getHeight();
      }

      setInteractive(false);
   }

   public void draw(Canvas g, boolean disabled) {
      float x = (getItemWidth() - drawWidth) / 2f;
      float y = 9;
      // An unscaled image keeps its original width, so it is drawn at natural size.
      if (image.getWidth() == drawWidth) {
         UiDrawing.drawBitmapAt(g, image, (int) x, y);
      } else {
         UiDrawing.drawBitmapInRect(g, image, (int) x, y, (int) drawWidth, (int) drawHeight);
      }
   }

   public int getItemWidth() {
      return AppContext.getInstance().getShortSide();
   }

   public int getItemHeight() {
      // Adds about 9 px above and 10.8 px below the drawn image.
      return (int) (drawHeight + 19.8f);
   }

   protected boolean isClickable() {
      return false;
   }

}
