/*
 * Paints the background and border of a CompletionField. The fill color follows the owning input
 * field's focused flag, while the border follows the field's own hasFocus flag, which is set on
 * focus changes.
 */
package app.crypto;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class CompletionBackground
  extends Drawable
{
  final CompletionField owner;
  
  CompletionBackground(CompletionField s)
  {
    owner = s;
  }
  
  public void setColorFilter(ColorFilter paramColorFilter) {}
  
  public void setAlpha(int paramInt) {}
  
  public int getOpacity()
  {
    return 0;
  }
  
  public void draw(Canvas paramCanvas)
  {
    if (owner.owner.focused)
    {
      UiDrawing.fillRect(paramCanvas, 0.0F, 0.0F, owner.getWidth(), owner.getHeight(), UiDrawing.getHeaderColor());
    }
    else
    {
      UiDrawing.fillRect(paramCanvas, 0.0F, 0.0F, owner.getWidth(), owner.getHeight(), -4539718);
    }
    // A focused field gets a three-pixel orange border drawn as three nested one-pixel rectangles,
    // each inset by one more pixel; otherwise it gets a single dark outline.
    if (owner.hasFocus)
    {
      UiDrawing.strokeRect(paramCanvas, 0.0F, 0.0F, owner.getWidth(), owner.getHeight(), UiDrawing.colorOrange);
      UiDrawing.strokeRect(paramCanvas, 1.0F, 1.0F, owner.getWidth() - 2, owner.getHeight() - 2, UiDrawing.colorOrange);
      UiDrawing.strokeRect(paramCanvas, 2.0F, 2.0F, owner.getWidth() - 4, owner.getHeight() - 4, UiDrawing.colorOrange);
    }
    else
    {
      UiDrawing.strokeRect(paramCanvas, 0.0F, 0.0F, owner.getWidth(), owner.getHeight(), -11184811);
    }
  }
}
