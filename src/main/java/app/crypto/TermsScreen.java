/*
 * A singleton screen that shows a document in a WebView inside a scroll view, under an action
 * button, with OK and cancel icons in the bottom bar. openDocument needs createContent to have
 * built the views first, since prepareContent dereferences the button and the WebView. A
 * caller-supplied listener receives bottom-bar selections; without one, OK asks for confirmation
 * and cancel returns to the saved target. One onResult shows a spinner and queues remote call 28;
 * the other turns a String or String[] reply into a reshow or an error dialog.
 */
package app.crypto;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class TermsScreen extends Screen implements ResultCallback, Callback {

    private static final LogTag logTag = Log2.createTag(TermsScreen.class, 1114286624);

    /**
     * Created eagerly with the class and returned by isVisible, so the fields below persist
     * between openings.
     */
    private static final TermsScreen instance = new TermsScreen();

    private ScrollView scrollView;
    private ButtonItem actionButton;
    private WebView webView;

    private Screen returnTarget;
    private Callback resultListener;


    protected final static TermsScreen isVisible() {
        return TermsScreen.instance;
    }

    private TermsScreen() {
        super(-1, true);
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    protected View createContent() {

        // The views are built once and reused, so later calls return the same scroll view and the
        // button and WebView fields stay valid.
        if (this.scrollView == null) {
            this.scrollView = new TermsScrollView(this, AppContext.getInstance().getContext());
            LinearLayout linearLayout = new LinearLayout(this.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(new Spacer(0.0F, ListScreen.PADDING));
            this.actionButton = new ButtonItem(252, 0xff999999, this);
            linearLayout.addView(this.actionButton.getView());

            ((LinearLayout.LayoutParams) actionButton.getView().getLayoutParams()).gravity = Gravity.CENTER;

            linearLayout.addView(new Spacer(0.0F, ListScreen.PADDING));
            this.webView = new WebView(this.getContext());
            this.webView.setWebViewClient(new WebViewClient());
            this.webView.getSettings().setDefaultTextEncodingName("utf-8");
            linearLayout.addView(this.webView);
            this.scrollView.addView(linearLayout);
        }
        return this.scrollView;
    }

    protected void openDocument(String content, Screen returnTarget, Callback resultListener) {
        ScreenManager.getInstance().show(prepareContent(content, returnTarget, resultListener));
    }

    private Screen prepareContent(String content, Screen returnTarget, Callback resultListener) {

        this.setHeaderText(87);
        // These values replace those of any earlier opening; a null listener switches onSelected
        // to its built-in OK and cancel handling.
        this.returnTarget = returnTarget;
        this.resultListener = resultListener;

        String documentText = getDocumentText();

        // The button is hidden when the stored document text is blank and shown otherwise.
        this.actionButton.getView().setVisibility(StringUtils.isBlank(documentText) ? View.GONE : View.VISIBLE);

        if (content.startsWith("http://") || content.startsWith("https://")) {
            this.webView.loadUrl(content);
        } else {
            this.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }

        this.setBottomBitmap(Icons.buttonOkIcon, 72);
        this.setBottomIcon(Icons.buttonKoIcon, 184);

        return this.refresh();

    }


    @Override
    public void onSelected(int labelId) {
        super.onSelected(labelId);
        // A listener takes every selection, including 72 and 184, so the fallback below runs only
        // when none was given.
        if (this.resultListener != null) {
            this.resultListener.onResult(this, labelId);
        } else {
            if (labelId == 72) {
                this.showConfirmDialog();
            } else if (labelId == 184) {
                this.getBottomBarId();
            }
        }
    }

    /**
     * Shows the saved return target and then runs the close hook.
     */
    final void getBottomBarId() {
        ScreenManager.getInstance().show(this.returnTarget);
        this.onClosed();
    }

    private void showConfirmDialog() {
        Context context = AppContext.getInstance().getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Messages.lookup(87));
        builder.setMessage(Messages.lookup(250));
        // This screen is passed as the target, so confirming builds the consent page around the
        // terms screen itself.
        builder.setPositiveButton(Messages.lookup(72), new PositiveClickListener(this, this));
        builder.setNegativeButton(Messages.lookup(184), new NegativeClickListener(this));
        UiDrawing.showDialog(builder, context);

    }

    /**
     * An empty hook, reached after leaving through cancel or the dialog buttons.
     */
    final void onClosed() {
    }

    private String getDocumentText() {
        // Read fresh from settings on each call, so the button visibility and the remote request
        // both use the current stored text.
        return AppDatabase.getInstance().getSettings().getDocumentText(null);
    }

    @Override
    public void onResult(Object s, Object o) {
        // The spinner appears before the request is queued, and this screen is passed as the
        // receiver.
        ScreenManager.getInstance().show(SpinnerPage.getInstance().refresh());
        RemoteCaller.getInstance().enqueue(28, this.getDocumentText(), this);
    }


    @Override
    public void onResult(int size, Object data) {
        // A bare String counts as an error message. A String[] must hold at least the status code
        // and the message, or indexing throws. Any other type is ignored.
        if (data instanceof String) {
            this.showError((String) data);
        } else if (data instanceof String[]) {
            String[] values = (String[])data;
            String statusCode = values[0];
            String statusMessage = values[1];
            // Only code "0" succeeds. For example, {"3","Denied"} shows "StatusCode: 3" and
            // "StatusMessage: Denied" on two lines.
            if (StringUtils.equalsOrBothNull(statusCode, "0")) {
                ScreenManager.getInstance().show(this);
            } else {
                showError( "StatusCode: " + statusCode + "\nStatusMessage: " + statusMessage);
            }
        }
    }

    private void showError(String messageTxt) {
        // A null or blank message falls back to lookup text 195, and closing the dialog reshows
        // this screen through CloseCallback.
        String vagyukMessage = StringUtils.isBlank(messageTxt) ? Messages.lookup(195) : messageTxt;
        ScreenManager.getInstance().showDialog(43, vagyukMessage, null, -1, Icons.buttonOkIcon, 1, new CloseCallback(this, this));
    }


}
