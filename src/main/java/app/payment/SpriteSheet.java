package app.payment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

/**
 * Represents an image strip containing fixed-size cells, one of which is drawn
 * per drawFrame call.
 */
public final class SpriteSheet {
	public final Bitmap bitmap;
	public final int columns;
	public final int cellWidth;
	public final int cellHeight;

	/**
	 * Create from a single-row image strip
	 * 
	 * @param image single row image
	 * @param columns number of cells in the row
	 */
	public SpriteSheet(Bitmap image, int columns) {
		this(image, columns, 1);
	}

	/**
	 * Create from image stored as a gridded tile set
	 * 
	 * @param image bitmap used as spritesheet
	 * @param columns number of columns in spritesheet
	 * @param rows number of rows in spritesheet
	 */
	public SpriteSheet(Bitmap image, int columns, int rows) {
		this.bitmap = image;
		this.columns = columns;
		// Integer division drops any leftover pixels; a 100-pixel strip with 3 columns gives
		// 33-pixel cells.
		this.cellWidth = image.getWidth() / columns;
		this.cellHeight = image.getHeight() / rows;
	}

	/**
	 * @param c current graphics context being drawn to
	 * @param x horizontal position of the cell
	 * @param y vertical position of the cell
	 * @param index column of the cell to be drawn
	 * @param defaultPainter paint used for drawing
	 */
	public void drawFrame(Canvas c, int x, int y, int index, Paint defaultPainter) {
		// REPLACE discards any earlier clip, so only this cell is visible afterwards and the clip
		// stays on the canvas.
		c.clipRect(x, y, x + cellWidth, y + cellHeight, Region.Op.REPLACE);
		// Shifts the strip left by index cells so the chosen column sits at x; index 2 with
		// 32-pixel cells draws at x - 64. Only the first row is ever drawn.
		c.drawBitmap(bitmap, x - (cellWidth * index), y, defaultPainter);
	}
}
