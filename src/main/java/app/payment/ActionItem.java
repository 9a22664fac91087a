/*
 * Draws a fixed-width button whose label is a message looked up by index, and turns a press into a
 * delayed callback. A click calls submit, which marks the item pending, redraws it in the red
 * pressed style and enqueues the item itself, as a Callback with a null context, on the Scheduler.
 * When onEvent runs, it waits 66 ms and then posts the item to the UI thread. There run clears
 * pending, redraws and passes the label text to the listener. The pending flag is the shared state
 * that keeps a second press from enqueuing again before run has cleared it.
 */
package app.payment;

import android.graphics.Canvas;

/**
 * Button-like item showing a message label; notifies its listener on the UI thread when pressed.
 */
public final class ActionItem extends Item implements Callback, Runnable {

    /**
     * Message index of the label; -1 means nothing is drawn beyond the base item.
     */
    private int index;
    private boolean pending;
    private boolean highlighted;
    private final Callback listener;

    public ActionItem(int index, Callback listener, boolean highlighted) {
        setIndex(index);
        this.listener = listener;
        this.highlighted = highlighted;
    }

    @Override
    public void onClick() {
        super.onClick();
        submit();
    }

    protected void setIndex(int index) {
        this.index = index;
        refreshView();
    }

    @Override
    public void draw(Canvas canvas, boolean focused) {
        super.draw(canvas, focused);
        if (index != -1) {
            if (highlighted) {
                BorderPainter.fillRect(canvas, 0, 0, itemWidth(), itemHeight(), BorderPainter.getBackgroundColor());
            }
            if (isVisible()) {
                // Pending keeps the pressed look from submit until run, even after focus moves
                // away.
                boolean hoover = focused || pending;
                int pushedOut = 3;
                // With the 120-wide item and an inset of 3, the box is 116 wide and starts at 2,2,
                // so the label x is (116 - text width) / 2 + 2.
                int width = itemWidth() - pushedOut - 1;
                int height = itemHeight() - pushedOut - 1;

                int fill = 0xFFAAAAAA;
                TextStyle ts = TextStyle.getNormal();
                if (hoover) {
                    fill = 0xFFAA0000;
                    ts = TextStyle.getWhite();
                }
                BorderPainter.drawBevelBox(canvas, pushedOut - 1, pushedOut - 1, width, height, fill, 0xFF555555,
                        fill == 0xFFAA0000);
                String label = Messages.lookup(index);
                ts.drawText(canvas, label, (width - ts.measureWidth(label)) / 2 + pushedOut - 1,
                        (height - ts.lineHeight) / 2 + pushedOut - 1);
            }
        }
    }

    // /////////////////////////////////////////////////////////
    // Callback

    @Override
    public void onEvent(Object source, Object context) {
        Haptics.sleep(66L);
        App.getInstance().getActivity().runOnUiThread(this);
    }

    // /////////////////////////////////////////////////////////
    // ActionItem

    public void submit() {
        if (!pending) {
            pending = true;
            refreshView();
            Scheduler.getInstance().enqueue(this, null);
        }
        refreshView();
    }

    @Override
    public int itemWidth() {
        return 120;
    }

    @Override
    public int itemHeight() {
        return TextStyle.getNormal().lineHeight + 16;
    }

    @Override
    protected boolean isInteractive() {
        return true;
    }

    // /////////////////////////////////////////////////////////
    // Runnable

    @Override
    public void run() {
        pending = false;
        refreshView();
        listener.onEvent(this, Messages.lookup(index));
    }
}
