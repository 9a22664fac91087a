/*
 * Draws a bar across the whole screen width that shows the message for its stored index in white,
 * centered on a red fill. Its height is the largest text size plus 9 pixels, forced in onMeasure
 * whatever size the parent offers.
 */
package app.payment;

import android.graphics.Canvas;

/**
 * Full-width bar that shows a single message in white on a red background.
 */
public final class StatusBar extends BaseView {
    protected static final int barHeight = TextStyle.maxTextSize + 9;

    private int value;

    public StatusBar(int value) {
        this.value = value;
    }

    protected void setValue(int value) {
        this.value = value;
    }

    protected int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Replacing the clip lets the red fill cover the full measured size.
        BorderPainter.clipCanvas(canvas);
        BorderPainter.fillRect(canvas, 0, 0, getWidth(), getHeight(), 0xFFAA0000);
        TextStyle ts = TextStyle.getWhite();
        int baseline = (getHeight() - ts.lineHeight) / 2;
        ts.drawCentered(canvas, Messages.lookup(value), baseline);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(App.getInstance().getScreenWidth(), barHeight);
    }
}
