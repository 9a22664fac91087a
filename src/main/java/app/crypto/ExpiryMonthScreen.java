package app.crypto;

public final class ExpiryMonthScreen extends ListScreen implements ActionCallback {
    private static final LogTag tag = Log2.createTag(ExpiryMonthScreen.class, 111183503);

    private static final ExpiryMonthScreen instance = new ExpiryMonthScreen();

    public static final ExpiryMonthScreen getInstance() {
        return instance;
    }

    private ExpiryMonthScreen() {
        super(68, true);
        setBottomIcon(Constants.buttonBackIcon, 2);
        // One item per index 0..maxIndex, labelled 1-based: index 0 shows "1".
        for (int i = 0; i <= Metrics.maxIndex(); i++) {
            addItem(new ListItem(null, 68, Metrics.getBlack(i),
                    Metrics.getWhite(i), Integer.toString(i + 1), null));
        }
    }

    @Override
    public void onSelected(int arg) {
        super.onSelected(arg);
        DialogManager.getInstance().show(MainMenu.isVisible());
    }

    @Override
    public void notifyListener(ItemEvent event) {
        super.notifyListener(event);
        int size = getIndex();
        Metrics.setSize(size);
        DialogManager.getInstance().show(MainMenu.isVisible());
        // The posted event brings the size back to onComplete, which persists it.
        Events.getInstance().post(this, new Integer(size));
    }

    @Override
    public void onComplete(Object context, Object answer) {
        Metrics.saveSize(((Integer) answer).intValue());
    }
}
