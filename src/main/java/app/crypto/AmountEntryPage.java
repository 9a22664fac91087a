/*
 * Single shared page for typing an amount, with a label, a hint and a text input. When a bottom
 * button is pressed it reports the typed text to the caller's callback. show must run first,
 * because it sets the callback and resets all three texts before refreshing.
 */
package app.crypto;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AmountEntryPage extends ListScreen {
    private static final LogTag logger;
    private static final AmountEntryPage INSTANCE;
    private TextView label2;
    private InputField input;
    private TextView hintView;
    private Callback callback;

    public static final AmountEntryPage getInstance() {
        return AmountEntryPage.INSTANCE;
    }

    private AmountEntryPage() {
        super(153);
        this.setBottomBitmap(Icons.buttonOkIcon, 1);
    }

    @Override
    protected void onCreateContent(final LinearLayout contentView) {
        super.onCreateContent(contentView);
        contentView.addView((View)(this.label2 = new TextView(AppContext.getInstance().getContext())));
        // The input is created before the hint but added after it, so the screen shows label,
        // hint, input from top to bottom.
        this.input = new InputField(153, "", 14, false, true, true, (ListScreen)this);
        contentView.addView((View)(this.hintView = new TextView(AppContext.getInstance().getContext())));
        contentView.addView((View)this.input);
    }

    public Screen show(final Callback callback) {
        this.callback = callback;
        this.label2.setText((CharSequence)Messages.lookup(160));
        this.input.setText("");
        this.hintView.setText((CharSequence)Messages.lookup(161));
        return super.refresh();
    }

    /**
     * Passes the raw, untrimmed input text to whichever callback the last show call supplied.
     */
    @Override
    protected void onSelected(final int buttonId) {
        super.onSelected(buttonId);
        this.callback.onResult((Object)this, (Object)this.input.getText());
    }

    static {
        logger = Log2.createTag(AmountEntryPage.class, 1370566455);
        INSTANCE = new AmountEntryPage();
    }
}
