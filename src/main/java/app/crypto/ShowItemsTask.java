/*
 * Runnable that fills the ScreenManager's shared dialog with values captured at construction, then
 * shows it as the current page.
 */
package app.crypto;

import android.graphics.Bitmap;

class ShowItemsTask implements Runnable {
    final ScreenManager manager;
    private final Callback callback;
    private final int flags;
    private final String[] labels;
    private final int labelCount;
    private final int gap;
    private final Bitmap topBitmap;
    private final Bitmap bottomBitmap;
    private final Bitmap shadowBitmap;
    private final int shadowGap;

    /**
     * Stores every argument unchanged; nothing touches the dialog until run.
     */
    ShowItemsTask(ScreenManager dialogManager, int flags, String[] labels, int labelCount, Bitmap topBitmap, Bitmap bottomBitmap, int gap, Bitmap shadowBitmap, int shadowGap, Callback actionCallback) {
        this.manager = dialogManager;
        this.flags = flags;
        this.labels = labels;
        this.labelCount = labelCount;
        this.topBitmap = topBitmap;
        this.bottomBitmap = bottomBitmap;
        this.gap = gap;
        this.shadowBitmap = shadowBitmap;
        this.shadowGap = shadowGap;
        this.callback = actionCallback;
    }

    /**
     * Every setter runs before showPage, so the dialog is fully set up when shown. clearBottomBar
     * runs before the bottom bitmap and icon are set, and the callback is attached last.
     */
    public void run() {
        this.manager.dialog.setHeaderText(this.flags);
        this.manager.dialog.setLinesColored(this.labels, this.labelCount);
        this.manager.dialog.setIcon(this.topBitmap);
        this.manager.dialog.clearBottomBar();
        this.manager.dialog.setBottomBitmap(this.bottomBitmap, this.gap);
        this.manager.dialog.setBottomIcon(this.shadowBitmap, this.shadowGap);
        this.manager.dialog.setCallback(this.callback);
        this.manager.showPage(this.manager.dialog);
    }
}
