/*
 * Adapts a CanvasDrawable into a view that hands painting to draw2 and measures to the size last
 * set by setSize, ignoring the parent's specs.
 */
package app.payment;

import android.graphics.Canvas;

/**
 * Wrapper for painting stuff without using widgets
 */
public final class DrawableView extends BaseView {
	private int width;
	private int height;
	private final CanvasDrawable drawable;

	public DrawableView(CanvasDrawable drawable, int width, int height) {
		this.drawable = drawable;
		setSize(width, height);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean isSelectable() {
		// Navigator's update loop queues redraws only for views returning true here, so a hidden
		// drawable is not repainted by that loop.
		return drawable.isVisible();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawable.draw2(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
