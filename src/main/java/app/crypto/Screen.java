/*
 * Base for full-screen pages: a vertical stack of a title bar, a hidden footer label, subclass
 * content (wrapped in a weighted ScrollView when isScrollable says so) and an optional bottom
 * button bar. The bar's clicks pass through ScreenCallback to onSelected, and dispatchSelection
 * does the same from the bar's right index. The message and the cached screen size are static, so
 * every Screen shares them. Subclasses supply content through createContent, which runs inside
 * this constructor.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class Screen extends LinearLayout implements Lifecycle {

  /**
   * Height kept free at the bottom for the button bar, also used as the bar's fixed width and to
   * place the message above it; 9.99 dp are added to either base value.
   */
  public static final float BOTTOM_INSET = (Platform.isTablet() ? UiDrawing.getFraction(0x7FFFFFFF) : DualIconButton.cellHeight) + UiDrawing.dpToPx(9.99f);

    /**
     * Static, so a message set once appears on whichever screen is drawn while shouldShowMessage
     * allows it.
     */
    private static String message;
    /**
     * Zero means unset; the getters then fall back to the device's long and short sides.
     */
    private static int cachedHeight;
    private static int cachedWidth;

    private final Callback callback;
    private final boolean hasBottomBar;
    final DualIconButton bottomBar;

    private ItemListener listener;
    private ScrollView scroll;
    private LabelView label;
    private TitleBar header;

    private static final LogTag LOG = Log2.createTag(Screen.class, 1106148496);
    
    public Screen(int headerId, boolean showBottomBar) {
        super(AppContext.getInstance().getContext());
        // The bar starts with no icons; subclasses add them through setBottomBitmap and
        // setBottomIcon.
        this.callback = new ScreenCallback(this);
        bottomBar = new DualIconButton(null, -1, null, -1, callback);
        
        if (!AppContext.getInstance().isUiThread()) {
            String message;
            // Throwing and catching here only captures a stack trace pointing at the caller for
            // the warning and the report; construction carries on either way.
            try {
              throw new Exception();
            } catch (Exception ex) {
              message = "JTScreen(" + headerId + "): do not touch UI stuff outside of the UI thread";
              Log2.logWarning(LOG, message, ex);
              Log2.reportException(message, ex);
            }
        }
        setOrientation(LinearLayout.VERTICAL);
        header = new TitleBar(headerId);
        label = new LabelView();
        label.setTextColor(3);
        label.setGravityH(0);
        label.setVisibility(View.GONE);
        this.hasBottomBar = showBottomBar;
        addView(header);
        addView(label);
        ((LinearLayout.LayoutParams) label.getLayoutParams()).gravity = Gravity.CENTER;

        // Called from this constructor, so a subclass override runs before that subclass's own
        // field initializers; the same holds for isScrollable below.
        View root = createContent();
        if (isScrollable()) {
            scroll = new ScrollView(AppContext.getInstance().getContext());
            // Weight 1 lets the scroll view take the height left between header, footer and bar.
            scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            scroll.addView(root);
            addView(scroll);
        } else {
            addView(root);
        }
        if (showBottomBar) {
            bottomBar.setSelected(true);
            bottomBar.setFixedWidth(BOTTOM_INSET);
            addView(bottomBar.getView());
        }
    }

    protected int getContentHeight() {
        // Example: a cached height of 1280, a 100-pixel title bar and a drawn bar with a 150-pixel
        // inset give 1030; without a drawn bar the inset is not subtracted.
        int height = (int) (getCachedHeight() - TitleBar.barHeight - (hasBottomBar && bottomBar.shouldDraw() ? BOTTOM_INSET : 0));
        return height;
    }

    public Screen refresh() {
        invalidate();
        return this;
    }

    protected void scrollToTop() {
        if (scroll != null) {
            scroll.smoothScrollTo(0, 0);
            scroll.scrollTo(0, 0);
        }
    }

    public static void setMessage(String message) {
        Screen.message = message;
    }

    protected boolean shouldShowMessage() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The message is centered, so with a width of 720 and a measured width of 200 it starts at
        // 260; it sits one line height plus 10 pixels above the inset.
        if (shouldShowMessage() && message != null && message.length() > 0) {
            TextStyles font = TextStyles.getMedium();
            font.draw(canvas, message, (getWidth() - font.measure(message)) / 2, getHeight() - BOTTOM_INSET - font.lineHeight - 10);
        }
        if (hasBottomBar) {
            bottomBar.getView().invalidate();
        }
    }

    @Override
    public void onShow() {
        setBackgroundDrawable(UiDrawing.getBackground());
        isVisible();
    }

    /**
     * Matches the bar view's visibility to shouldDraw, which is why each bottom-bar setter calls
     * it after changing the bar's content.
     */
    private void isVisible() {
        if (hasBottomBar) {
            if (bottomBar.shouldDraw()) {
                bottomBar.getView().setVisibility(View.VISIBLE);
                bottomBar.onShow();
            } else {
                bottomBar.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onHide() {
    }

    public final void setHeaderText(int headerId) {
        header.setTitleId(headerId);
    }

    public final void setFooterText(int footerId) {
        label.setTextResId(footerId);
        label.setVisibility(footerId == -1 ? View.GONE : View.VISIBLE);
    }

    protected final void clearBottomBar() {
        bottomBar.setLeft(null, -1);
        bottomBar.setRight(null, -1);
        isVisible();
    }

    public final void setBottomBitmap(Bitmap bitmap, int textId) {
        bottomBar.setLeft(bitmap, textId);
        isVisible();
    }

    public final void setBottomIcon(Bitmap icon, int textId) {
        bottomBar.setRight(icon, textId);
        isVisible();
    }

    protected final int getBottomBarValue() {
        return bottomBar.getLeftIndex();
    }

    /**
     * The right index drives dispatchSelection, where -1 means the slot is empty.
     */
    private final int getBottomBarId() {
        return bottomBar.getRightIndex();
    }

    protected void onSelected(int index) {
    }

    public abstract boolean isScrollable();

    protected View createContent() {
        return new View(getContext());
    }

    protected final int getHeaderId() {
        return header.getTitleId();
    }

    protected final void dispatchSelection() {
        int id = getBottomBarId();
        if (id != -1) {
            onSelected(id);
            
        } else {
            onNoSelection();
        }
    }

    protected void onNoSelection() {
    }

    /**
     * The fields are static, so this sets the size for every Screen.
     */
    protected final void setCachedSize(int width, int height) {
        cachedWidth = width;
        cachedHeight = height;
    }

    protected final int getCachedWidth() {
        if (cachedWidth == 0) {
            cachedWidth = AppContext.getInstance().getShortSide();
        }
        return cachedWidth;
    }

    protected final int getCachedHeight() {
        if (cachedHeight == 0) {
            cachedHeight = AppContext.getInstance().getLongSide();
        }
        return cachedHeight;
    }

    protected ItemListener getListener() {
        return listener;
    }

    public final void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void onEvent(BaseItem item) {
    }

    public BaseItem getCurrent() {
        return null;
    }
}
