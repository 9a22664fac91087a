/*
 * A text row that draws a looked-up message either centred or left-aligned at x = 1, and passes
 * taps to a listener. Taps reach the listener only while the row is enabled and a listener is set;
 * other taps are just logged.
 */
package app.crypto;

import android.graphics.Canvas;

public final class ActionLabel extends BaseItem
{
    private static final LogTag logger = Log2.createTag(ActionLabel.class, 1110606648);

    private final int messageId;
    private boolean centered;
    private ItemSelectListener clickListener;
    private TextStyles paint3;
    private int fixedWidth = -1;
    private boolean enabled = true;

    public ActionLabel(int messageId)
    {
        this.messageId = messageId;
    }

    public void setCentered(boolean centered)
    {
        this.centered = centered;
    }


    public void setPaint(TextStyles paint)
    {
        this.paint3 = paint;
    }


    @Override
    public void draw(Canvas canvas, boolean hasFocus)
    {
        super.draw(canvas, hasFocus);
        // An explicit paint from setPaint wins. Without one, an enabled label uses the small style
        // and a disabled one uses the medium style.
        TextStyles paint = paint3;
        if(paint == null){
            paint = TextStyles.getMedium();
            if(enabled){
                paint = TextStyles.getSmall();
            }
        }
        // Centres the text vertically. For example, a height of 40 and a line height of 18 give y
        // = 11.
        int y = (getItemHeight() - paint.lineHeight) / 2;
        String label = Messages.lookup(messageId);
        if (centered)
        {
            int textWidth = paint.measure(label);

            // For example, an item 200 wide with text 80 wide gives x = 60.
            int x = (getItemWidth() - textWidth) / 2;
            paint.draw(canvas, label, x, y);
        }
        else
        {
            paint.draw(canvas, label, 1, y);
        }
    }

    @Override
    public int getItemHeight()
    {
        // A positive fixedWidth is used as the row height. At its default of -1, the height is one
        // line of the small style.
        if(fixedWidth > 0){
            return fixedWidth;
        }
        return TextStyles.getSmall().lineHeight;
    }

    @Override
    protected boolean isClickable()
    {
        return enabled && clickListener != null;
    }

    @Override
    public void onTapped()
    {
        super.onTapped();
        if(isClickable()){
            clickListener.onSelected(this);
        }else{
            Log2.logInfo(logger, "onClick but NOT clickable");
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

}
