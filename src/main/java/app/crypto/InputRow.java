/*
 * Horizontal row of a fixed prefix label, a dropdown and a DigitsField, exposing their values
 * through one object. setLimit stores the listener that the digits field calls when its text
 * reaches the limit, so no callback happens before setLimit runs. reset returns the dropdown to
 * its first entry, empties the field and closes the keyboard.
 */
package app.crypto;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public final class InputRow extends LinearLayout {

   /**
    * Package-visible so the DigitsField can read it; null until setLimit is called.
    */
   InputListener listener;
   private LabelView prefix;
   private DropdownField input;
   private DigitsField field;

   private static final LogTag LOG = Log2.createTag(InputRow.class, 1264190749);

   public InputRow(DropdownSelectionListener selectionListener) {
      super(AppContext.getInstance().getContext());
      setOrientation(LinearLayout.HORIZONTAL);
      setGravity(Gravity.CENTER_VERTICAL);
      prefix = new LabelView(Messages.registerDynamicString("+36"));
      prefix.fitWidth();
      addView(prefix);
      // The cast works because addView gave the label LinearLayout params.
      LinearLayout.LayoutParams prefixParams  = ((LinearLayout.LayoutParams) prefix.getLayoutParams());
      prefixParams.topMargin = (int) UiDrawing.dpToPx(1);
      
      input = new DropdownField(selectionListener);
      addView(input);

      field = new DigitsField(this);
      addView(field);
   }

   public void reset() {
      input.setSelection(0);
      field.setText("");
      field.hideKeyboard();
   }
   
   public void setItems(String[] items) {
      input.setItems(items);
   }

   public final void setLimit(final int limit, final InputListener inputListener) {
      listener = inputListener;
      field.setMaxLength(limit);
   }

   public final void setSelected(String selected) {
      input.selectText(selected);
   }

   public final void selectIndex(final int index) {
      input.selectIndex(index);
   }

   public final String getSelected() {
      return input.getValue();
   }

   /**
    * Only the prefix and dropdown are hidden; the digits field stays, and GONE lets it take their
    * space.
    */
   public final void setShown(boolean flag) {
      int visibility = flag ? View.VISIBLE : View.GONE;
      prefix.setVisibility(visibility);
      input.setVisibility(visibility);
   }

   public final String getText() {
      return field.getText().toString();
   }
   
   public final void setText(String text) {
      field.setText(text);;
   }

   /**
    * Only focuses the field and opens the keyboard; the text is kept.
    */
   public void clearInput() {
      field.showKeyboard();
   }
}
