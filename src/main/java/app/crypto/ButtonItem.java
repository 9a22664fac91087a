package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Push button drawn as a rounded box of its colour with an optional icon and a white label; a tap
 * on an enabled button calls its callback with the button and the label text.
 */
public class ButtonItem extends BaseItem {

  /**
   * Colour of the main (confirming) buttons.
   */
  public static final int BACKGROUND_COLOR = 0xFF3C8D2F;

  private static final int DISABLED_COLOR = 0xFFAAAAAA;
  /**
   * Computed once, when the class loads.
   */
  private static final float PADDING = UiDrawing.dpToPx(8f);

  private final int color;
  private final Callback callback;
  private int textResId;
  private Bitmap icon;
  private boolean enabled = true;
  private int sizeIndex = -1;
  private boolean fitWidth;

  public ButtonItem(int textResId, int color, Callback callback) {
    this.textResId = textResId;
    this.color = color;
    this.callback = callback;
  }

  public ButtonItem(Bitmap icon, int textResId, Callback callback, boolean enabled) {
    this(textResId, BACKGROUND_COLOR, callback);
    this.icon = icon;
    this.enabled = enabled;
  }

  public void setTextResId(int textResId) {
    this.textResId = textResId;
    refreshView();
  }

  public void setIcon(Bitmap icon) {
    this.icon = icon;
    refreshView();
  }

  /**
   * Text size index of TextStyles (0 smallest).
   */
  public void setFontSize(int sizeIndex) {
    this.sizeIndex = sizeIndex;
    refreshView();
  }

  /**
   * Makes the button as wide as its icon and label need instead of the full content width.
   */
  public void setWidthFromTheme() {
    fitWidth = true;
    refreshView();
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    refreshView();
  }

  private TextStyles style() {
    // An explicit size is capped at the largest TextStyles index; -1 follows the global text size.
    int size = sizeIndex >= 0 ? Math.min(sizeIndex, TextStyles.maxIndex()) : TextStyles.getSize();
    return TextStyles.get(2, size);
  }

  private String label() {
    return Messages.lookup(textResId);
  }

  private float iconSize() {
    // The icon is a square 1.5 line heights wide.
    return icon == null ? 0 : style().lineHeight * 1.5f;
  }

  @Override
  public int getItemWidth() {
    if (!fitWidth) {
      return super.getItemWidth();
    }
    float iconSpace = icon == null ? 0 : iconSize() + PADDING;
    // Label, icon plus gap, and two paddings on each side; with PADDING at 8 px, a 100 px label
    // and no icon, the width is 132.
    return (int) (style().measure(label()) + iconSpace + 4 * PADDING);
  }

  @Override
  public int getItemHeight() {
    // The taller of text line and icon, plus padding above and below.
    return (int) (Math.max(style().lineHeight, iconSize()) + 2 * PADDING);
  }

  @Override
  protected boolean isClickable() {
    return enabled;
  }

  @Override
  public void draw(Canvas canvas, boolean highlighted) {
    int width = getItemWidth();
    int height = getItemHeight();
    // Disabled overrides the highlight.
    int fill = !enabled ? DISABLED_COLOR : highlighted ? darker(color) : color;
    UiDrawing.fillRoundRect(canvas, 0, 0, width, height, fill);
    TextStyles style = style();
    String label = label();
    float contentWidth = style.measure(label) + (icon == null ? 0 : iconSize() + PADDING);
    // Icon and label are centred as a group, but never start closer than PADDING to the left edge.
    float x = Math.max(PADDING, (width - contentWidth) / 2);
    if (icon != null) {
      float size = iconSize();
      UiDrawing.drawBitmapInRect(canvas, icon, x, (height - size) / 2, size, size);
      x += size + PADDING;
    }
    style.draw(canvas, label, x, (height - style.lineHeight) / 2f);
  }

  private static int darker(int color) {
    // Each channel is cut to three quarters and alpha is kept: BACKGROUND_COLOR 0xFF3C8D2F becomes
    // 0xFF2D6923.
    int r = ((color >> 16) & 0xFF) * 3 / 4;
    int g = ((color >> 8) & 0xFF) * 3 / 4;
    int b = (color & 0xFF) * 3 / 4;
    return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
  }

  @Override
  public void onTapped() {
    // Does not call super.onTapped, so a tapped button is never highlighted in a ListContainer.
    if (enabled && callback != null) {
      // The label is looked up again at tap time, so it follows setTextResId.
      callback.onResult(this, label());
    }
  }
}
