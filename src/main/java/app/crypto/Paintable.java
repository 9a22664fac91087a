/*
 * Contract for objects that draw onto a canvas and report visibility.
 */
package app.crypto;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Paintable {

  static final Paint DEFAULT_PAINT = new Paint();

  void paint(Canvas canvas);

  boolean isVisible();
}
