/*
 * A menu row that draws its looked-up message, vertically centred, in dark grey when checked and
 * lighter grey when not.
 */
package app.crypto;

import android.graphics.Canvas;

public final class ToggleRow extends MenuItem
{
    private static final LogTag logger = Log2.createTag(ToggleRow.class, 1379843742);

    private final int messageId;
    /**
     * Starts checked, so rows are drawn in the darker grey unless setChecked(false) is called.
     */
    private boolean checked = true;

    public ToggleRow(int messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public void drawItem(Canvas canvas, int x, int y)
    {
        TextStyles font = getDimens();
        String text = Messages.lookup(messageId);
        int y2 = (getHeight() - font.lineHeight) / 2;
        font.drawColor(canvas, text, x, y + y2, checked ? 0xFF555555 : 0xFF7D7D7D);
    }

    protected void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    protected boolean isChecked()
    {
        return checked;
    }

    @Override
    public String toString()
    {
        return Messages.lookup(messageId);
    }
}
