package app.crypto;

import java.util.ArrayList;
import java.util.Vector;

public final class ProviderListScreen extends ListScreen implements ResultCallback, ActionCallback {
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
        setBottomIcon(Constants.buttonBackIcon, 2);
    }
    
    protected void load() {
        DialogManager.getInstance().show(LoadingScreen.getInstance());
        clearItems();
        RemoteCaller.getInstance().enqueue(21, null, this);
    }
    
    @Override
    public void onSelected(int code) {
        super.onSelected(code);
        DialogManager.getInstance().show(HomeScreen.getInstance().getScreen());
    }
    
    @Override
    public void notifyListener(ItemEvent event) {
        super.notifyListener(event);
        int index = indexOfItem(event);
        // Assumes the list order matches providers[0], since items are added in that order.
        ResponseElement provider = (ResponseElement) providers[0].get(index);
        ArrayList beneficiaries = filterByProvider(ResponseReader.getInstance().getValue(provider, "Id"));
        DialogManager.getInstance().show(RecipientListScreen.isVisible().bindRecipients(provider, beneficiaries));
    }
    
    private ArrayList filterByProvider(String providerId) {
        ArrayList result = new ArrayList();
        Vector beneficiaries = this.providers[1];
        for (int i = 0; i < beneficiaries.size(); i++) {
            ResponseElement beneficiary = (ResponseElement) beneficiaries.get(i);
            String providerRef = ResponseReader.getInstance().getValue(beneficiary, "ProviderId");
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
            String[] lines = Strings2.split(errorMessage, "\n", true);
            // On error the list stays empty and the dialog offers only the back button.
            DialogManager.getInstance().show(80, lines, null, -1, Constants.buttonKoIcon, 2, this);
            return;
        }
        this.providers = (Vector[]) result;
        Vector providerList = this.providers[0];
        for (int i = 0; i < providerList.size(); i++) {
            ResponseElement provider = (ResponseElement) providerList.get(i);
            String providerName = ResponseReader.getInstance().getValue(provider, "Name");
            ListItem item = new ListItem(providerName);
            item.press();
            addItem(item);
        }
        DialogManager.getInstance().show(this);
    }
    
    @Override
    public void onComplete(Object context, Object answer) {
        DialogManager.getInstance().show(HomeScreen.getInstance().getScreen());
    }
}
