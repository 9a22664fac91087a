/*
 * Two-column grid of GridCells painted onto a PaintableView inside a ScrollView. onTouch records
 * where the finger went down and returns false so the view's click still fires. onClick then finds
 * the cell under that point and marks it pressed. After 333 ms SelectDelay reports it to the
 * listener, and 333 ms later ReleaseDelay clears the pressed look.
 */
package app.crypto;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public final class GridScreen extends Screen implements Paintable, View.OnClickListener, View.OnTouchListener {

   private static final LogTag LOG4 = Log2.createTag(GridScreen.class, 1518044463);
   /**
    * Gray, bold style at the smallest size.
    */
   private static final TextStyles titleFont = TextStyles.get(1, 0);

   private final ArrayList items = new ArrayList();
   private PaintableView grid;
   private float touchY, touchX;

   public GridScreen(int headerText, boolean showBottom) {
      super(headerText, showBottom);
   }

   public final void addItem(GridCell nextItem) {
      items.add(nextItem);
   }

   public void selectItem(GridCell item) {
      ItemListener listener = getListener();
      if (listener != null) {
         listener.onValueChanged(item);
      }
   }

   public final void clearItems() {
      items.clear();
   }

   public boolean isScrollable() {
      return false;
   }

   /**
    * The grid's starting height is replaced in onShow, once the item count is known.
    */
   protected View createContent() {
      ScrollView scrollView = new ScrollView(AppContext.getInstance().getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      scrollView.setLayoutParams(layoutParams);

      grid = new PaintableView(this, getCachedWidth(), getContentHeight());
      grid.setOnTouchListener(this);
      grid.setOnClickListener(this);

      scrollView.addView(grid);
      return scrollView;
   }

   public void paint(Canvas g) {
      int x, y, padding, nextRowY;
      // Splits the space left by two cells into three equal gaps, e.g. width 720 with 280 px cells
      // gives gaps of 53, so columns start at 53 and 387.
      x = y = nextRowY = padding = (g.getWidth() - GridCell.cellWidth * 2) / 3;

      // two cells per row
      for (int i = 0; i < items.size(); i++) {
         GridCell item = (GridCell) items.get(i);
         item.draw(g, x, y);
         nextRowY = GridCell.cellHeight + y + padding;
         // After an odd index the next cell wraps to a new row; after an even index it moves to
         // the right column.
         if (i % 2 == 1) {
            x = padding;
            y = nextRowY;
         } else {
            x = getWidth() - padding - GridCell.cellWidth;
         }
      }

      // nextRowY minus the gap is the bottom of the last row, so the title starts just below the
      // grid. With no items it sits at y 0.
      titleFont.drawCenteredAt(g, MainScreenController.getTitle(), nextRowY - padding);
   }

   public void onShow() {
      super.onShow();
      // Resizes the grid to fit the current items, since items may have changed after the view was
      // created.
      int h = computeHeight();
      grid.setSize(getCachedWidth(), h);
      grid.requestLayout();

      ItemListener listener = getListener();
      if (listener != null) {
         listener.onShow();
      }
   }

   public void onRelease() {
      super.onRelease();
      ItemListener listener = getListener();
      if (listener != null) {
         listener.onHide();
      }
   }

   private int computeHeight() {
      int padding = (getCachedWidth() - GridCell.cellWidth * 2) / 3;
      // Rows are the item count divided by two, rounded up, e.g. 3 items and 333 px per row plus a
      // 53 px gap give 53 + 2·333 = 719.
      return padding + ((items.size() / 2) + items.size() % 2) * (GridCell.cellHeight + padding);
   }

   public boolean isVisible() {
      return false;
   }

   /**
    * Stores the last touch point for onClick, which gets no coordinates of its own.
    */
   public boolean onTouch(View view, MotionEvent event) {
      touchX = event.getX();
      touchY = event.getY();
      return false;
   }

   public void onClick(View view) {
      GridCell nextItem;
      for (int i = 0; i < items.size(); i++) {
         nextItem = (GridCell) items.get(i);
         if (nextItem.contains(touchX, touchY)) {
            // A disabled or already pressed cell swallows the click. The pressed flag stops a
            // second selection while the delays are pending.
            if (nextItem.isEnabled() && !nextItem.isPressed()) {
               nextItem.setPressed(true);
               invalidate();
               postDelayed(new SelectDelay(this, nextItem), 333);
            }
            break;
         }
      }
   }

   protected void onSelected(int selected) {
      super.onSelected(selected);

      ItemListener listener = getListener();
      if (listener != null) {
         listener.onIndexChanged(selected);
      }
   }

   protected boolean shouldShowMessage() {
      return false;
   }

}
