package app.crypto;

import java.util.ArrayList;
import java.util.Vector;

public final class ProviderListScreen extends ThrottledSelector implements ResultCallback, Callback {
    private static final LogTag tag = Log2.createTag(ProviderListScreen.class, 1990498794);
    private static final ProviderListScreen instance = new ProviderListScreen();
    
    /**
     * Slot 0 holds the providers and slot 1 all beneficiaries. They are replaced on each result.
     */
    private Vector[] providers;
    
    public static final ProviderListScreen isVisible() {
        return instance;
    }
    
    private ProviderListScreen() {
        super(80, true);
        setBottomIcon(Icons.buttonBackIcon, 2);
    }
    
    protected void load() {
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        clearItems();
        RemoteCaller.getInstance().enqueue(21, null, this);
    }
    
    @Override
    public void onSelected(int code) {
        super.onSelected(code);
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }
    
    @Override
    public void notifyListener(BaseItem event) {
        super.notifyListener(event);
        int index = indexOfItem(event);
        // Assumes the list order matches providers[0], since items are added in that order.
        XmlElement provider = (XmlElement) providers[0].get(index);
        ArrayList beneficiaries = filterByProvider(XmlUtil.getInstance().getValue(provider, "Id"));
        ScreenManager.getInstance().show(RecipientListScreen.isVisible().bindRecipients(provider, beneficiaries));
    }
    
    private ArrayList filterByProvider(String providerId) {
        ArrayList result = new ArrayList();
        Vector beneficiaries = this.providers[1];
        for (int i = 0; i < beneficiaries.size(); i++) {
            XmlElement beneficiary = (XmlElement) beneficiaries.get(i);
            String providerRef = XmlUtil.getInstance().getValue(beneficiary, "ProviderId");
            // providerRef must be non-null. Matching is by exact Id.
            if (providerRef.equals(providerId)) {
                result.add(beneficiary);
            }
        }
        return result;
    }
    
    @Override
    public void onResult(int requestCode, Object result) {
        clearItems();
        if (result instanceof String) {
            String errorMessage = (String) result;
            String[] lines = StringUtils.split(errorMessage, "\n", true);
            // On error the list stays empty and the dialog offers only the back button.
            ScreenManager.getInstance().showDialog(80, lines, null, -1, Icons.buttonKoIcon, 2, this);
            return;
        }
        this.providers = (Vector[]) result;
        Vector providerList = this.providers[0];
        for (int i = 0; i < providerList.size(); i++) {
            XmlElement provider = (XmlElement) providerList.get(i);
            String providerName = XmlUtil.getInstance().getValue(provider, "Name");
            TextCell item = new TextCell(providerName);
            item.press();
            addItem(item);
        }
        ScreenManager.getInstance().show(this);
    }
    
    @Override
    public void onResult(Object context, Object answer) {
        ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
    }
}
