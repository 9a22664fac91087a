package app.crypto;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Plain black text in the current text size.
 */
public class TextLabel extends TextView {

  public TextLabel(Context context, String text) {
    super(context);
    setText(text);
    setTextColor(Color.BLACK);
    // Pixel units, so the size from TextStyles is applied without further scaling.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, TextStyles.getSizeValue());
  }
}
