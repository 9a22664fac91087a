package app.crypto;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Check box with a message text; its listener hears every change of the checked state, by the
 * user or by setChecked.
 */
public class CheckRow extends CheckBox implements CompoundButton.OnCheckedChangeListener {

  private ChangeListener listener;

  public CheckRow(int textResId, boolean checked) {
    super(AppContext.getInstance().getContext());
    setText(Messages.lookup(textResId));
    setTextColor(Color.BLACK);
    setTextSize(TypedValue.COMPLEX_UNIT_PX, TextStyles.getSizeValue());
    setChecked(checked);
    // The listener is attached after setChecked, so the starting state given here never reaches
    // onCheckedChanged.
    setOnCheckedChangeListener(this);
  }

  public void setListener(ChangeListener listener) {
    this.listener = listener;
  }

  public void onCheckedChanged(CompoundButton button, boolean checked) {
    // A row with no listener set ignores changes.
    if (listener != null) {
      listener.onChanged(this);
    }
  }
}
