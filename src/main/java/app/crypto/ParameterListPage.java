package app.crypto;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Read-only list of selected fields from the first stored payment request.
 */
public final class ParameterListPage extends ListScreen {
    private static final LogTag logger;
    private static final ParameterListPage INSTANCE;

    public static final ParameterListPage getInstance() {
        return ParameterListPage.INSTANCE;
    }

    private ParameterListPage() {
        super(121);
        this.setBottomIcon(Icons.buttonBackIcon, 2);
    }

    @Override
    protected void onCreateContent(final LinearLayout contentView) {
        super.onCreateContent(contentView);
        // Kept so that refresh() can rebuild the rows in place.
        this.container3 = contentView;
    }

    @Override
    public Screen refresh() {
        // Clears old rows first so repeated refreshes do not stack duplicates.
        this.container3.removeAllViews();
        // Each pair holds a display label and a request key. The Mode row looks up the key
        // returned by the current mode instead of a fixed key.
        final String[][] stringArray2 = { { "UserID", "userid" }, { "BankID", "bankid" }, { "Password", "password" }, { "Mode", AppConfigHolder.getInstance().getMode() }, { "DigiAgent", "digiagent" }, { "DigiAgentIssuerId", "digiagent_issuerid" }, { "DigiAgentIssuerName", "digiagent_issuer_name" }, { "MerchantId", "mrid" }, { "AgentNotifyMobileEnabled", "agent_notify_mobile_enabled" } };
        // Assumes at least one stored request; an empty list throws here.
        final Record request = (Record) AppDatabase.getInstance().getSettings().getRecords().elementAt(0);
        for (int i = 0; i < stringArray2.length; ++i) {
            final String label = stringArray2[i][0];
            final Object object = request.getValue(stringArray2[i][1]);
            // Keys with no value are left out instead of being shown empty.
            if (object != null) {
                // Each row is read-only, with the label registered as a dynamic message and a
                // length limit of 128.
                this.container3.addView((View)new InputField(Messages.registerDynamicString(label), object.toString(), 128, false, false, false, (ListScreen)this));
            }
        }
        return super.refresh();
    }

    @Override
    protected void onSelected(final int buttonId) {
        super.onSelected(buttonId);
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }

    static {
        logger = Log2.createTag(ParameterListPage.class, 1110165512);
        INSTANCE = new ParameterListPage();
    }
    
    private LinearLayout container3;
}
