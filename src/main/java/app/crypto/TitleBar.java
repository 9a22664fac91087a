/*
 * Draws a screen's title bar, sized to the device's short side by a static bar height. Its look
 * depends on the platform. On an emulator, a title image sits above a light strip that holds the
 * text; on a tablet, a stretched bar image lies behind the text, with a second small-style copy
 * drawn offset. Elsewhere the bar is a plain grey fill. The title text comes from the message id,
 * is centered, and is clamped to the left edge.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Localized title bar drawn at the top of screens.
 */
public final class TitleBar
  extends BaseView
{
  private static final LogTag logger = Log2.createTag(TitleBar.class, -669833723);
  
  /** contains the pixels to draw, may be null to disable images */
  private static final Bitmap titleImage = loadTitleImage();
  protected static final Bitmap titleBarImage = loadTitleBarImage();
  /**
   * Declared after titleImage and before barHeight, so static initialization has both ready when
   * computeBarHeight runs.
   */
  private static final int titleHeight = TextStyles.defaultSize + 12;
  /** number of pixels the titlebar should request vertically */
  protected static final int barHeight = computeBarHeight();
  private static final Paint dividerPaint = new Paint();
  /** the id of the message to draw as the title */
  private int titleId;
  
  private static Bitmap loadTitleImage()
  {
    if (Platform.isEmulator()) {
      return Icons.loadDesignedImage("title.png");
    }
    return null;
  }
  
  private static Bitmap loadTitleBarImage()
  {
    if (Platform.isTablet()) {
      return Icons.loadDesignedImage("titlebar.png");
    }
    return null;
  }
  
  private static int computeBarHeight()
  {
    int height = titleHeight;
    if (!Platform.isEmulator()) {
      // Non-emulator bars are a third taller than the text line; for example, a titleHeight of 30
      // gives 30 + 10 = 40 pixels.
      height += height / 3;
    } else {
      // Emulator bars add the title image's height plus 2 pixels above the text strip; titleImage
      // is loaded only on an emulator, matching this branch.
      height += titleImage.getHeight() + 2;
    }
    return height;
  }
  
  /**
   * Create a new TitleBar to display given message as title.
   * @param textId the localized message id to use for the title
   */
  public TitleBar(int textId)
  {
	  setTitleId(textId);
  }
  
  /**
   * @param textId the localized message to display
   */
  protected void setTitleId(int textId)
  {
    titleId = textId;
    setContentDescription(Messages.lookup(textId));
  }
  
  protected int getTitleId()
  {
    return titleId;
  }
  
  protected void onDraw(Canvas g)
  {
    UiDrawing.drawNothing(g);
    super.onDraw(g);
    
    int barTop = 0;
    if (Platform.isEmulator())
    {
      // On an emulator the text strip is the bottom titleHeight pixels, and the area above it
      // holds the image.
      barTop = getHeight() - titleHeight;
      
      UiDrawing.fillRect(g, 0.0F, 0.0F, getWidth(), barTop - 1, UiDrawing.colorGreyMid);
      
      int imageLeft = (getWidth() - titleImage.getWidth()) / 2;
      UiDrawing.drawBitmapAt(g, titleImage, imageLeft, 1.0F);
      
      UiDrawing.fillRect(g, 0.0F, barTop, getWidth(), titleHeight, UiDrawing.colorGreyLight);
    }
    else if (Platform.isTablet())
    {
      UiDrawing.drawBitmapInRect(g, titleBarImage, 0.0F, 0.0F, getWidth(), getHeight());
    } else {
      UiDrawing.fillRect(g, 0.0F, 0.0F, getWidth(), getHeight(), UiDrawing.colorGreyMid);
    }
    
    TextStyles dr;
    if (Platform.isEmulator()) {
      dr = TextStyles.getSmall();
    } else {
      dr = TextStyles.getLarge();
    }
    String text = Messages.lookup(titleId);
    if (text == null) {
      text = "";
    }
    // Centers the text in the space below barTop, which stays 0 off the emulator, so there the
    // whole height is used.
    int fromTop = (getHeight() - barTop - dr.lineHeight) / 2;
    int textTop = barTop + fromTop;
    int textLeft = (getWidth() - dr.measure(text)) / 2;
    

    // Text wider than the bar starts at the left edge instead of at a negative offset.
    if (textLeft < 0) {
      textLeft = 0;
    }
    
    if (Platform.isTablet())
    {

      TextStyles skewedRenderer = TextStyles.getSmall();
      skewedRenderer.draw(g, text, (float) (textLeft - 1), (float) (textTop - 2));
    }
    
    dr.draw(g, text, (float) textLeft, (float) textTop);
    // Off the emulator, black lines mark the bar's top and bottom edges.
    if (!Platform.isEmulator())
    {
      dividerPaint.setColor(-16777216);
      g.drawLine(0.0F, 0.0F, getWidth(), 0.0F, dividerPaint);
      g.drawLine(0.0F, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
    }
  }
  
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // Ignores the measure specs: the width is the short side reported by AppContext and the height
    // is the static barHeight.
    setMeasuredDimension(AppContext.getInstance().getShortSide(), barHeight);
  }
}
