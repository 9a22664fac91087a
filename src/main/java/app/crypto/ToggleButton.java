/*
 * Draws a two-state switch from one of two tiles in a sliced image, optionally after a localized
 * label, and flips the state on touch-down. Each draw clears a private bitmap the size of one
 * tile, paints the current tile into it, then draws it scaled into place. A position above zero
 * serves as the label's message id and gives the full item width; otherwise only the switch is
 * drawn and sized.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A toggle button with an optional localized label. Touching it flips
 * its state and notifies the listener.
 */
public final class ToggleButton
  extends BaseItem
{
  private static final LogTag logger = Log2.createTag(ToggleButton.class, -1128350192);
  private static final BitmapSlicer toggleImage = new BitmapSlicer(Icons.loadImage("toggle.png"), 1, 2);
  private static final TextStyles textRenderer = TextStyles.getSmall();
  private static final float margin = UiDrawing.dpToPx(3.33F);
  private static final float toggleWidth = UiDrawing.dpToPx((float) toggleImage.tileWidth);
  private static final float toggleHeight = UiDrawing.proportion(toggleImage.tileWidth, toggleImage.tileHeight, toggleWidth);
  private final int position;
  private final ChangeListener listener;
  private boolean checked;
  private final Bitmap buffer;
  private final Canvas bufferCanvas;
  
  public ToggleButton(int position, ChangeListener listener) {
    this.position = position;
    this.listener = listener;
    buffer = Bitmap.createBitmap(toggleImage.tileWidth, toggleImage.tileHeight, Bitmap.Config.ARGB_8888);
    bufferCanvas = new Canvas(buffer);
    
    setInteractive(true);
  }
  
  public void setChecked(boolean c)
  {
    checked = c;
    if (listener != null) {
      // The listener is called even when the value is unchanged, and before the redraw.
      listener.onChanged(this);
    }
    redraw();
  }
  
  public boolean isChecked() {
    return checked;
  }
  
  public void draw(Canvas canvas, boolean highlight) {
    super.draw(canvas, highlight);
    // Clears every pixel to transparent so that the previous tile does not show through the new
    // one.
    for (int i = 0; i < buffer.getWidth(); i++) {
      for (int j = 0; j < buffer.getHeight(); j++) {
        buffer.setPixel(i, j, 0);
      }
    }
    
    if (position > 0)
    {
      float textY = (getItemHeight() - textRenderer.lineHeight) * 0.5F;
      textRenderer.draw(canvas, Messages.lookup(position), margin, textY);
      
      float x = getItemWidth() - toggleWidth;
      float y = (getItemHeight() - toggleHeight) * 0.5F;
      // Column 1 of the slicer is the checked tile and column 0 the unchecked one.
      int col = checked ? 1 : 0;
      toggleImage.drawTile(bufferCanvas, 0, 0, 0, col, paint);
      UiDrawing.drawBitmapInRect(canvas, buffer, x, y, toggleWidth, toggleHeight);
    }
    else
    {
      float y = (getItemHeight() - toggleHeight) * 0.5F;
      int col = checked ? 1 : 0;
      toggleImage.drawTile(bufferCanvas, 0, 0, 0, col, paint);
      UiDrawing.drawBitmapInRect(canvas, buffer, 0.0F, y, toggleWidth, toggleHeight);
    }
  }
  
  public boolean handleTouch(android.view.MotionEvent event)
  {
    boolean handled;
    // Action 0 is MotionEvent.ACTION_DOWN, so the state flips once per press; other actions go to
    // the superclass.
    if (event.getAction() == 0) {
      handled = true;
      setChecked(!checked);
    } else {
      handled = super.handleTouch(event);
    }
    return handled;
  }
  
  public int getItemWidth()
  {
    return position > 0 ? super.getItemWidth() : (int)toggleWidth;
  }
  
  public int getItemHeight()
  {
	int height = 0;
    if (position > 0) {
    	// Tall enough for the taller of the text line and the switch, plus one margin.
    	height = (int)(Math.max(textRenderer.lineHeight, (int)toggleHeight) + margin);
    } else {
    	height = (int)(toggleHeight + margin);
    }
    
    return height;
  }
  
  protected boolean isClickable()
  {
    return true;
  }
}
