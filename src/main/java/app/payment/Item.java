/*
 * Base for list entries drawn on a Canvas. Each item owns at most one WidgetView, which getView
 * creates on first use, and refresh, show and hide are passed to it only once it exists.
 * Subclasses override draw, onClick and the size methods, and isInteractive decides whether the
 * view listens for clicks.
 */
package app.payment;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Item implements Lifecycle {

	/**
	 * One Paint is shared by all items, so settings changed while drawing one item carry over to
	 * the next.
	 */
	public final static Paint paint = new Paint();

	private WidgetView view;
	private boolean visible = true;

	protected Item() {}

	public void onClick() {}

	public void draw(Canvas canvas, boolean hightlighted) {}

	public final void setView(WidgetView v) {
		this.view = v;
	}

	public void onDestroy() {}

	public int itemWidth() {
		// The default width is the full screen width read from App, so App must already be
		// attached.
		return App.getInstance().getScreenWidth();
	}


	public int itemHeight() {
		// Default row height of 33 pixels, which WidgetView uses both for its layout params and
		// for its measured size.
		return 33;
	}

	protected abstract boolean isInteractive();

	public final WidgetView getView() {
		if (view == null) {
			// The WidgetView constructor binds this item, which calls setView, so view is already
			// set here as well.
			view = new WidgetView(this);
		}
		return view;
	}

	public void refresh() {
		if (view != null) {
			view.refresh();
		}
	}

	public void show() {
		if (view != null) {
			view.show();
		}
	}

	public void hide() {
		if (view != null) {
			view.hide();
		}
	}

	protected final void refreshView() {
		// Creates the view if needed before asking for a new layout pass and a redraw.
		view = getView();
		view.requestLayout();
		view.invalidate();
	}

	protected final boolean isVisible() {
		// WidgetView reports this flag as its enabled state.
		return visible;
	}
}
