package app.crypto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the amount banner of the instalment screens.
 */
public final class ViewBuilder {

  private static final ViewBuilder INSTANCE = new ViewBuilder();

  private ViewBuilder() {
  }

  public static ViewBuilder getInstance() {
    return INSTANCE;
  }

  /**
   * A centred line with the amount, the given width wide; bold when emphasised.
   */
  public View buildAmountRow(String amount, Context context, int width, boolean emphasised) {
    TextView row = new TextView(context);
    row.setText(amount);
    row.setTextColor(Color.BLACK);
    row.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextStyles.getSizeValue());
    row.setTypeface(emphasised ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    row.setGravity(Gravity.CENTER);
    // Six dp of padding on every side; the cast drops any fraction of a pixel.
    int padding = (int) UiDrawing.dpToPx(6f);
    row.setPadding(padding, padding, padding, padding);
    // These parameters take effect only in a LinearLayout parent.
    row.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    return row;
  }

  /**
   * The row must be a TextView, as buildAmountRow returns; other views throw ClassCastException.
   */
  public void setAmountText(View row, String amount) {
    ((TextView) row).setText(amount);
  }
}
