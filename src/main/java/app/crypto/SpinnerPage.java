/*
 * Full-screen waiting page that paints the background, an image and optional message lines centred
 * below it. On an emulator it draws a fixed wait bitmap. Otherwise each paint draws the next frame
 * from a 6-by-4 sprite sheet, so the animation advances only as often as the page is repainted.
 * setMessages stores the lines that the next paint reads, and one shared instance serves all
 * callers.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class SpinnerPage extends Screen implements Paintable {

    private static final LogTag logger = Log2.createTag(SpinnerPage.class, 1865443819);
    private static final SpinnerPage INSTANCE = new SpinnerPage();
    
    private final int frameColumns = 6;
    private final int frameRows = 4;
    private String[] messages = null;
    /**
     * Cuts spinner.png into 6 columns and 4 rows; tileWidth and tileHeight give the size of one
     * frame.
     */
    private final BitmapSlicer spriteSheet;
	private SpinnerPage() {
        super(15, false);
        final Bitmap baseImage = Icons.loadImage("spinner.png");
        this.spriteSheet = new BitmapSlicer(baseImage, 6, 4);
    }

    public static final SpinnerPage getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    protected View createContent() {
        final View view = new PaintableView(this, this.getCachedWidth(), this.getContentHeight());
        view.setContentDescription((CharSequence)Messages.lookup(15));
        return view;
    }

    /**
     * Returns this so calls can be chained; null, the initial value, paints no text.
     */
    public SpinnerPage setMessages(final String[] messages) {
        this.messages = messages;
        return this;
    }


    private final Bitmap waitBitmap = Icons.loadDesignedImage("wait.png");
    /**
     * Takes the even positions 0 to 22 of the 24 tiles; each paint adds 2, so 12 frames make one
     * cycle.
     */
    private int frameIndex;
    @Override
    public void paint(final Canvas canvas) {
    	UiDrawing.drawBackgroundBitmap(canvas);
    	String[] lines = this.messages;
    	final TextStyles metrics = TextStyles.getBlack(0);
        final float netW = this.getCachedHeight() * 0.5f;
        float y;
        

	    if(Platform.isEmulator()) {
	        	final int xOff = (this.getCachedWidth() - waitBitmap.getWidth())/2;
	        	int yOff = (this.getCachedHeight() - waitBitmap.getHeight())/2;
	        	// Raises the centred bitmap by half its height (divisor 2 while isEmulator reports
	        	// true), and the text then starts below the bitmap's bottom edge.
	        	yOff-=waitBitmap.getHeight()/(Platform.isEmulator()?2:1);
	        	y = yOff+waitBitmap.getHeight();
	        	canvas.drawBitmap(waitBitmap, xOff, yOff, DEFAULT_PAINT);
	        	
	        	
	        }else {
	        	final Bitmap logo = AppDatabase.getInstance().getSettings().getBitmap(0);
	        	Icons.passThrough(logo);
	        	final float netX = this.getWidth() * 0.5f;
	        	final float textYpos = this.getHeight() * 0.1999f;
	        	final float y2 = this.getWidth() * 0.666f;
	        	canvas.save();

	        	
	        	// Centres one tile. For frameIndex 14 the tile is column 14 % 6 = 2 and row 14 / 6
	        	// = 2.
	        	float fx = (this.getCachedWidth() - this.spriteSheet.tileWidth) * 0.5f;
	        	float fy = (this.getCachedHeight() - this.spriteSheet.tileHeight) * 0.5f;
	        	final int cx = this.frameIndex % 6;
	        	final int cy = this.frameIndex / 6;
	        	this.spriteSheet.drawTile(canvas, (int) fx, (int) fy, cx, cy, DEFAULT_PAINT);
	        	this.frameIndex += 2;
	        	// After 22 the index reaches 24 and wraps to 0, which keeps cy within rows 0 to 3.
	        	if (this.frameIndex >= 24) {
	        		frameIndex = 0;
	        	}
	        	y=fy+this.spriteSheet.tileHeight;
	        	canvas.restore();
	        }
        	// y is the bottom edge of whichever image was drawn; the first line sits one line
        	// height below it, and each further line one more.
        	if (lines != null) {
        		int cursorY = (int) (y + metrics.lineHeight);
        		for (int i = 0; i < lines.length; ++i) {
        			metrics.drawCentered(canvas, lines[i], 0, cursorY);
        			cursorY += metrics.lineHeight;
        		}
        	}
   
}
    @Override
    public boolean isVisible() {
        return true;
    }
}
