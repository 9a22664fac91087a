package app.crypto;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Base of the list and row items: an item draws itself on a canvas and is shown through its own
 * View, created lazily by getView(). A tap on a selectable item of a ListContainer highlights it
 * there.
 */
public abstract class BaseItem {

  /**
   * One Paint shared by every item.
   */
  public static final Paint paint = new Paint();

  /**
   * Made on the first getView and kept. Until then the item counts as visible and not highlighted.
   */
  private ItemView view;
  private boolean interactive = true;
  private boolean selectable = true;

  protected BaseItem() {
  }

  /**
   * The View is built from AppContext's context, which must be set before the first call.
   */
  public final View getView() {
    if (view == null) {
      view = new ItemView(this);
    }
    return view;
  }

  /**
   * Width in pixels; the content width of a list screen unless a subclass says otherwise.
   */
  public int getItemWidth() {
    return ListScreen.getContentWidth();
  }

  public abstract int getItemHeight();

  protected abstract boolean isClickable();

  /**
   * Paints the item; highlighted while its view is pressed or selected.
   */
  public void draw(Canvas canvas, boolean highlighted) {
  }

  /**
   * Default touch handling: pressed on ACTION_DOWN, tapped on ACTION_UP.
   */
  public boolean handleTouch(MotionEvent event) {
    View v = getView();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        v.setPressed(true);
        return true;
      case MotionEvent.ACTION_UP:
        v.setPressed(false);
        // ACTION_UP counts as a tap even when the finger has moved off the item.
        onTapped();
        return true;
      case MotionEvent.ACTION_CANCEL:
        v.setPressed(false);
        return true;
      default:
        // Every event is consumed, so after ACTION_DOWN the item receives the rest of the gesture.
        return true;
    }
  }

  /**
   * Called on a tap; a selectable item that belongs to a ListContainer is highlighted there.
   */
  public void onTapped() {
    if (!selectable || view == null) {
      return;
    }
    ViewParent parent = view.getParent();
    // Walks up through any views in between to the nearest ListContainer.
    while (parent != null && !(parent instanceof ListContainer)) {
      parent = parent.getParent();
    }
    if (parent != null) {
      ListContainer container = (ListContainer) parent;
      // Only items the container lists are highlighted; an item merely nested inside it is
      // ignored.
      if (container.indexOfItem(this) >= 0) {
        container.onItemHighlighted(this);
      }
    }
  }

  public void onShow() {
    refreshView();
  }

  /**
   * Shows or hides the item (its view takes no space while hidden).
   */
  public void setVisible(boolean visible) {
    getView().setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public boolean isVisible() {
    // An item with no view yet counts as visible.
    return view == null || view.getVisibility() == View.VISIBLE;
  }

  public boolean isHighlighted() {
    return view != null && (view.isPressed() || view.isSelected());
  }

  public void setInteractive(boolean interactive) {
    this.interactive = interactive;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  /**
   * Measures and draws the view again (posted when called off the UI thread).
   */
  public void refreshView() {
    final View v = getView();
    // requestLayout and invalidate must run on the UI thread; from any other thread they are
    // posted to the view.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      v.requestLayout();
      v.invalidate();
    } else {
      v.post(new Runnable() {
        public void run() {
          v.requestLayout();
          v.invalidate();
        }
      });
    }
  }

  public void redraw() {
    // postInvalidate works from any thread but only redraws; a change of size needs refreshView.
    getView().postInvalidate();
  }

  /**
   * The View of one item: sized by the item, drawn by it, touches handed to it.
   */
  private static final class ItemView extends View {

    private final BaseItem item;

    ItemView(BaseItem item) {
      super(AppContext.getInstance().getContext());
      this.item = item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Negative sizes from an item are clamped to 0.
      setMeasuredDimension(Math.max(0, item.getItemWidth()), Math.max(0, item.getItemHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
      item.draw(canvas, isPressed() || isSelected());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Returning false leaves the touch to the parent views.
      if (!item.interactive) {
        return false;
      }
      boolean handled = item.handleTouch(event);
      invalidate();
      return handled;
    }
  }
}
