/*
 * Non-scrolling list screen that turns item highlights into a current selection and listener
 * calls, accepting at most one highlight per 999 milliseconds. Enabled TextCells, InfoRows and
 * SegmentBars become current through onEvent and are passed to the ItemListener's onValueChanged.
 * onShow clears the selection. onShow, onRelease and onSelected are forwarded to the listener's
 * onShow, onHide and onIndexChanged.
 */
package app.crypto;

public class ThrottledSelector extends ListContainer {

  private long lastTime;
  private BaseItem current;
  private int currentIndex;

  private static final LogTag LOG3 = Log2.createTag(ThrottledSelector.class, -2096439863);

  public ThrottledSelector(int headerId, boolean showSprite) {
    super(headerId, showSprite);
  }

  @Override
  public final void onItemHighlighted(BaseItem item) {
    long time = System.currentTimeMillis();
    // ignore highlights that arrive within a second of the last handled one
    if (time - lastTime < 999) {
      return;
      
    } else {
      // lastTime moves even if the item then turns out disabled, so a disabled item still blocks
      // the next second: a highlight at 0 is handled, one at 500 is dropped, one at 1000 is
      // handled. lastTime starts at 0, so the first highlight always passes.
      lastTime = time;
    }
    if (item instanceof TextCell) {
      TextCell textCell = (TextCell) item; 
      if (textCell.isEnabled()) {
        onEvent(item);
        notifyListener(textCell);
      }

    } else if (item instanceof InfoRow || item instanceof SegmentBar) {
      if (isSelectable(item)) {
        onEvent(item);
        notifyListener(item);
      }
    }
  }

  private boolean isSelectable(final BaseItem item) {
    boolean selectable;
    if (item instanceof InfoRow) {
      selectable = ((InfoRow) item).isEnabled();
      
    } else if (item instanceof SegmentBar) {
      selectable = ((SegmentBar) item).isEnabled();
      
    } else {
      selectable = false;
    }
    return selectable;
  }

  @Override
  public final boolean isScrollable() {
    return false;
  }

  @Override
  public final void onEvent(final BaseItem item) {
    current = item;
    if (item == null) {
      currentIndex = -1;
    
    } else {
      // A null item clears the selection to index -1; TextCell calls onEvent(null) this way when
      // it finds another item current.
      currentIndex = indexOfItem(item);
    }
  }

  public final int getIndex() {
    return currentIndex;
  }

  @Override
  public final BaseItem getCurrent() {
    return current;
  }

  public void notifyListener(BaseItem item) {
    ItemListener listener = getListener();
    if (listener != null) {
      listener.onValueChanged(item);
    }
  }

  @Override
  public void onShow() {
    super.onShow();
    onEvent(null);
    ItemListener listener = getListener();
    if (listener != null) {
      listener.onShow();
    }
  }

  @Override
  public void onRelease() {
    super.onRelease();
    ItemListener listener = getListener();
    if (listener != null) {
      listener.onHide();
    }
  }

  @Override
  protected void onSelected(int index) {
    super.onSelected(index);
    ItemListener listener = getListener();
    if (listener != null) {
      listener.onIndexChanged(index);
    }
  }
}
