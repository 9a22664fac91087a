package app.crypto;

import android.graphics.Canvas;

/**
 * A screen item showing a localized caption with an optional label on
 * the right. A label too wide to fit scrolls through its characters.
 */
public final class CaptionLabelRow
  extends BaseItem
{
  private static final LogTag logger = Log2.createTag(CaptionLabelRow.class, 68546071);
  private static final float padding = UiDrawing.dpToPx(6.66F);
  /** Selected messageLookup to use as this button's text */
  private int itemId;
  private String label;
  /**
   * How far to the right to scroll the given text. Indexed in characters.
   */
  private int scrollIndex;
  private long lastResetTime;
  private long lastStepTime;
  private TextFormatter transform;
  private boolean bold = false;
  
  /** Create an item showing the given message id. */
  public CaptionLabelRow(int itemId)
  {
    setItemId(itemId);
  }
  
  public void setItemId(int newItemId) {
    // The content description follows the caption each time the id changes.
    itemId = newItemId;
    getView().setContentDescription(Messages.lookup(itemId));
  }
  
  /** {@inheritDoc} */
  public void draw(Canvas canvas, boolean pressed)
  {
    // A hidden row draws nothing, and its width and height are 0 as well.
    if (!isVisible()) {
      return;
    }
    
    super.draw(canvas,pressed);

    TextStyles dr = textStyles();
    UiDrawing.fillRect(canvas, 0.0F, 0.0F, getItemWidth(), getItemHeight(), UiDrawing.getHeaderColor());
    // The border sits one pixel in from the right and bottom edges so that it stays inside the
    // item.
    UiDrawing.strokeRect(canvas, 0.0F, 0.0F, getItemWidth() - 1, getItemHeight() - 1, -3684409);
    
    float textY = (getItemHeight() - dr.lineHeight) * 0.5F;
    String menuString = Messages.lookup(itemId);
    dr.draw(canvas, menuString, padding, textY);
    // Space reserved for the caption: its width plus padding on the left and double padding to the
    // right.
    float maxWidth = padding + dr.measure(menuString) + padding * 2.0F;
    
    if (label != null)
    {
      String message = label;
      if (transform != null) {
        // The transform changes only the text drawn; getLabel still returns the raw label.
        message = transform.transform(message);
      }
      
      if (bold) {
        // A bold label switches to a cell style with skew, which stays in effect for the measure
        // and the draw below.
        dr = TextStyles.getCell(1,TextStyles.getSize());
        dr.setSkew(true);
      }
      
      int textWidth = dr.measure(message);
      // A label that does not fit beside the caption scrolls instead, starting after the caption.
      if (getItemWidth() - textWidth < maxWidth)
      {
        // For 2000 ms after a reset, the label stays at its start.
        if (Clock.currentTime() - lastResetTime < 2000L)
        {
          scrollIndex = 0;
        }
        
        // Once the whole label has scrolled past, it goes back to the start and pauses again.
        if (scrollIndex >= message.length())
        {
          scrollIndex = 0;
          resetScrollTimer();
        }
        
        // Wrap-around marquee. For example, "abc" at index 1 draws "bc - abc".
        String scrollMessage = message.substring(scrollIndex) + " - " + message;
        // The scrolling text starts at maxWidth, where the space kept for the caption ends.
        dr.draw(canvas, scrollMessage, maxWidth, textY);
        // The label only advances while it is drawn, so it moves no faster than the row is
        // redrawn.
        advanceScroll();
      }
      else {
        // A label that fits is right-aligned, inset by padding.
        dr.draw(canvas, message, getItemWidth() - textWidth - padding, textY);
      }
    }
  }
  
  /**
   * Restarts the pause before the label starts scrolling.
   */
  private void resetScrollTimer() {
    lastResetTime = Clock.currentTime();
  }
  
  /** 
   * Advances one character after roughly 1/10 of a second has passed. 
   */
  private void advanceScroll()
  {
    long l = Clock.currentTime();
    // More than 99 ms, so steps are at least 100 ms apart, or about 10 characters a second at
    // most.
    if (l - lastStepTime > 99L)
    {
      lastStepTime = l;
      scrollIndex += 1;
    }
  }
  
  /** {@inheritDoc} */
  public void onShow()
  {
    super.onShow();
    // Each time the item is shown, the pause before scrolling begins again.
    resetScrollTimer();
  }
  
  /** {@inheritDoc} */
  protected boolean isSelectable() {
    return true;
  }
  
  public int getItemWidth()
  {
    // Hidden rows take no space.
    return isVisible() ? ListScreen.getContentWidth() : 0;
  }
  
  public int getItemHeight()
  {
    return isVisible() ? (int)(textStyles().lineHeight + padding * 2.0F) : 0;
  }
  
  private TextStyles textStyles()
  {
    TextStyles dr = TextStyles.getSmall();
    return dr;
  }
  
  /** {@inheritDoc} */
  protected boolean isClickable() {
    return false;
  }
  
  /** Specialized text is drawn as the suffix to the default */
  public void setLabel(String label)
  {
    // Shows on the next redraw; nothing here asks for one.
    this.label = label;
  }
  
  public void setBold(boolean bold)
  {
    this.bold = bold;
  }
  
  /** @return value of text being added */
  public String getLabel()
  {
    return label;
  }
  
  /** Set the transformation applied to the label before drawing */
  public void setTransform(TextFormatter o)
  {
    transform = o;
  }
}
