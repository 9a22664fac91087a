/*
 * Android view that shows a single Item. bind links view and item both ways, sizes the view from
 * the item, and adds a click listener only for interactive items. Drawing, measuring, enabled
 * state and clicks are all handed to the item.
 */
package app.payment;

import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;

public final class WidgetView extends BaseView implements View.OnClickListener, Lifecycle {

	private Item widget;

	public WidgetView() {
	}

	public WidgetView(Item w) {
		this();
		// bind has to run before measure, draw or click, since those read widget; the no-argument
		// constructor leaves it null.
		bind(w);
	}

	protected void bind(Item w) {
		widget = w;
		// Non-interactive items get no click listener, so clicking them does nothing.
		if (w.isInteractive()) {
			setOnClickListener(this);
		}
		w.setView(this);
		setLayoutParams(new AbsListView.LayoutParams(w.itemWidth(), w.itemHeight()));
	}

	public void refresh() {
		super.refresh();
		requestLayout();
	}

	public final void show() {
		super.show();
	}

	public final void hide() {
		super.hide();
	}

	public boolean isEnabled() {
		// The view counts as enabled exactly when its item is visible.
		return widget.isVisible();
	}

	/**
	 * A click on this view calls the item's onClick.
	 */
	public void onClick(View v) {
		if (v == this) {
			widget.onClick();
		}
	}

	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (widget != null) {
			// The item is drawn highlighted when the view is selected, pressed or focused.
			final boolean hightlighted = isSelected() || isPressed() || isFocused();
			widget.draw(canvas, hightlighted);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measurement is replaced by the item's own size, so the measure specs from
		// the layout have no effect.
		setMeasuredDimension(widget.itemWidth(), widget.itemHeight());
	}
}
