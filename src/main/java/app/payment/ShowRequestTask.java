/*
 * Runs on the UI thread to reuse Navigator's single CommandList. It sets the title and text lines,
 * clears the selector, applies the new left and right sides, attaches the listener and then opens
 * the list as the current panel.
 */
package app.payment;

/**
 * Encapsulates an {@code Runnable} that fills the navigator's CommandList
 * and opens it.
 */
class ShowRequestTask implements Runnable {
    final Navigator navigator;
    private final int kind;
    private final String[] options;
    private final int widthHint;
    private final int heightHint;
    private final Callback callback;

    ShowRequestTask(Navigator navigator, int type, String[] options, int widthHint,
            int heightHint, Callback listener) {
        this.navigator = navigator;
        this.kind = type;
        this.options = options;
        this.widthHint = widthHint;
        this.heightHint = heightHint;
        this.callback = listener;
    }

    @Override
    public void run() {
        navigator.request.setTitle(kind);
        navigator.request.setLines(options);
        // The reset has to come before the two setters, because it sets both sides to -1 and would
        // otherwise wipe the new indexes.
        navigator.request.resetSelection();
        // widthHint and heightHint carry the left and right selector indexes passed to
        // showOptions.
        navigator.request.setLeftIndex(widthHint);
        navigator.request.setRightIndex(heightHint);
        navigator.request.setListener(callback);
        navigator.openPanel(navigator.request);
    }
}
