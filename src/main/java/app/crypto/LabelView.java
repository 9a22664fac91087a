package app.crypto;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Text label drawn with TextStyles. The text is a message id (Messages.lookup). A wrapping label
 * breaks its text into lines across the width it gets; otherwise it is one line as wide as its
 * text. Colour and size are TextStyles indexes (colour 0 black, 1 gray, 2 white, 3 red).
 */
public class LabelView extends View {

  /**
   * Applied on each side, so it counts twice in both width and height.
   */
  private static final int PADDING = (int) UiDrawing.dpToPx(3.33f);


  private int textResId;
  private boolean wrap;
  private int colorIndex;
  /**
   * -1 uses the global TextStyles size; larger indexes are clamped to maxIndex.
   */
  private int sizeIndex = -1;
  private int gravityH;
  private int gravityV;
  private int borderColor;
  private boolean underlined;
  /**
   * Only a positive value fixes the width; -1 or 0 leaves it to fit or to the measure spec.
   */
  private int fixedWidth = -1;
  private boolean fit;
  /**
   * Empty until the first measure, so drawing before layout draws no text.
   */
  private String[] lines = new String[0];

  public LabelView() {
    // Id -1 measures 0 px high, or the minimum height if one is set.
    this(-1, false);
  }

  public LabelView(int textResId) {
    this(textResId, false);
  }

  public LabelView(int textResId, boolean wrap) {
    super(AppContext.getInstance().getContext());
    this.textResId = textResId;
    this.wrap = wrap;
    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  private TextStyles style() {
    int size = sizeIndex >= 0 ? Math.min(sizeIndex, TextStyles.maxIndex()) : TextStyles.getSize();
    return TextStyles.getCell(colorIndex, size);
  }

  private String text() {
    String text = Messages.lookup(textResId);
    // A missing message gives an empty string, so measure and draw never get null.
    return text == null ? "" : text;
  }

  public int getTextResId() {
    return textResId;
  }

  public void setTextResId(int textResId) {
    this.textResId = textResId;
    changed();
  }

  /**
   * Width of the text in one line, in pixels.
   */
  public int measureTextWidth() {
    return style().measure(text());
  }

  /**
   * Makes the label one line exactly as wide as its text.
   */
  public void fitWidth() {
    fit = true;
    changed();
  }

  public void setFixedWidth(int width) {
    fixedWidth = width;
    changed();
  }

  /**
   * Callers pass the width in pixels the label takes.
   */
  public void setFontSize(int width) {
    setFixedWidth(width);
  }

  public void setMinWidth(int width) {
    setMinimumWidth(width);
    changed();
  }

  public void setSingleLine(boolean singleLine) {
    wrap = !singleLine;
    changed();
  }

  public void setTextColor(int colorIndex) {
    this.colorIndex = colorIndex;
    // Colour does not change the size, so only a redraw is needed; text, size and width changes go
    // through changed().
    invalidate();
  }

  public void setSizeIndex(int sizeIndex) {
    this.sizeIndex = sizeIndex;
    changed();
  }

  /**
   * 0 left, 1 centre, 2 right.
   */
  public void setGravityH(int gravity) {
    gravityH = gravity;
    invalidate();
  }

  /**
   * 0 top, 1 centre, 2 bottom.
   */
  public void setGravityV(int gravity) {
    gravityV = gravity;
    invalidate();
  }

  /**
   * A frame of this colour around the label; 0 (transparent) draws none.
   */
  public void setBorderColor(int color) {
    borderColor = color;
    invalidate();
  }

  public void setUnderlined(boolean underlined) {
    this.underlined = underlined;
    invalidate();
  }

  private void changed() {
    requestLayout();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    TextStyles style = style();
    String text = text();
    int textWidth = style.measure(text) + 2 * PADDING;
    int width;
    // Order of precedence: fixed width, then fit, then the parent's measure spec.
    if (fixedWidth > 0) {
      width = fixedWidth;
    } else if (fit) {
      width = textWidth;
    } else {
      int mode = MeasureSpec.getMode(widthMeasureSpec);
      // An unspecified width falls back to the list's content width.
      int available = mode == MeasureSpec.UNSPECIFIED ? ListScreen.getContentWidth()
          : MeasureSpec.getSize(widthMeasureSpec);
      // Example: with at most 300 px available, a 120 px single-line text measures 120 px, while a
      // wrapping label takes all 300 px.
      width = mode == MeasureSpec.EXACTLY || wrap ? available : Math.min(textWidth, available);
    }
    width = Math.max(width, getSuggestedMinimumWidth());
    if (wrap && !fit) {
      // Lines break at the width inside the padding: 300 px with 10 px padding wraps at 280 px.
      lines = StringUtils.wrapLines(StringUtils.split(text, "\n", false), style, width - 2 * PADDING);
    } else {
      lines = new String[] { text };
    }
    // Example: 3 lines of 20 px with 10 px padding give 80 px.
    int height = textResId == -1 ? 0 : lines.length * style.lineHeight + 2 * PADDING;
    setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    TextStyles style = style();
    int textHeight = lines.length * style.lineHeight;
    float y = PADDING;
    if (gravityV == 1) {
      // Centring ignores the padding.
      y = (getHeight() - textHeight) / 2f;
    } else if (gravityV == 2) {
      y = getHeight() - textHeight - PADDING;
    }
    for (int i = 0; i < lines.length; i++) {
      int lineWidth = style.measure(lines[i]);
      float x = PADDING;
      if (gravityH == 1) {
        x = (getWidth() - lineWidth) / 2f;
      } else if (gravityH == 2) {
        x = getWidth() - lineWidth - PADDING;
      }
      style.draw(canvas, lines[i], x, y);
      if (underlined) {
        // The underline lies one pixel above the line's bottom, as wide as the line, and always
        // black whatever the colour index.
        UiDrawing.drawLine(canvas, x, y + style.lineHeight - 1, x + lineWidth, y + style.lineHeight - 1,
            0xFF000000);
      }
      y += style.lineHeight;
    }
    if (borderColor != 0) {
      // The -1 keeps the right and bottom edges of the frame inside the view.
      UiDrawing.strokeRect(canvas, 0, 0, getWidth() - 1, getHeight() - 1, borderColor);
    }
  }
}
