/*
 * List item whose width and height are fixed at construction and returned unchanged by the size
 * getters; it is never clickable.
 */
package app.crypto;

public final class FixedSizeItem extends BaseItem {
    private static final LogTag WIDTH_HOLDER = Log2.createTag(FixedSizeItem.class, -157514218);
    private final int width;
    private final int height;


    public FixedSizeItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getItemWidth() {
        return width;
    }

    @Override
    public int getItemHeight() {
        return height;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }


}
