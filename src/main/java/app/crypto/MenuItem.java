/*
 * Abstract menu row that draws itself at a given position; every row is the small text line height
 * plus 30 tall, which ItemListMenu uses for layout and hit testing.
 */
package app.crypto;

import android.graphics.Canvas;

public abstract class MenuItem {

    private static final LogTag LOG = Log2.createTag(MenuItem.class, 464515636);

    public abstract void drawItem(final Canvas canvas, final int x, final int y);

    protected final TextStyles getDimens() {
        return TextStyles.getSmall();
    }

    protected final int getHeight() {
        return getDimens().lineHeight + 30;
    }

}
