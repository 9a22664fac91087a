/*
 * Fixed-size view that hands all drawing to a Paintable and reports that painter's visibility as
 * its interactive state. ScreenManager's redraw loop reads that state to decide whether to
 * invalidate it.
 */
package app.crypto;

import android.graphics.Canvas;

public final class PaintableView extends BaseView {

  private final Paintable painter;
  private int width;
  private int height;

  private static final LogTag LOG = Log2.createTag(PaintableView.class, 474665043);

  public PaintableView(Paintable painter, int width, int height) {
    this.painter = painter;
    setSize(width, height);
  }

  /**
   * Only stores the size; it takes effect at the next measure pass.
   */
  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Replaces whatever size the parent asked for.
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    painter.paint(canvas);
  }

  @Override
  public boolean isInteractive() {
    return painter.isVisible();
  }

}
