/*
 * Scroll view whose measured size is always the width and height cached by its owning
 * WebPageScreen, whatever specs the parent passes.
 */
package app.crypto;

import android.content.Context;
import android.widget.ScrollView;

class MeasuredScrollView extends ScrollView {
	final WebPageScreen owner;

	MeasuredScrollView(WebPageScreen owner, Context context) {
		super(context);
		this.owner = owner;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call still runs so children are measured before the size is overridden.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = owner.getCachedWidth();
		int height = owner.getCachedHeight();
		setMeasuredDimension(width, height);
	}
}
