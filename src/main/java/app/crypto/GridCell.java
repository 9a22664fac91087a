/*
 * A square grid button, 39% of the screen's short side, with an icon and a caption looked up by
 * message index. draw records where the cell was painted, and contains uses that position for hit
 * tests. Enabled and pressed flags choose the caption color and icon.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class GridCell {

   private static final LogTag LOG = Log2.createTag(GridCell.class, -102087454);
   /**
    * e.g. a 720 px short side gives 280 px cells.
    */
   protected static final int cellWidth = (int) (AppContext.getInstance().getShortSide() * 0.39f);
   protected final static int cellHeight = cellWidth;

   private final Bitmap icon, pressedIcon;
   private final int labelIndex;
   private boolean enabled = true;
   private boolean pressed = false;
   private int top, left;

   /**
    * A null icon replaces both icons with the blank pair, so any pressedIcon passed with it is
    * dropped.
    */
   public GridCell(Bitmap icon, Bitmap pressedIcon, int labelIndex) {
      if (icon == null) {
         icon = Icons.blankIcon;
         pressedIcon = Icons.blankPressedIcon;
      }
      this.icon = icon;
      this.pressedIcon = pressedIcon;
      this.labelIndex = labelIndex;
   }

   /**
    * Stores left and top for contains, so hit tests reflect the last paint. The caption is
    * centered in the cell and placed one line height above its bottom.
    */
   public void draw(Canvas g, int left, int top) {
      this.left = left;
      this.top = top;

      int xCenter = left + cellWidth / 2;
      Bitmap nextIcon = icon;
      // With no pressed icon, the normal icon stays in the pressed state.
      if (pressed && (pressedIcon != null)) {
         nextIcon = pressedIcon;
      }
      UiDrawing.drawBitmapCentered(g, nextIcon, xCenter, top, cellWidth);
      String caption = Messages.lookup(labelIndex);

      TextStyles font = TextStyles.getBlack(0);
      if (!enabled) {
         font = TextStyles.getGray(0);
      }

      final int width = font.measure(caption);
      font.draw(g, caption, (cellWidth - width) / 2 + left, top + cellHeight - font.lineHeight);
   }

   /**
    * Strict comparisons leave the cell's border pixels outside the hit area.
    */
   protected boolean contains(float x, float y) {
      return (x > this.left) && (x < this.left + GridCell.cellWidth)
            && (y > this.top) && (y < this.top + GridCell.cellHeight);
   }

   public void setEnabled(boolean value) {
      enabled = value;
   }

   public boolean isEnabled() {
      return enabled;
   }

   public void setPressed(boolean value) {
      pressed = value;
   }

   public boolean isPressed() {
      return pressed;
   }

}
