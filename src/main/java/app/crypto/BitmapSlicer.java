/*
 * Cuts a bitmap into an equal grid of tiles and draws one tile at a time, by clipping the canvas
 * and offsetting the whole bitmap.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public final class BitmapSlicer {
    private static final LogTag TAG = Log2.createTag(BitmapSlicer.class, -157001553);
    public final Bitmap bitmap;
    public final int tileHeight;
    public final int columns;
    public final int tileWidth;

    public BitmapSlicer(Bitmap source, int width, int height) {
        bitmap = source;
        columns = width;
        // Integer division: a 300x200 bitmap with 3 columns and 2 rows gives 100x100 tiles, and
        // any remainder pixels are never drawn.
        tileWidth = source.getWidth() / width;
        tileHeight = source.getHeight() / height;
    }

    public void drawTile(Canvas canvas, int destX, int destY, int srcCol, int srcRow, Paint paint) {
        // The replaced clip stays on the canvas after the call.
        canvas.clipRect(destX, destY, tileWidth + destX, tileHeight + destY, Region.Op.REPLACE);
        canvas.drawBitmap(bitmap, (float) (destX - (tileWidth * srcCol)), (float) (destY - (tileHeight * srcRow)), paint);
    }
}
