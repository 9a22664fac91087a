/*
 * Builds each row of an input field's completion dropdown. The row's item comes from the owning
 * InputField's suggestions list and its text from the base ArrayAdapter row. That text is split on
 * newlines into stacked labels, the first in bold, with a one-pixel divider at the bottom.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class AutoCompleteAdapter extends ArrayAdapter {
    final InputField owner;

    AutoCompleteAdapter(InputField owner, Context context, int layout, List items) {
        super(context, layout, items);
        this.owner = owner;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        String item = (String) owner.suggestions.get(index);
        // Passing null instead of convertView makes the base adapter build a fresh row each time.
        // Only its text is used; a new container is returned in its place.
        View view = super.getView(index, null, parent);
        // Falls back to the raw suggestion string when the base row is not a TextView.
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : item;
        String[] parts = StringUtils.split(text, "\n", true);
        LinearLayout container = new LinearLayout(getContext());
        container.setPadding((int) UiDrawing.dpToPx(3.33f), 0, 0, 0);
        container.setOrientation(LinearLayout.VERTICAL);

        int i;
        for (i = 0; i < parts.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(-16777216);
            if (i == 0) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            textView.setText(parts[i]);
            container.addView(textView);
        }

        view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(-11184811);
        container.addView(view);
        return container;
    }
}
