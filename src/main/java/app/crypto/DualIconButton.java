/*
 * A list row that can show two buttons side by side, each tied to a message index used for its
 * label and description. A touch-down on the left or right half marks that button pressed and
 * queues this object on the EventBus. The onResult callback then waits briefly and runs run on the
 * UI thread, which hands the button's text to the listener and clears the pressed flag. Indices 2,
 * 3 and 11 are hidden unless the navigation-buttons setting is on.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public final class DualIconButton extends BaseItem implements Callback, View.OnTouchListener, Runnable {

   private static final LogTag LOG = Log2.createTag(DualIconButton.class, -1202557747);
   /**
    * Tablets use the default drawing height plus 8. Other devices use the largest text size plus
    * about 30 dp.
    */
   protected final static float cellHeight = Platform.isTablet() ? UiDrawing.getDefaultHeight() + 8 : TextStyles.defaultSize + UiDrawing.dpToPx(29.99f);

   private final Callback listener;
   private Bitmap leftIcon, rightIcon;
   /**
    * -1 means no button on that side.
    */
   private int leftIndex = -1, rightIndex = -1;
   private boolean leftPressed, rightPressed;
   private boolean selected;
   /**
    * -1 marks it unset, so getItemHeight uses the computed cell height.
    */
   private float fixedWidth = -1;

   public DualIconButton(Bitmap leftIcon, int leftIndex, Bitmap rightIcon, int rightIndex, Callback listener) {
      setLeft(leftIcon, leftIndex);
      setRight(rightIcon, rightIndex);
      this.listener = listener;
      getView().setOnTouchListener(this);
   }

   public void setLeft(Bitmap leftIcon, int leftIndex) {
      this.leftIcon = leftIcon;
      this.leftIndex = leftIndex;
      refreshView();
      updateDescription();
   }

   protected int getLeftIndex() {
      return this.leftIndex;
   }

   public void setRight(Bitmap rightIcon, int rightIndex) {
      this.rightIcon = rightIcon;
      this.rightIndex = rightIndex;
      refreshView();
      updateDescription();
   }

   protected int getRightIndex() {
      return rightIndex;
   }

   protected void setSelected(boolean selected) {
      this.selected = selected;
   }

   /**
    * True when at least one side has a button, and either the navigation-buttons setting is on or
    * some set button is not one of the hidden indices.
    */
   protected boolean shouldDraw() {
      return (AppDatabase.getInstance().getSettings().isNavigationButtons()
            || leftIndex != -1 && !isHidden(leftIndex)
            || rightIndex != -1 && !isHidden(rightIndex))
            && (leftIndex != -1 || rightIndex != -1);
   }


   @Override
   public void draw(Canvas g, boolean disabled) {
      if (!shouldDraw())
         return;
      super.draw(g, disabled);
      UiDrawing.drawNothing(g);

      // The white fill for the selected state is painted even when isVisible is false; only the
      // buttons are skipped then.
      if (selected)
         UiDrawing.fillRect(g, 0, 0, getItemWidth(), getItemHeight(), Color.WHITE);

      if (!isVisible())
         return;

      int sidePadding;
      if (Platform.isTablet()) {
         sidePadding = 3;
      } else {
         sidePadding = 9;
      }
      int h = UiDrawing.getDefaultHeight();
      // Centers a default-height button vertically, e.g. a 100 px row with a 60 px button gives
      // yPos 20.
      int yPos = (getItemHeight() - h) / 2 + 0;
      int halfWidth = UiDrawing.getHalfScreenWidth();

      boolean showAll = AppDatabase.getInstance().getSettings().isNavigationButtons();

      if (leftIndex != -1) {
         if (showAll || !isHidden(leftIndex)) {
            if (Platform.isTablet()) {
               UiDrawing.drawButton(g, null, leftIndex, sidePadding, yPos, leftPressed, true);
            } else {
               UiDrawing.drawTabButton(g, leftIcon, leftIndex, sidePadding, yPos, leftPressed, true);
            }
         }
      }
      if (rightIndex != -1) {
         if (showAll || !isHidden(rightIndex)) {
            // Puts the right button's left edge half a screen width plus padding in from the
            // right, e.g. width 680, half width 360 and padding 9 give 311.
            int xPos = getItemWidth() - halfWidth - sidePadding;
            if (Platform.isTablet()) {
               UiDrawing.drawButton(g, null, rightIndex, xPos, yPos, rightPressed, false);
            } else {
               UiDrawing.drawTabButton(g, rightIcon, rightIndex, xPos, yPos, rightPressed, false);
            }
         }
      }
   }

   private boolean isHidden(int index) {
      return (index == 2 || index == 11 || index == 3);
   }

   @Override
   public int getItemWidth() {
      // Selected rows span the whole short side; others use the list content width inside the
      // screen padding.
      return selected ? AppContext.getInstance().getShortSide() : ListScreen.getContentWidth();
   }

   protected void setFixedWidth(float width) {
      this.fixedWidth = width;
   }

   @Override
   public int getItemHeight() {
      // The value set through setFixedWidth is used as the height here. When none is set, the
      // height is cellHeight plus 3.33 dp.
      return fixedWidth == -1 ? (int) (cellHeight + UiDrawing.dpToPx(3.33f)) : (int) fixedWidth;
   }

   @Override
   protected boolean isClickable() {
      return false;
   }

   /**
    * Reacts only to ACTION_DOWN and splits the row at half its width. It consumes the event only
    * when the touched side has a shown button, so other touches pass on.
    */
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if (!isVisible())
         return false;

      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         final int x = (int) event.getX();
         boolean showAll = AppDatabase.getInstance().getSettings().isNavigationButtons();
         if (x < getItemWidth() / 2) {
            if (leftIndex != -1) {
               if (showAll || !isHidden(leftIndex)) {
                  pressLeft();
                  return true;
               }
            }
         } else {
            if (rightIndex != -1) {
               if (showAll || !isHidden(rightIndex)) {
                  pressRight();
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * The flag check ignores repeat presses until run clears it, so one press queues a single
    * event.
    */
   private void pressLeft() {
      if (!leftPressed) {
         leftPressed = true;
         refreshView();
         EventBus.getInstance().enqueue(this, null);
      }
   }

   private void pressRight() {
      if (!rightPressed) {
         rightPressed = true;
         refreshView();
         EventBus.getInstance().enqueue(this, null);
      }
   }

   /**
    * The 66 ms wait keeps the pressed look on screen before the action runs on the UI thread.
    */
   public void onResult(Object eventSource, Object eventData) {
      Clock.sleep(66);
      AppContext.getInstance().getActivity().runOnUiThread(this);
   }

   /**
    * The left side wins if both flags are set. The flag is cleared only after the listener
    * returns, so a press on the same side during the callback is ignored.
    */
   public void run() {
      if (leftPressed) {
         refreshView();
         listener.onResult(this, Messages.lookup(leftIndex));
         leftPressed = false;
      } else if (rightPressed) {
         refreshView();
         listener.onResult(this, Messages.lookup(rightIndex));
         rightPressed = false;
      }
   }

   /**
    * Compares with ==, so only the same String instance that Messages.lookup returns matches, not
    * an equal copy.
    */
   protected int indexOfText(String text) {
      if (leftIndex != -1 && Messages.lookup(leftIndex) == text)
         return leftIndex;
      if (rightIndex != -1 && Messages.lookup(rightIndex) == text)
         return rightIndex;
      return -1;
   }

   private void updateDescription() {
      getView().setContentDescription(buildDescription());
   }

   /**
    * Joins the visible labels with a space, following the same hiding rule as draw, for use as the
    * accessibility description.
    */
   private String buildDescription() {
      StringBuffer buffer = new StringBuffer();

      boolean showAll = AppDatabase.getInstance().getSettings().isNavigationButtons();

      if (leftIndex != -1) {
         if (showAll || !isHidden(leftIndex)) {
            buffer.append(Messages.lookup(leftIndex));
         }
      }
      if (rightIndex != -1) {
         if (buffer.length() > 0)
            buffer.append(' ');
         if (showAll || !isHidden(rightIndex)) {
            buffer.append(Messages.lookup(rightIndex));
         }
      }
      return buffer.toString();
   }

}
