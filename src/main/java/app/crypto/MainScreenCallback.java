/*
 * Ends the main flow with finishWithResult(false) whenever a result arrives, whatever the source
 * and event.
 */
package app.crypto;

class MainScreenCallback implements Callback {

    final WebPageScreen owner;

    MainScreenCallback(WebPageScreen parent) {
        owner = parent;
    }

    @Override
    public void onResult(Object source, Object event) {
        MainController.getInstance().finishWithResult(false);
    }
}
