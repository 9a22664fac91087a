/*
 * Static drawing helpers over one shared Paint, so each method sets its color and style before
 * drawing and no caller can rely on the Paint's earlier state. drawBevelBox builds on fillRect and
 * drawOutlineRect, then adds one-pixel edge lines.
 */
package app.payment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public final class BorderPainter {
    private static final Paint paint = new Paint();

    private BorderPainter() {
    }

    public static final int getBackgroundColor() {
        if (DeviceInfo.isActivated())
            return 0xFFDDFFDD;
        return 0xFFFFFFFF;
    }

    public static void clipCanvas(Canvas canvas) {
        // REPLACE discards any clip set earlier, so later drawing can cover the whole view.
        canvas.clipRect(0, 0, 9999, 9999, Region.Op.REPLACE);
    }

    public static void drawOutlineRect(Canvas canvas, int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public static void drawBevelBox(Canvas canvas, int x, int y, int width, int height, int fillColor, int outlineColor,
            boolean pressed) {
        fillRect(canvas, x, y, width, height, fillColor);
        drawOutlineRect(canvas, x, y, width, height, outlineColor);

        // Dark bottom and right lines one pixel outside the outline and light top and left lines
        // inside it give a raised look; pressed swaps the two colors so the box looks sunk.
        paint.setColor(pressed ? 0xFFCCCCCC : 0xFF000000);
        canvas.drawLine(x, y + height + 1, x + width + 2, y + height + 1, paint);
        canvas.drawLine(x + width + 1, y, x + width + 1, y + height + 1, paint);

        paint.setColor(pressed ? 0xFF000000 : 0xFFCCCCCC);
        canvas.drawLine(x + 1, y + 1, x + width, y + 1, paint);
        canvas.drawLine(x + 1, y + 1, x + 1, y + height, paint);
    }

    public static void fillRect(Canvas canvas, int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }
}
