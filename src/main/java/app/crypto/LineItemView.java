package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Scrollable page showing centred, wrapped text lines with an optional icon below them, plus a
 * callback for the selected command.
 */
public final class LineItemView
  extends Screen
  implements Paintable
{
  private static final LogTag logger = Log2.createTag(LineItemView.class, 1106969752);
  
  /** Cached copy of lines to draw */
  private String[] lines = new String[0];
  private int textColor = -1;
  /** Cached icon bitmap */
  private Bitmap icon;
  
  private PaintableView view;
  private Callback callback;
  
  public LineItemView()
  {
    super(-1, true);
  }
  
  public LineItemView(int messageId,String[] lines, Bitmap mainImage, int mainImageScale, Bitmap bottomImage, int bottomImageScale, Callback callBackable)
  {
    super(messageId, true);
    bind(messageId,lines, mainImage, mainImageScale, bottomImage, bottomImageScale, callBackable);
  }
  
  public boolean isScrollable() { return true; }
  
  public Screen bind(int messageId,String[] lines, Bitmap image, int imageScale, Bitmap bottomImage, int bottomImageScale, Callback callBackable)
  {
    setHeaderText(messageId);
    setLines(lines);
    setBottomBitmap(bottomImage, bottomImageScale);
    setBottomIcon(image, imageScale);
    setCallback(callBackable);
    return super.refresh();
  }
  
  /**
   * Display given lines of text in the default color.
   * @param lines to draw in order, each position draws one line.
   */
  public void setLines(String[] lines)
  {
    setLinesColored(lines, -1);
  }
  
  /**
   * Set the lines of text to draw with a custom color
   * @param color to use when drawing text 
   */
  public void setLinesColored(String[] lines,int color) {
    textColor = color;
    // Lines are wrapped to the width less 40 px, so one input line can become several.
    this.lines = StringUtils.wrapLines(lines, TextStyles.getSmall(), getCachedWidth() - 40);
    
    view.setSize(getCachedWidth(), getContentHeight());
    
    // The check is on the unwrapped argument, while the description uses the wrapped first line.
    if (lines.length > 0) {
      view.setContentDescription(this.lines[0]);
    } else {
      view.setContentDescription(null);
    }
    
    view.invalidate();
    view.requestLayout();
    
    scrollToTop();
  }
  
  /**
   * Set the icon drawn below the lines.
   * @param mainImage to draw, or null to draw none
   */
  public void setIcon(Bitmap mainImage)
  {
    icon = mainImage;
    
    view.setSize(getCachedWidth(), getContentHeight());
    view.invalidate();
    view.requestLayout();
    
    scrollToTop();
  }
  
  protected View createContent()
  {
    if (view == null) {
      view = new PaintableView(this, getCachedWidth(), getContentHeight());
    }
    return view;
  }
  
  /**
   * Compute the number of vertical pixels to allow
   * @return number of pixels to use
   */
  protected int getContentHeight()
  {
    // Content is never shorter than the page area, so short content can be centred vertically.
    return Math.max(computeLinesHeight(), super.getContentHeight());
  }
  
  /**
   * Find number of pixels used in scrolling area
   * @return number of pixels
   */
  private int computeLinesHeight() {
    int height = 0;
    if (lines != null) {
      height += lines.length * TextStyles.getSmall().lineHeight;
    }
    
    if (icon != null) {
      // 33 px gap between the lines and the icon; paint uses the same offset.
      height += 33;
      float f = UiDrawing.getScaledHeight(icon, iconSize());
      height += f;
    }
    return height;
  }
  
  /**
   * Save a callback service to invoke when the soft command is selected
   * @param call Callback service to invoke
   */
  public void setCallback(Callback call)
  {
    callback = call;
  }
  
  /** {@inheritDoc} */
  public void onSelected(int messageId)
  {
    super.onSelected(messageId);
    if (callback == null) {
      Log2.logErrorMessage(logger, "softCommandAction callBackable == null");
      return;
    }
    // The selected message id is looked up and its text is passed to the callback.
    Object obj = Messages.lookup(messageId);
    callback.onResult(this, (String)obj);
  }
  
  protected void onNoSelection()
  {
    super.onNoSelection();
    // -1 means there is no bottom-bar command, so nothing is selected.
    int messageId = getBottomBarValue();
    if (messageId != -1) {
      onSelected(messageId);
    }
  }
  
  /** {@inheritDoc} */
  public void paint(Canvas g)
  {
    UiDrawing.drawBackgroundBitmap(g);
    
    TextStyles dr = TextStyles.getSmall();
    int top = contentTop();
    for (int i = 0; i < lines.length; i++)
    {
      String line = lines[i];
      int left = (getCachedWidth() - dr.measure(line)) / 2;
      
      if (textColor == -1) {
        dr.draw(g, line, (float) left, (float) top);
      } else {
        dr.drawColor(g, line, left, top, textColor);
      }
      top += dr.lineHeight;
    }
    
    if (icon != null)
    {
      float x = getCachedWidth() * 0.5F;
      float y = top + 33;
      
      UiDrawing.drawBitmapCentered(g, icon, x, y, iconSize());
    }
  }
  
  private float iconSize() {
    // The icon is scaled to about 53% of the page width.
    return getCachedWidth() * 0.53333F;
  }
  
  /**
   * Center the content vertically, or start at 0 when too little space remains
   * @return starting pixel to draw
   */
  private int contentTop() {
    int top = getContentHeight();
    // Half of the spare height. For example, (400 - 100) / 2 = 150.
    top = (top - computeLinesHeight()) / 2;
    return Math.max(top, 0);
  }
  
  public boolean isVisible()
  {
    return false;
  }
}
