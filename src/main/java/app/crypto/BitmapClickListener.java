/*
 * Receives taps on one of the bitmaps drawn at a text cell's right end.
 */
package app.crypto;

import android.graphics.Bitmap;

public interface BitmapClickListener {

  void onBitmapClick(TextCell item, Bitmap bitmap);
  
}
