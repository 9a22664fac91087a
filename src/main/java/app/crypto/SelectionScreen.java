package app.crypto;

public final class SelectionScreen extends ThrottledSelector implements ResultCallback, Callback {
    private static final LogTag tag = Log2.createTag(SelectionScreen.class, 163207031);

    private static final SelectionScreen instance = new SelectionScreen();

    private Screen backPage;
    private Callback callback;
    private Object selectedTag;
    private Object selectedValue;

    public static final SelectionScreen getInstance() {
        return instance;
    }

    private SelectionScreen() {
        super(-1, true);
        String[] languages = Messages.getLanguageNames();
        for (int i = 0; i < languages.length; i++) {
            addItem(new TextCell(languages[i]));
        }
    }

    @Override
    public void notifyListener(BaseItem event) {
        super.notifyListener(event);
        int languageIndex = getIndex();
        AppDatabase.getInstance().getSettings().setLanguage(languageIndex);
        Messages.setLanguageIndex(languageIndex);
        // Without a back page, the screen was opened for a one-shot pick: the callback is fired
        // once and cleared. Otherwise a remote request is made.
        if (backPage == null) {
            if (callback != null) {
                callback.onResult(selectedTag, selectedValue);
            }
            callback = null;
            selectedTag = null;
            selectedValue = null;
        } else {
            ScreenManager.getInstance().show(SpinnerPage.getInstance());
            RemoteCaller.getInstance().enqueue(11, null, this);
            MainScreenController.getInstance().refreshMenu();
        }
        AppDatabase.getInstance().needsUpdate();
    }

    @Override
    public void onSelected(int button) {
        super.onSelected(button);
        if (button == 2) {
            ScreenManager.getInstance().show(backPage);
        } else {
            MainController.getInstance().finishWithResult(false);
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        // A String result is an error message, shown split into lines.
        if (data instanceof String) {
            String message = (String) data;
            String[] lines = StringUtils.split(message, "\n", true);
            ScreenManager.getInstance().showDialog(43, lines, this);
        } else {
            ScreenManager.getInstance().show(backPage);
        }
    }

    @Override
    public void onResult(Object context, Object answer) {
        // Closing the error dialog returns to this list so the user can pick again.
        if (context == ScreenManager.getInstance().getDialog()) {
            ScreenManager.getInstance().show(this);
        } else {
            ScreenManager.getInstance().show(backPage);
        }
    }
}
