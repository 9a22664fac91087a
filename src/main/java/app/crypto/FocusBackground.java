/*
 * Background drawable for a DropdownField. It fills the field with the header color when enabled
 * and light gray when disabled. A focused field gets three nested one-pixel orange outlines,
 * making a three-pixel border; otherwise it gets a single dark gray outline.
 */
package app.crypto;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class FocusBackground extends Drawable {

   final DropdownField owner;

   FocusBackground(DropdownField owner) {
      this.owner = owner;
   }

   /**
    * Color filters and alpha have no effect; draw always uses fixed colors.
    */
   public void setColorFilter(ColorFilter cf) {
   }

   public void setAlpha(int alpha) {
   }

   public int getOpacity() {
      return 0;
   }

   public void draw(Canvas g) {
      if (owner.isEnabled()) {
         UiDrawing.fillRect(g, 0, 0, owner.getWidth(), owner.getHeight(), UiDrawing.getHeaderColor());
      } else {
         UiDrawing.fillRect(g, 0, 0, owner.getWidth(), owner.getHeight(), 0xFFBABABA);
      }
      if (owner.hasFocus()) {
         UiDrawing.strokeRect(g, 0, 0, owner.getWidth(), owner.getHeight(), UiDrawing.colorOrange);
         UiDrawing.strokeRect(g, 1, 1, owner.getWidth() - 2, owner.getHeight() - 2, UiDrawing.colorOrange);
         UiDrawing.strokeRect(g, 2, 2, owner.getWidth() - 4, owner.getHeight() - 4, UiDrawing.colorOrange);
      } else {
         UiDrawing.strokeRect(g, 0, 0, owner.getWidth(), owner.getHeight(), 0xFF555555);
      }
   }

}
