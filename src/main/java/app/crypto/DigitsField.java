/*
 * Numeric text field owned by an InputRow that sets up its own look and number keyboard, caps its
 * length on request and tells the row's listener when the text reaches that cap. The row creates
 * it, passes the cap through setMaxLength via setLimit, and opens or closes the soft keyboard
 * through the two keyboard methods.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DigitsField extends EditText {

   final InputRow owner;

   /**
    * -1 means no cap; onTextChanged ignores any value of zero or less.
    */
   private int maxLength = -1;

   DigitsField(InputRow owner) {
      super(AppContext.getInstance().getContext());
      this.owner = owner;
      setWidth(ListScreen.getContentWidth());
      setKeyListener(new DigitsKeyListener(true, true));
      setInputType(InputType.TYPE_CLASS_NUMBER);
      setBackgroundDrawable(new FieldBackground(this));
      setTextColor(Color.BLACK);
      setGravity(Gravity.CENTER_VERTICAL);
      int spacing = (int) UiDrawing.dpToPx(3);
      setPadding(spacing, spacing, spacing, spacing);
   }

   /**
    * The length filter makes the editor refuse input beyond maxLength, so with a cap of 6 the
    * listener fires when the 6th digit lands, and again on any edit that leaves the length at 6.
    */
   public void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
      setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
   }

   @Override
   protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
      // The maxLength > 0 test also keeps this away from owner if the EditText constructor raises
      // text events, because fields still hold their defaults at that point.
      if (maxLength > 0 && text.toString().length() >= maxLength) {
         if (owner.listener != null) {
            owner.listener.onInput(owner);
         }
      }
   }

   /**
    * Takes focus before asking the input method to show the keyboard for this view.
    */
   final void showKeyboard() {
      requestFocus();
      requestFocusFromTouch();
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(this, 0);
   }

   final void hideKeyboard() {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getWindowToken(), 0);
   }
}
