/*
 * A non-clickable panel that draws an optional info icon and a wrapped message beside it. The
 * wrapped lines are built again by both draw and getItemHeight from the same text width, so the
 * drawn lines match the height.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class InfoPanel extends BaseItem
{
    private static final LogTag logger = Log2.createTag(InfoPanel.class, -925392493);

    private static final Bitmap infoIcon = Icons.loadDesignedImage("info.png");

    private final int messageId;

    public InfoPanel(int messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public void draw(Canvas canvas, boolean hasFocus)
    {
        super.draw(canvas, hasFocus);
        int w = getItemWidth();
        int h = getItemHeight();
        // Emulator builds get a light grey fill and a border.
        if(Platform.isEmulator()) {
            UiDrawing.fillRect(canvas, 0, 0, w, h, UiDrawing.colorGreyLight);
            UiDrawing.strokeRect(canvas, (float) 0, (float) 0, (float) (w - 1), (float) (h - 1), -1);
        }
        int x = 10;
        int y = 10;
        // When the icon is present, the text starts 10 px to the right of it; when the icon failed
        // to load, the text starts at the margin.
        if(infoIcon != null){
            UiDrawing.drawBitmapAt(canvas, infoIcon, x, y);
            x += infoIcon.getWidth() + 10;
        }
        String[] lines = getLines();
        TextStyles style = getTextPaint();
        for(int i = 0; i < lines.length; i++){
            style.draw(canvas, lines[i], (float) x, (float) y);
            y += style.lineHeight;
        }
    }

    @Override
    public int getItemWidth()
    {
        return ListScreen.getContentWidth();
    }

    private int getTextWidth()
    {
        // The content width minus a 10 px margin on each side, less the icon and its gap. For
        // example, 320 − 20 − (24 + 10) = 266.
        int width = getItemWidth() - 20;
        if(infoIcon != null){
            width-= infoIcon.getWidth() + 10;
        }
        return width;
    }

    @Override
    public int getItemHeight()
    {
        int lineCount = getLines().length;
        int textHeight = lineCount * getTextPaint().lineHeight;
        int imageHeight = infoIcon == null ? 0 : infoIcon.getHeight();
        // The taller of the text and the icon, plus 10 px above and below. For example, 3 lines ×
        // 18 = 54 against a 24 px icon gives 74.
        return Math.max(textHeight, imageHeight) + 20;
    }

    @Override
    protected boolean isClickable()
    {
        return false;
    }

    private String[] getLines()
    {
        String message = Messages.lookup(messageId);
        // Splits on explicit newlines first, then wraps each part to the available text width.
        String[] parts = StringUtils.split(message, "\n", true);
        TextStyles paint = getTextPaint();
        int width = getTextWidth();
        return StringUtils.wrapLines(parts, paint, width);
    }

    private TextStyles getTextPaint()
    {
        return TextStyles.getBlack(0);
    }

}
