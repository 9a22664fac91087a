/*
 * A scroll view whose final measured size ignores the parent's constraints and uses the owning
 * screen's cached width and content height instead.
 */
package app.crypto;

import android.content.Context;
import android.widget.ScrollView;

class TermsScrollView extends ScrollView {

    final TermsScreen owner;

    TermsScrollView(TermsScreen owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call still runs so the children are measured before the size is overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.owner.getCachedWidth(), this.owner.getContentHeight());
    }

}
