package app.crypto;

// Runnable responsible for showing the banner
// Runnable is intended to run on UI (Android) thread
class BannerShower implements Runnable {

    final MainScreenController owner;
    private final String text;

    /**
     * Holds the banner text captured when it was posted, so later changes to the controller's
     * field do not affect it.
     */
    BannerShower(MainScreenController parent, String text) {
        owner = parent;
        this.text = text;
    }

    @Override
    public void run() {
        // Errors are logged rather than thrown, so a failing banner cannot crash the handler's
        // thread.
        try {
            owner.showBanner(text);
        }
        catch(Exception e) {
            Log2.logError(MainScreenController.LOG, "showBannerContent failed", e);
        }
    }
}
