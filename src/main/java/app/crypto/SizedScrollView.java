package app.crypto;

import android.content.Context;
import android.widget.ScrollView;

class SizedScrollView extends ScrollView {
    final UrlPageScreen owner;

    SizedScrollView(UrlPageScreen owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scroll view sizes itself to the page's cached width and content height, ignoring the
        // parent's measure specs.
        setMeasuredDimension(owner.getCachedWidth(), owner.getContentHeight());
    }
}
