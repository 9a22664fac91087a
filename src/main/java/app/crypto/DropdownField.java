/*
 * A tap-to-open picker over a fixed list of strings, built on AutoCompleteTextView with
 * typing-driven filtering turned off. A click builds a fresh DropdownAdapter over every item
 * except the shown one, opens the popup and starts a watcher thread. A change of text tells the
 * listener the new text's index in the item list and closes the popup. The worker field is read by
 * the watcher thread and written by the UI callbacks, and its being non-null marks the popup as
 * open.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class DropdownField extends AutoCompleteTextView
   implements View.OnClickListener, AdapterView.OnItemSelectedListener, Runnable {

   private static final LogTag LOG = Log2.createTag(DropdownField.class, 767179675);
   private final ArrayList items = new ArrayList();
   private final DropdownSelectionListener listener;
   /**
    * Text last reported to the listener, so a repeated setText with the same value does not fire
    * onSelect again.
    */
   private String lastText = "";
   private Thread worker;

   public DropdownField(DropdownSelectionListener listener) {
      super(AppContext.getInstance().getContext());
      this.listener = listener;
      setWidth((int) UiDrawing.dpToPx(49.66f));
      setDropDownWidth((int) UiDrawing.dpToPx(69.66f));
      // An unreachable threshold means typed text never opens filtering suggestions; the list
      // opens only through onClick.
      setThreshold(Integer.MAX_VALUE);
      setFocusable(false);
      setFocusableInTouchMode(false);
      setOnClickListener(this);
      setOnItemSelectedListener(this);
      setBackgroundDrawable(new FocusBackground(this));
      setDropDownBackgroundResource(android.R.drawable.alert_light_frame);
      setTextColor(Color.BLACK);
      setGravity(Gravity.CENTER_VERTICAL);
      int padding = (int) UiDrawing.dpToPx(3);
      setPadding(padding, padding, padding, padding);
   }

   /**
    * Replaces the list. An item starting with "D" has that letter removed and is moved to the
    * front, so {"A","DB","C"} becomes [B, A, C] and shows B. A null or empty array clears the list
    * but leaves the shown text as it was.
    */
   public void setItems(String[] newItems) {
      items.clear();
      if (newItems == null || newItems.length <= 0)
         return;
      for (int i = 0; i < newItems.length; i++) {
         // an item prefixed with "D" is the default and goes first
         if (newItems[i].startsWith("D")) {
            items.add(0, newItems[i].substring(1));
         } else {
            items.add(newItems[i]);
         }
      }
      setText((String) items.get(0));
   }

   /**
    * Indices outside 0..size-1 are ignored, leaving the text unchanged.
    */
   public void selectIndex(int index) {
      if (index > -1 && index < items.size())
         setText((String) items.get(index));
   }

   /**
    * Sets the text only when it equals one of the items; unknown text is ignored.
    */
   public void selectText(String text) {
      Iterator i = items.iterator();
      while (i.hasNext()) {
         String element = (String) i.next();
         if (text.equals(element)) {
            setText(text);
            break;
         }
      }
   }

   /**
    * Hides the soft keyboard first. While a worker exists the popup counts as open, and further
    * clicks do nothing.
    */
   public void onClick(View view) {
      final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

      if (worker == null) {
         // The current value is left out of the popup, so popup positions differ from item
         // indices. The listener is therefore told the index through items.indexOf in
         // onTextChanged.
         ArrayList filteredItems = new ArrayList();
         String currentText = getText().toString();

         Iterator i = items.iterator();
         while (i.hasNext()) {
            String element = (String) i.next();
            if (!element.equals(currentText)) {
               filteredItems.add(element);
            }
         }

         ArrayAdapter adapter = new DropdownAdapter(this, getContext(),
               android.R.layout.simple_dropdown_item_1line, filteredItems);

         setAdapter(adapter);
         showDropDown();
         startWorker();
      }
   }

   /**
    * Called on each text change. It reports the item index of the new text only when the text
    * differs from lastText and is in the list. It always ends by closing the popup and clearing
    * the worker.
    */
   protected void onTextChanged(CharSequence text, int start, int before,
         int after) {
      super.onTextChanged(text, start, before, after);

      String currentText = text.toString();
      if (!currentText.equals(lastText)) {
         lastText = currentText;
         if (listener != null) {
            int index = items.indexOf(lastText);
            if (index > -1) {
               listener.onSelect(index);
            }
         }
      }

      stopWorker();
   }

   private void startWorker() {
      if (worker == null) {
         worker = new Thread(this);
         worker.start();
      }
   }

   /**
    * Watcher loop. Every 999 ms it checks that the worker field is still set and the popup is
    * still showing, and it leaves as soon as either is false. It sleeps before its first check, so
    * at least one interval passes before it notices a closed popup.
    */
   public void run() {
      try {
         while (worker != null) {
            Thread.sleep(999);
            if (isPopupShowing() == false) {
               break;
            }
         }
      } catch (Exception ex) {
         // the drop-down is dismissed below in any case
      } finally {
         // Runs however the loop ends, including on interruption, so the popup is dismissed and
         // worker is cleared.
         stopWorker();
      }
   }

   /**
    * Clears worker even if dismissing throws, so the next click can open the popup again.
    */
   private void stopWorker() {
      try {
         dismissDropDown();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      worker = null;
   }

   public void onItemSelected(AdapterView adapterView, View selectedView,
         int position, long row) {
      stopWorker();
   }

   public void onNothingSelected(AdapterView view) {
      stopWorker();
   }

   public String getValue() {
      return getText().toString();
   }

}
