package app.crypto;

public final class SelectionScreen extends ListScreen implements ResultCallback, ActionCallback {
    private static final LogTag tag = Log2.createTag(SelectionScreen.class, 163207031);

    private static final SelectionScreen instance = new SelectionScreen();

    private Page backPage;
    private ActionCallback callback;
    private Object selectedTag;
    private Object selectedValue;

    public static final SelectionScreen getInstance() {
        return instance;
    }

    private SelectionScreen() {
        super(-1, true);
        String[] languages = Localizer.getLanguageNames();
        for (int i = 0; i < languages.length; i++) {
            addItem(new ListItem(languages[i]));
        }
    }

    @Override
    public void notifyListener(ItemEvent event) {
        super.notifyListener(event);
        int languageIndex = getIndex();
        AccountStore.getInstance().getSettings().saveLanguageIndex(languageIndex);
        Localizer.setLanguageIndex(languageIndex);
        // Without a back page, the screen was opened for a one-shot pick: the callback is fired
        // once and cleared. Otherwise a remote request is made.
        if (backPage == null) {
            callback.onComplete(selectedTag, selectedValue);
            callback = null;
            selectedTag = null;
            selectedValue = null;
        } else {
            DialogManager.getInstance().show(LoadingScreen.getInstance());
            RemoteCaller.getInstance().enqueue(11, null, this);
            HomeScreen.getInstance().refreshMenu();
        }
        AccountStore.getInstance().needsUpdate();
    }

    @Override
    public void onSelected(int button) {
        super.onSelected(button);
        if (button == 2) {
            DialogManager.getInstance().show(backPage);
        } else {
            LoadingIndicator.getInstance().finishWithResult(false);
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        // A String result is an error message, shown split into lines.
        if (data instanceof String) {
            String message = (String) data;
            String[] lines = Strings2.split(message, "\n", true);
            DialogManager.getInstance().show(43, lines, this);
        } else {
            DialogManager.getInstance().show(backPage);
        }
    }

    @Override
    public void onComplete(Object context, Object answer) {
        // Closing the error dialog returns to this list so the user can pick again.
        if (context == DialogManager.getInstance().getDialog()) {
            DialogManager.getInstance().show(this);
        } else {
            DialogManager.getInstance().show(backPage);
        }
    }
}
