/*
 * View that always measures to a fixed pixel size, ignoring the parent's measure specs.
 */
package app.crypto;

import android.view.View;

public final class Spacer extends View {
    private static final LogTag VIEW_TYPE = Log2.createTag(Spacer.class, -1438107173);
    private final float fixedWidth;
    private final float fixedHeight;

    public Spacer(float width, float height) {
        super(AppContext.getInstance().getContext());
        fixedWidth = width;
        fixedHeight = height;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size that super just set; fractions are truncated, so Spacer(10.7f, 4f)
        // measures 10 by 4.
        setMeasuredDimension((int) fixedWidth, (int) fixedHeight);
    }
}
