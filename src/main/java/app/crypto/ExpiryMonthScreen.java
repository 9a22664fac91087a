package app.crypto;

public final class ExpiryMonthScreen extends ThrottledSelector implements Callback {
    private static final LogTag tag = Log2.createTag(ExpiryMonthScreen.class, 111183503);

    private static final ExpiryMonthScreen instance = new ExpiryMonthScreen();

    public static final ExpiryMonthScreen getInstance() {
        return instance;
    }

    private ExpiryMonthScreen() {
        super(68, true);
        setBottomIcon(Icons.buttonBackIcon, 2);
        // One item per index 0..maxIndex, labelled 1-based: index 0 shows "1".
        for (int i = 0; i <= TextStyles.maxIndex(); i++) {
            addItem(new TextCell(null, 68, TextStyles.getBlack(i),
                    TextStyles.getWhite(i), Integer.toString(i + 1), null));
        }
    }

    @Override
    public void onSelected(int arg) {
        super.onSelected(arg);
        ScreenManager.getInstance().show(MainMenu.isVisible());
    }

    @Override
    public void notifyListener(BaseItem event) {
        super.notifyListener(event);
        int size = getIndex();
        TextStyles.setSize(size);
        ScreenManager.getInstance().show(MainMenu.isVisible());
        // The posted event brings the size back to onComplete, which persists it.
        EventBus.getInstance().enqueue(this, new Integer(size));
    }

    @Override
    public void onResult(Object context, Object answer) {
        TextStyles.saveSize(((Integer) answer).intValue());
    }
}
