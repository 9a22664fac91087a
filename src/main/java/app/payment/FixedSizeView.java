package app.payment;

import android.view.View;

/**
 * Measures the same width and height for all possible width and height specs.
 */
public final class FixedSizeView extends View {
	private final int width;

	private final int height;

	public FixedSizeView(int width, int height) {
		super(App.getInstance().getContext());
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent measure is replaced by the stored width and height.
		setMeasuredDimension(width, height);
	}
}
