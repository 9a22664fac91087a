/*
 * Shows one instalment plan's figures, read from an XML element, as rows that are hidden when
 * their source value is blank. It also shows a header text and a button back to the main screen.
 * onCreateContent builds the rows once, and bindDetails must run after it to fill them and return
 * the refreshed screen. The button (through ReloadListener), getBottomBarId and onSelected all
 * lead to the main screen.
 */
package app.crypto;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InstalmentDetailsPage extends ListScreen {
    private static final LogTag logger;
    private static final InstalmentDetailsPage INSTANCE;
    private InputField amountView;
    private InputField feeView;
    private InputField rateView;
    private InputField feeAmountView;
    private InputField totalView;
    private TextView titleView;

    /**
     * Despite its name, returns the shared page instance created in the static block.
     */
    public static final InstalmentDetailsPage isVisible() {
        return InstalmentDetailsPage.INSTANCE;
    }

    private InstalmentDetailsPage() {
        super(289);
    }

    /**
     * Reads InstalmentAmount, InterestRate, InstalmentFee and TotalAmountDue from the element.
     * Amounts go through InstalmentPayment.formatAmount with the currency code, while txnFee is
     * shown exactly as given. Each row gets visibility 0 (View.VISIBLE) when its source is not
     * blank and 8 (View.GONE) otherwise.
     */
    protected Screen bindDetails(final String currencyCode, final XmlElement xmlElement, final String txnFee, final String headerText) {
        final String instalmentAmount = XmlUtil.getInstance().getValue(xmlElement, "InstalmentAmount");
        this.amountView.setText(InstalmentPayment.getInstance().formatAmount(instalmentAmount, currencyCode));
        final InputField amountView = this.amountView;
        final String s = instalmentAmount;
        // Visibility starts as visible and becomes GONE only for a blank amount; the next three
        // rows reach the same result with a conditional expression.
        int visibility = 0;
        if (StringUtils.isBlank(s)) {
            visibility = 8;
        }
        amountView.setVisibility(visibility);
        this.feeView.setText(txnFee);
        this.feeView.setVisibility(StringUtils.isBlank(txnFee) ? 8 : 0);
        final String interestRate = XmlUtil.getInstance().getValue(xmlElement, "InterestRate");
        // The rate gets a " %" suffix, so "2.5" shows as "2.5 %". The row is hidden when the raw
        // rate is blank, whatever text was set.
        this.rateView.setText(new StringBuilder(String.valueOf(interestRate)).append(" %").toString());
        this.rateView.setVisibility(StringUtils.isBlank(interestRate) ? 8 : 0);
        final String feeAmount = XmlUtil.getInstance().getValue(xmlElement, "InstalmentFee");
        this.feeAmountView.setText(InstalmentPayment.getInstance().formatAmount(feeAmount, currencyCode));
        this.feeAmountView.setVisibility(StringUtils.isBlank(feeAmount) ? 8 : 0);
        final String totalAmountDue = XmlUtil.getInstance().getValue(xmlElement, "TotalAmountDue");
        this.totalView.setText(InstalmentPayment.getInstance().formatAmount(totalAmountDue, currencyCode));
        final InputField totalView = this.totalView;
        final String s2 = totalAmountDue;
        // Here the default is GONE, and only a non-blank total makes the row visible.
        int visibility2 = 8;
        if (!StringUtils.isBlank(s2)) {
            visibility2 = 0;
        }
        totalView.setVisibility(visibility2);
        // headerText fills the white text block that sits between the second divider and the
        // button.
        this.titleView.setText((CharSequence)headerText);
        return super.refresh();
    }

    @Override
    protected void onCreateContent(final LinearLayout contentView) {
        // Builds, from top to bottom: two underlined labels, the five value rows in the order
        // bindDetails fills them, a divider, an options label, a second divider, the header text
        // block and a button.
        super.onCreateContent(contentView);
        final LabelView headerLabel = new LabelView(290, true);
        headerLabel.setUnderlined(true);
        contentView.addView((View)headerLabel);
        final LabelView preAmountLabel = new LabelView(291, true);
        preAmountLabel.setUnderlined(true);
        contentView.addView((View)preAmountLabel);
        this.amountView = new InputField(280, (ListScreen)this);
        this.amountView.commitImeAction();
        contentView.addView((View)this.amountView);
        this.feeView = new InputField(281, (ListScreen)this);
        // Only the fee and total rows are marked required, and only the fee row also gets
        // setEnabledState(true).
        this.feeView.setRequired(true);
        this.feeView.setEnabledState(true);
        this.feeView.commitImeAction();
        contentView.addView((View)this.feeView);
        this.rateView = new InputField(282, (ListScreen)this);
        this.rateView.commitImeAction();
        contentView.addView((View)this.rateView);
        this.feeAmountView = new InputField(283, (ListScreen)this);
        this.feeAmountView.commitImeAction();
        contentView.addView((View)this.feeAmountView);
        this.totalView = new InputField(284, (ListScreen)this);
        this.totalView.setRequired(true);
        this.totalView.commitImeAction();
        contentView.addView((View)this.totalView);
        final View topDividerView = new View(this.getContext());
        // -16777216 is opaque black as an ARGB int.
        topDividerView.setBackgroundColor(-16777216);
        contentView.addView(topDividerView);
        // Layout params are read only after addView, because the LinearLayout supplies default
        // params when the view is added. -1 is MATCH_PARENT, and the height is 3 dp converted to
        // pixels.
        topDividerView.getLayoutParams().width = -1;
        topDividerView.getLayoutParams().height = (int)UiDrawing.dpToPx(3.0f);
        final LabelView paymentOptionsLabel = new LabelView(292, true);
        paymentOptionsLabel.setUnderlined(true);
        paymentOptionsLabel.setGravityV(0);
        paymentOptionsLabel.setBackgroundColor(ButtonItem.BACKGROUND_COLOR);
        paymentOptionsLabel.setTextColor(2);
        contentView.addView((View)paymentOptionsLabel);
        final View bottomeDividerView = new View(this.getContext());
        bottomeDividerView.setBackgroundColor(-16777216);
        contentView.addView(bottomeDividerView);
        bottomeDividerView.getLayoutParams().width = -1;
        bottomeDividerView.getLayoutParams().height = (int)UiDrawing.dpToPx(3.0f);
        this.titleView = new TextView(this.getContext());
        this.titleView.setBackgroundColor(Color.WHITE);
        this.titleView.setTextColor(-16777216);
        contentView.addView((View)this.titleView);
        // -2 is WRAP_CONTENT, so the header block grows with the text that bindDetails sets.
        this.titleView.getLayoutParams().width = -1;
        this.titleView.getLayoutParams().height = -2;
        // The button's listener is a ReloadListener, which calls getBottomBarId and so returns to
        // the main screen.
        contentView.addView((View)new ButtonItem(1, ButtonItem.BACKGROUND_COLOR, new ReloadListener(this)).getView());
    }

    /**
     * Despite its name, returns nothing; it switches to the main controller's screen, and
     * ReloadListener relies on that.
     */
    final void getBottomBarId() {
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }

    /**
     * Every bottom-bar button leads back to the main screen after the base handling.
     */
    @Override
    public void onSelected(final int buttonId) {
        super.onSelected(buttonId);
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }

    static {
        logger = Log2.createTag(InstalmentDetailsPage.class, 0);
        INSTANCE = new InstalmentDetailsPage();
    }
}
