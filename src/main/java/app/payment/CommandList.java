/*
 * Panel that shows wrapped, centered lines of text and reports a soft-key choice to a listener.
 * The lines are wrapped once in setLines to the content width minus 10, and the single
 * DrawableView created lazily in createContentView paints them through draw2. When the selection
 * changes, the selected index is turned into its message text and passed to the listener.
 */
package app.payment;

import android.graphics.Canvas;
import android.view.View;

/**
 * Command list for simple string commands. Used to display messages to the user.
 */
public final class CommandList extends TitledPanel implements CanvasDrawable {
    private String[] lines = new String[0];
    private DrawableView view;
    private Callback listener;

    public CommandList() {
        super(-1, true);
    }

    /**
     * yesMsg becomes the right soft key and noMsg the left one.
     */
    public CommandList(int titleIndex, String[] lines, int yesMsg, int noMsg, Callback listener) {
        super(titleIndex, true);
        setLines(lines);
        setLeftIndex(noMsg);
        setRightIndex(yesMsg);
        setListener(listener);
    }

    @Override
    public void onSelectionChanged(int index) {
        super.onSelectionChanged(index);
        // Only logs and returns when no listener is set.
        if (listener == null) {
            AppLog.logError(this, "softCommandAction callBackable == null");
            return;
        }
        listener.onEvent(this, Messages.lookup(index));
    }

    @Override
    public void draw2(Canvas canvas) {
        TextStyle ts = TextStyle.getNormal();
        // The block of lines is centered vertically: three lines of height 20 in a height of 100
        // start at y 20.
        int y = (availableHeight() - lines.length * ts.lineHeight) / 2;

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            ts.drawText(canvas, line, (getContentWidth() - ts.measureWidth(line)) / 2, y);
            y += ts.lineHeight;
        }
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public final boolean isScrollable() {
        return false;
    }

    public void setListener(Callback callback) {
        this.listener = callback;
    }

    public void setLines(String[] lines) {
        this.lines = StringUtil.wrapAll(lines, TextStyle.getNormal(), getContentWidth() - 10);
        view.invalidate();
    }

    @Override
    protected View createContentView() {
        // Creating the view once means setLines and later calls all refer to the same view.
        if (view == null) {
            view = new DrawableView(this, getContentWidth(), availableHeight());
        }
        return view;
    }
}
