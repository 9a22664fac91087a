/*
 * A menu row that draws a looked-up message and can show a check mark at the right edge of the
 * content area. The highlighted flag picks dark grey for both text and mark; otherwise both use a
 * lighter grey.
 */
package app.crypto;

import android.graphics.Canvas;

public final class CheckMarkRow extends MenuItem
{
    private static final LogTag logger = Log2.createTag(CheckMarkRow.class, -2094240993);

    private int messageId;
    private boolean highlighted = true;
    private boolean showMark;

    public CheckMarkRow(int messageId, boolean showMark)
    {
        setMessageId(messageId);
        this.showMark = showMark;
    }

    protected void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    protected void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    protected boolean isHighlighted()
    {
        return highlighted;
    }

    protected void setShowMark(boolean showMark)
    {
        this.showMark = showMark;
    }

    protected boolean isShowMark(){
        return showMark;
    }

    @Override
    public void drawItem(Canvas canvas, int x, int y)
    {
        TextStyles font = getDimens();
        String text = Messages.lookup(messageId);
        // Centres the text in the row height, measured from the row's top y.
        int y2 = (getHeight() - font.lineHeight) / 2;
        font.drawColor(canvas, text, x, y + y2, highlighted ? 0xFF555555 : 0xFF7D7D7D);
        if(showMark){
            String mark = "\u2713";
            // The mark sits 16.33 dp left of the content width, so it lines up at the right edge
            // whatever the x indent is.
            int width = ListScreen.getContentWidth();
            int edge = (int) UiDrawing.dpToPx(16.33f);
            font.drawColor(canvas, mark, width - edge, y + y2, highlighted ? 0xFF555555 : 0xFF7D7D7D);
        }
    }

    @Override
    public String toString()
    {
        // Returns the current label text. It reflects any later setMessageId change.
        return Messages.lookup(messageId);
    }

    public int getMessageId(){
        return messageId;
    }
}
