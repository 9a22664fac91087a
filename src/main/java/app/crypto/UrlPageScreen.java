package app.crypto;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

/**
 * Screen showing a web page in a WebView inside a scroll view, as one shared instance.
 */
public final class UrlPageScreen extends Screen {
    private static final LogTag tag = Log2.createTag(UrlPageScreen.class, 847628480);
    private static final UrlPageScreen instance = new UrlPageScreen();

    private WebView webView;
    private ScrollView scrollView;
    private Callback callback;

    /**
     * Returns the shared instance.
     */
    public static final UrlPageScreen isVisible() {
        return instance;
    }

    private UrlPageScreen() {
        super(-1, true);
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    protected View createContent() {
        // The views are created once and reused on every show.
        if (scrollView == null) {
            scrollView = new SizedScrollView(this, AppContext.getInstance().getContext());
            webView = new WebView(AppContext.getInstance().getContext());
            // With a WebViewClient set, followed links load in this WebView rather than in another
            // app.
            webView.setWebViewClient(new WebViewClient());
            scrollView.addView(webView);
        }
        return scrollView;
    }

    /**
     * webView is made in createContent, so the content must exist before show is called. The
     * result tells whether the URL was loaded.
     */
    public boolean show(int title, String url, Bitmap leftBottomIcon, int leftBottomButton,
                        Bitmap rightBottomIcon, int rightBottomButton, Callback callback) {
        setHeaderText(title);
        // Replaced even when the URL is rejected, so onSelected reports to the latest caller.
        this.callback = callback;
        boolean valid = false;
        // Only http and https URLs are loaded. For anything else the buttons are left as they were
        // and false is returned.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            webView.loadUrl(url);
            setBottomBitmap(leftBottomIcon, leftBottomButton);
            setBottomIcon(rightBottomIcon, rightBottomButton);
            valid = true;
        }
        return valid;
    }

    @Override
    public void onSelected(int button) {
        super.onSelected(button);
        // The button is reported as its localized label, so callers compare against a lookup of
        // the same id.
        callback.onResult(this, Messages.lookup(button));
    }
}
