/*
 * Base class for a boxed, canvas-drawn menu panel; subclasses add MenuItem rows and handle choices
 * in onItemSelected. draw, handleTouch and getItemHeight all compute the layout the same way: a
 * title area one line height plus half the side margin tall, then the rows stacked by their
 * heights. A touch release on a row sets selectedIndex, redraws and starts a SelectionDelayTask,
 * which clears the selection after a pause and calls onItemSelected on the UI thread.
 * selectedIndex is therefore written from two threads.
 */
package app.crypto;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class ItemListMenu extends BaseItem {

    @SuppressWarnings("unused")
    private static final LogTag LOG = Log2.createTag(ItemListMenu.class, 180398977);
    /**
     * Rows in display order; the index stored in selectedIndex points into this list.
     */
    private final ArrayList items = new ArrayList();

    /**
     * Index of the highlighted row, -1 for none; package-visible so that SelectionDelayTask can
     * reset it.
     */
    int selectedIndex = -1;
    /**
     * Message id whose text draw shows as the title.
     */
    private final int menuId;

    public abstract void onItemSelected(MenuItem item);

    public ItemListMenu(int menuId) {
        this.menuId = menuId;
    }

    /**
     * Returns the panel itself; OptionsMenu overrides it to refresh its row state before handing
     * the panel out.
     */
    public ItemListMenu getMenu() {
        return this;
    }

    public final void addItem(MenuItem item) {
        items.add(item);
    }

    public final void clearItems() {
        items.clear();
    }

    public final int getItemCount() {
        return items.size();
    }

    public final int indexOfItem(MenuItem item) {
        return items.indexOf(item);
    }

    public final MenuItem getItem(int idx) {
        return (MenuItem) items.get(idx);
    }

    @Override
    protected final boolean isClickable() {
        return false;
    }

    /**
     * Only ACTION_UP selects a row. Both bounds are strict, so a release exactly on a row edge
     * picks nothing. With a margin of 40 and a line height of 20, the first row spans y 40 up to
     * 40 plus its height.
     */
    @Override
    public final boolean handleTouch(MotionEvent evt) {
        switch (evt.getAction()) {
        case MotionEvent.ACTION_UP:
            int y = (int) evt.getY();
            int yOff = getDimens().lineHeight;
            // The first item starts one line height below half the side margin, as in draw(); each
            // later item starts where the previous one ends.
            int topOffset = getAvailableHeight() / 2 + yOff;
            for (int a = 0; a < items.size(); a++) {
                MenuItem item = (MenuItem) items.get(a);
                if (y > topOffset && y < (topOffset + item.getHeight())) {
                    selectedIndex = a;
                    MainMenu.isVisible().invalidate();
                    // The action runs later on another thread so that the green highlight can be
                    // painted first; the break keeps one selection per touch.
                    new Thread(new SelectionDelayTask(this, item)).start();
                    break;
                }
                topOffset += item.getHeight();
            }
        default:
            break;
        }
        return true;// eat any event
    }

    /**
     * With getItemWidth as defined below, this is the fixed margin dpToPx(13.66f) cut to an int,
     * whatever the short side, unless a subclass overrides getItemWidth.
     */
    private int getAvailableHeight() {
        return AppContext.getInstance().getShortSide() - getItemWidth();
    }

    @Override
    public final void draw(android.graphics.Canvas canvas, boolean enabled) {
        super.draw(canvas, enabled);
        int xOff = getAvailableHeight();
        getDimens().drawColor(canvas, Messages.lookup(menuId), xOff + 6, 0f, 0xff4c566c);
        // Rows begin one line height plus half the margin from the top, matching handleTouch and
        // getItemHeight.
        int topOff = getDimens().lineHeight + xOff / 2;
        final int defaultColor = UiDrawing.colorGreyDark;
        final int selectionColor = UiDrawing.colorGreenDark;
        // read once: the selection is reset from another thread
        final int selected = selectedIndex;
        // default color: no selection
        if (selected == -1) {
            drawFilledRect(canvas, xOff, topOff, getItemWidth() - xOff, getItemHeight()
                    - topOff, defaultColor);
        } else {
            // When a row is selected, the whole panel is first filled green, then the unselected
            // part is painted grey over it.
            final boolean onlyItem = items.size() == 1;
            drawFilledRect(canvas, xOff, topOff, getItemWidth() - xOff, getItemHeight()
                    - topOff, selectionColor);
            if (selected == 0) {// first item only
                if (!onlyItem) {
                    // For the first row, grey covers everything below it; with a single row the
                    // panel stays all green.
                    int height = ((MenuItem) items.get(0)).getHeight();
                    int height2 = ((MenuItem) items.get(items.size() - 1)).getHeight();
                    drawFilledRect(canvas, xOff, topOff + height, getItemWidth() - xOff,
                            getItemHeight() - topOff - height, defaultColor);
                    // overlapping bottom shadow
                    UiDrawing.fillRect(canvas, xOff, topOff + height, getItemWidth() - xOff,
                            getItemHeight() - topOff - height - (height2 / 2), defaultColor);
                }
            } else if (selected == items.size() - 1) { // Last item
                // For the last row, grey covers the rows above it and leaves the last row's height
                // green at the bottom.
                int heightDiff = ((MenuItem) items.get(items.size() - 1)).getHeight();
                drawFilledRect(canvas, xOff, topOff, getItemWidth() - xOff, getItemHeight()
                        - topOff - heightDiff, defaultColor);
                UiDrawing.fillRect(canvas, xOff, topOff, getItemWidth() - xOff, getItemHeight()
                        - topOff - heightDiff, defaultColor);
            } else { // In between
                drawFilledRect(canvas, xOff, topOff, getItemWidth() - xOff, getItemHeight()
                        - topOff, defaultColor);
                // A middle row gets its green band at topOff plus the heights of the rows before
                // it: with topOff 40 and rows of 50, the row at index 2 starts at 140.
                int offsetSel = topOff;
                for (int a = 0; a < selected; a++) {
                    offsetSel += ((MenuItem) items.get(a)).getHeight();
                }
                int heightSel = ((MenuItem) items.get(selected)).getHeight();
                UiDrawing.fillRect(canvas, xOff, offsetSel, getItemWidth() - xOff, heightSel,
                        selectionColor);
            }
        }
        // Border, rounded on tablets
        final int borderGrey = 0xff888888;
        drawRect(canvas, xOff, topOff, getItemWidth() - xOff - 1, getItemHeight() - topOff - 1,
                borderGrey);
        // Row content is inset from the panel's left edge by a further dpToPx(6.66f).
        final int xFactor = xOff + (int) UiDrawing.dpToPx(6.66f);
        for (int a = 0; a < items.size(); a++) {
            MenuItem item = (MenuItem) items.get(a);
            // Draw menu items
            item.drawItem(canvas, xFactor, topOff);
            // Separator
            if (a < items.size() - 1) {
                // topOff advances only between rows, so a separator is drawn under each row except
                // the last.
                topOff += item.getHeight();
                UiDrawing
                        .drawLine(canvas, xOff, topOff, getItemWidth(), topOff,
                                borderGrey);
            }
        }
    }

    /**
     * Outline helper with rounded corners on tablets and square ones elsewhere; drawFilledRect
     * below applies the same rule to fills.
     */
    private void drawRect(Canvas canvas, int x, int y, int w, int h, int color) {
        if (Platform.isTablet()) {
            UiDrawing.strokeRoundRect(canvas, x, y, w, h, color);
        } else {
            UiDrawing.strokeRect(canvas, x, y, w, h, color);
        }
    }

    private void drawFilledRect(Canvas canvas, int x, int y, int w, int h, int color) {
        if (Platform.isTablet()) {
            UiDrawing.fillRoundRect(canvas, x, y, w, h, color);
        } else {
            UiDrawing.fillRect(canvas, x, y, w, h, color);
        }
    }

    @Override
    public int getItemWidth() {
        // Not final, unlike getItemHeight; getAvailableHeight depends on it, so an override also
        // moves the title, the rows and the hit areas.
        return AppContext.getInstance().getShortSide() - (int) UiDrawing.dpToPx(13.66f);
    }

    @Override
    public final int getItemHeight() {
        // Total height is the title area plus every row: a line height of 20, a margin of 40 and
        // three 50-pixel rows give 20 + 20 + 150 = 190.
        int result = getDimens().lineHeight;
        result += getAvailableHeight() / 2;
        for (int a = 0; a < items.size(); a++) {
            MenuItem item = (MenuItem) items.get(a);
            result += item.getHeight();
        }
        return result;
    }

    /**
     * Same small text style as MenuItem.getDimens, so the line height here matches the one the
     * rows use.
     */
    private final TextStyles getDimens() {
        return TextStyles.getSmall();
    }

}
