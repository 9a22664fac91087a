/*
 * Singleton that owns the one FrameLayout the activity shows and swaps Screens inside it. A
 * background loop walks the current screen's views about every 99 milliseconds and requests
 * redraws. show posts the switch to the UI thread; showPage runs the hide, remove, show, add and
 * release steps in that order and starts the loop; showDialog posts dialog tasks the same way. The
 * container is created when the class initializes, so AppContext must already hold a context by
 * then.
 */
package app.crypto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class ScreenManager implements Runnable {

    private final ViewGroup container;
    private Screen current;
    private Thread thread;

    LineItemView dialog;

    private static final LogTag LOG = Log2.createTag(ScreenManager.class, -906697609);
    /**
     * Created eagerly, so the constructor's AppContext call happens at class initialization.
     */
    private static final ScreenManager INSTANCE = new ScreenManager();

    public static final ScreenManager getInstance() {
        return INSTANCE;
    }

    private ScreenManager() {
        container = new FrameLayout(AppContext.getInstance().getContext());
    }

    public void attachTo(Activity activity) {
        // A view may have only one parent, so the container is detached from a previous activity's
        // content before it is set again.
        ViewParent parent = container.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        activity.setContentView(container);
    }

    public void show(Screen screen) {
        AppContext.getInstance().runOnUiThread(new ShowScreenTask(this, screen));
    }

    /**
     * Changes the view tree, so it belongs on the UI thread; show posts its task there.
     */
    void showPage(Screen screen) {
        if (current != null) {
            current.onHide();
            container.removeView(current);
        }
        current = screen;
        current.onShow();
        container.addView(current);
        // ThrottledSelector maps onShow and onRelease to its listener's onShow and onHide, so both
        // fire during this single switch.
        current.onRelease();
        startRedraw();
    }

    public void refreshCurrent() {
        if (current != null) {
            current.dispatchSelection();
        }
    }

    /**
     * Synchronized so two callers cannot both see a null thread and start two loops.
     */
    synchronized public void startRedraw() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * The loop sees the null field at its next check and ends after its current pass and sleep; a
     * later startRedraw starts a fresh thread.
     */
    public void stopRedraw() {
        thread = null;
    }

    @Override
    public void run() {
        // Runs off the UI thread, so it only calls postInvalidate, which Android allows from any
        // thread.
        while (thread != null) {
            if (current != null) {
                refreshTree(current);
            }
            Clock.sleep(99);
        }
    }

    /**
     * The order of the checks matters: a BaseView or InputField is refreshed itself and its
     * children are not walked; only other ViewGroups are descended.
     */
    private void refreshTree(View tree) {
        ViewGroup parent = (ViewGroup) tree;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof BaseView) {
                refreshView(view);
            } else if (view instanceof InputField) {
                refreshMarker(view);
            } else if (view instanceof ViewGroup) {
                refreshTree(view);
            }
        }
    }

    private void refreshView(View view) {
        BaseView baseView = (BaseView) view;
        if (baseView.isInteractive()) {
            baseView.postInvalidate();
        }
    }

    private void refreshMarker(View view) {
        InputField field = (InputField) view;
        if (field.isDirty()) {
            field.postInvalidate();
        }
    }

    public Object getDialog() {
        return dialog;
    }

    public void showDialog(int headerId, String message, Bitmap left, int leftId, Bitmap right, int rightId, Callback callback) {
        // A null message becomes the text "null". Lines are split only if a newline appears after
        // the first character, so a message whose only newline comes first stays one line.
        if (message == null) {
            message = "null";
        }
        String[] lines;
        if (message.indexOf('\n') > 0) {
            lines = StringUtils.split(message, "\n", true);
        } else {
            lines = new String[] {
                message
            };
        }
        showDialog(headerId, lines, null, left, leftId, right, rightId, callback);
    }

    /**
     * Default layout: no left button, and the back icon on the right with id 2.
     */
    public void showDialog(int headerId, String[] lines, Callback callback) {
        showDialog(headerId, lines, null, null, -1, Icons.buttonBackIcon, 2, callback);
    }

    public void showDialog(int headerId, String[] lines, Bitmap centerIcon, Bitmap leftIcon, int leftId, Bitmap rightIcon, int rightId, Callback callback) {
        showDialog(headerId, lines, -1, centerIcon, leftIcon, leftId, rightIcon, rightId, callback);
    }

    public void showDialog(int headerId, String[] lines, Bitmap left, int leftId, Bitmap right, int rightId, Callback callback) {
        showDialog(headerId, lines, null, left, leftId, right, rightId, callback);
    }

    public void showDialog(int headerId, String[] lines, int currentIndex, Bitmap left, Bitmap right, int rightId, Bitmap extra, int extraId, Callback callback) {
        // The dialog view is created once and reused for every later dialog.
        if (dialog == null) {
            dialog = new LineItemView();
        }
        AppContext.getInstance().runOnUiThread(new ShowItemsTask(this, headerId, lines, currentIndex, left, right, rightId, extra, extraId, callback));
    }
}
