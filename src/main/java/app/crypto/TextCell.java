/*
 * List row that draws an optional icon, a text built from a resource, a label and an extra string,
 * and a right-aligned row of bitmaps whose taps go to a BitmapClickListener. draw uses a flat
 * boxed style on emulators and a filled style otherwise. drawBitmaps records where the bitmap row
 * starts, and handleTouch hit-tests against that position, so touches map to the right bitmap only
 * after a draw. When highlighted while its owner Screen holds another current item, the cell
 * clears that selection through onEvent(null).
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public final class TextCell extends BaseItem {

  private static final float PADDING = UiDrawing.dpToPx(10);

  private final int textRes;
  private final Bitmap[] bitmaps;
  private final Bitmap icon;
  private final String text;
  private final TextStyles font;
  private final TextStyles boldFont;

  private final float spacing = UiDrawing.dpToPx(9.33f);
  private final float bitmapSize = UiDrawing.dpToPx(33.33f);
  /**
   * Left boundary of the bitmap row, set by drawBitmaps and read by handleTouch; 0 before the
   * first draw.
   */
  private float bitmapsX;

  private boolean enabled = true;
  /**
   * Set by press and never cleared here; a pressed cell centers its text.
   */
  private boolean pressed;
  private String label;
  private BitmapClickListener listener;
  private Object tag;
  private Screen owner;

  private static final Paint PAINT = new Paint();

  private static final LogTag LOG = Log2.createTag(TextCell.class, 596099196);

  public TextCell(Bitmap icon, int textRes, TextStyles font, TextStyles boldFont, String text, Bitmap[] bitmaps) {
    // On non-tablet devices the icon is dropped, so only tablets draw it.
    this.icon = Platform.isTablet() ? icon : null;
    this.textRes = textRes;
    this.font = font;
    this.boldFont = boldFont;
    this.text = text;
    this.bitmaps = bitmaps;
    getView().setContentDescription(Messages.lookup(textRes));
  }

  public TextCell(int textRes) {
    this(null, textRes, null, null, null, null);
  }

  public TextCell(int textRes, Bitmap[] bitmaps) {
    this(null, textRes, null, null, null, bitmaps);
  }

  /**
   * label is set after the chained constructor, which has already set the content description from
   * textRes -1.
   */
  public TextCell(String label) {
    this(null, -1, null, null, null, null);
    this.label = label;
  }

  public TextCell(Bitmap icon, int textRes) {
    this(icon, textRes, null, null, null, null);
  }

  public void setOwner(Screen screen) {
    owner = screen;
  }

  public final void press() {
    pressed = true;
  }

  private boolean isOwnerCurrent() {
    return owner != null && owner.getCurrent() == this;
  }

  private void clearOwnerSelection() {
    if (owner != null && owner.getCurrent() != null) {
      owner.onEvent(null);
    }
  }

  @Override
  public void draw(Canvas canvas, boolean isEven) {
    super.draw(canvas, isEven);
    boolean highlighted = isHighlighted();

    if (highlighted && !isOwnerCurrent()) {
      clearOwnerSelection();
    }

    if (Platform.isEmulator()) {
      drawFlat(canvas, highlighted);
    } else {
      // The fill color goes into PAINT, which only the non-tablet branch uses; tablets draw a menu
      // item bitmap instead. A disabled highlighted cell gets another fixed color.
      int color = highlighted ? -11944979 : UiDrawing.getHeaderColor();
      if (highlighted && !isEnabled()) {
        color = -4539718;
      }
      PAINT.setColor(color);
      PAINT.setStyle(Paint.Style.FILL);
      UiDrawing.drawNothing(canvas);
      if (Platform.isTablet()) {
        UiDrawing.drawBitmapInRect(canvas,
            highlighted ? Icons.menuItemSelectedIcon : Icons.menuItemIcon, 0, 0, getItemWidth(), getItemHeight());
      } else {
        canvas.drawRect(0, 0, getItemWidth(), getItemHeight(), PAINT);
      }
      
      float x = PADDING;
      if (icon != null) {
        // The icon is scaled to the row height minus padding, keeping its aspect ratio: with a
        // 100-pixel row, 20-pixel padding and a 30 by 45 icon, it is drawn 40 by 60 at y 20, and
        // the text then starts at x 80.
        float height = getItemHeight() - 2 * PADDING;
        float width = icon.getWidth() * (height / icon.getHeight());
        float y = (getItemHeight() - height) / 2;
        UiDrawing.drawBitmapInRect(canvas, icon, x, y, width, height);
        x += PADDING + width;
      }
    
      TextStyles font = this.font != null ? this.font : TextStyles.getSmall();
      if (!isEnabled()) {
        font = TextStyles.getMedium();
      }
      // The text starts as the label, is replaced by the resource string when textRes is set,
      // turns null into empty, and gets the extra text appended after a space.
      String text = label;
      if (textRes != -1) {
        text = Messages.lookup(textRes);
      }
      if (text == null) {
        text = "";
      }
      if (this.text != null) {
        text += " " + this.text;
      }
      
      // Vertical centering raised by one pixel: a 100-pixel row and a 30-pixel line height give y
      // 34.
      int y = ((getItemHeight() - font.lineHeight) / 2) - 1;
      // Text is drawn only in the tablet branch; other devices get the background, bitmaps and
      // separator lines here.
      if (Platform.isTablet()) {
        if (highlighted) {
          TextStyles boldFont = this.boldFont != null ? this.boldFont : TextStyles.getLarge();
          if (pressed) {
            float centerX = (getItemWidth() - boldFont.measure(text)) * 0.5f;
            boldFont.draw(canvas, text, centerX, y);
            
          } else {
            boldFont.draw(canvas, text, x, y);
          }
        } else if (pressed) {
          float centerX = (getItemWidth() - font.measure(text)) * 0.5f;
          // The offset large-font copy under the small font gives the two-tone look. It appears
          // only when no font was given and the cell is enabled, because disabled cells switch to
          // the medium font.
          if (this.font == null && font == TextStyles.getSmall()) {
            // draw two-tone text
            TextStyles.getLarge().draw(canvas, text, 1f + centerX, y + 2);
          }
          font.draw(canvas, text, centerX, y);
          
        } else {
          if (this.font == null && font == TextStyles.getSmall()) {
            // draw two-tone text
            TextStyles.getLarge().draw(canvas, text, 1f + x, y + 2);
          }
          font.draw(canvas, text, x, y);
        }
      }
      
      drawBitmaps(canvas);
      UiDrawing.drawNothing(canvas);
      // Highlighted rows get a top and a bottom line; others only a bottom separator.
      if (highlighted) {
        PAINT.setColor(-16777216);
        canvas.drawLine(0, 0, getItemWidth(), 0, PAINT);
        canvas.drawLine(0, getItemHeight() - 1, getItemWidth(), getItemHeight() - 1, PAINT);
      } else {
        PAINT.setColor(-4539718);
        canvas.drawLine(0, getItemHeight() - 1, getItemWidth(), getItemHeight() - 1, PAINT);
      }
    }
  }

  /**
   * Emulator style: a box inset by PADDING on every side, with fill and outline colors swapped
   * when highlighted.
   */
  private void drawFlat(Canvas canvas, boolean highlighted) {
    UiDrawing.drawBackgroundBitmap(canvas);
    int lineColor = UiDrawing.colorOrange;
    int fillColor = -11944979;
    if (highlighted) {
      lineColor = -11944979;
      fillColor = UiDrawing.colorOrange;
    }

    TextStyles font = this.font != null ? this.font : TextStyles.getSmall();

    float x = PADDING;
    float y = PADDING;
    float width = getItemWidth() - 2 * PADDING;
    float height = getItemHeight() - 2 * PADDING;

    UiDrawing.fillRect(canvas, x, y, width, height, fillColor);
    UiDrawing.strokeRect(canvas, x, y, width, height, lineColor);

    String text = label;
    if (textRes != -1) {
      text = Messages.lookup(textRes);
    }
    if (this.text != null) {
      text += " " + this.text;
    }
    // center content horizontally
    float textWidth = font.measure(text);
    // Highlighted text shifts one pixel right and down.
    float offset = highlighted ? 1 : 0;
    float textX = x + (width - textWidth) / 2 + offset;
    // Text wider than the box would start left of it, so it is clamped: a 600-pixel box with
    // 700-pixel text would start 50 pixels left of x, and is moved to x + PADDING.
    if (textX < PADDING + x) {
      textX = PADDING + x;
    }
    y = y + (height - font.lineHeight) / 2 + offset;
    if (pressed) {
      font.draw(canvas, text, (getItemWidth() - textWidth) * 0.5f, y);
    } else {
      font.draw(canvas, text, textX, y);
    }
    drawBitmaps(canvas);
  }

  private void drawBitmaps(Canvas canvas) {
    if (bitmaps != null) {
      // Width of the whole row: with an item width of 500, spacing 10, bitmap size 30 and two
      // bitmaps, the total is 90, so drawing starts at 410. The bitmaps land at 410 and 450,
      // leaving 20 pixels on the right, and bitmapsX becomes 405.
      float x = spacing + (bitmapSize + spacing) * bitmaps.length;
      
      // The hit-test boundary sits half a spacing left of the first bitmap.
      bitmapsX = getItemWidth() - x - 0.5f * spacing;
      x = getItemWidth() - x;
      
      for (int index = 0; index < bitmaps.length; index++) {
        // Each bitmap gets the full slot width and is centered vertically at its scaled height.
        float scaledHeight = UiDrawing.getScaledHeight(bitmaps[index], bitmapSize);
        float y = (getItemHeight() - scaledHeight) * 0.5f;
        UiDrawing.drawBitmapInRect(canvas, bitmaps[index], x, y, bitmapSize, scaledHeight);
        x += bitmapSize + spacing;
      }
    }
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  @Override
  public int getItemWidth() {
    return AppContext.getInstance().getShortSide();
  }

  @Override
  public int getItemHeight() {
    return UiDrawing.getLineHeight();
  }

  @Override
  public String toString() {
    String string = Messages.lookup(textRes);
    if (text != null) {
      string += " " + text;
    }
    return string;
  }

  @Override
  protected boolean isClickable() {
    return false;
  }

  @Override
  public boolean handleTouch(MotionEvent event) {
    boolean ret = false;
    if (bitmaps != null && listener != null) {
      // Slots are spacing + bitmapSize wide, starting at bitmapsX: with bitmapsX 405 and 40-pixel
      // slots, x 430 hits the first bitmap, 470 the second, and 490 falls past both and goes to
      // the last.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        float x = event.getX();
        if (x > bitmapsX) {
          float bitmapX = bitmapsX;
          for (int i = 0; i < bitmaps.length; i++) {
            bitmapX += spacing + bitmapSize;
            if (x < bitmapX) {
              ret = onBitmapPressed(bitmaps[i]);
              break;
            }
          }
          if (!ret) {
            // touches beyond the last slot go to the last bitmap
            ret = onBitmapPressed(bitmaps[bitmaps.length - 1]);
          }
        }
      }
    }
    return ret;
  }

  private boolean onBitmapPressed(Bitmap bitmap) {
    if (listener != null) {
      listener.onBitmapClick(this, bitmap);
    }
    // Always reports the touch as handled, even without a listener.
    return true;
  }

  public void setListener(BitmapClickListener listener) {
    this.listener = listener;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public Object getTag() {
    return tag;
  }
}
