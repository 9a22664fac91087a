/*
 * Adapter for the pop-up list of a DropdownField. Each row it returns is the owner field's height
 * minus 3 dp tall, with black text.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class DropdownAdapter extends ArrayAdapter {

   final DropdownField owner;

   DropdownAdapter(DropdownField owner, Context context, int textViewResourceId, List objects) {
      super(context, textViewResourceId, objects);
      this.owner = owner;
   }

   /**
    * Reuses the row the superclass builds from the item string. It then changes only its height
    * and text color, so every popup row tracks the owner's current height.
    */
   public View getView(int position, View convertView, ViewGroup parent) {
      final View view = super.getView(position, convertView, parent);

      final int h = owner.getHeight() - (int) UiDrawing.dpToPx(3);
      view.getLayoutParams().height = h;

      if (view instanceof TextView) {
         final TextView tv = (TextView) view;
         tv.setTextColor(Color.BLACK);
      }
      return view;
   }
}
