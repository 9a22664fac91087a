/*
 * Handles the answer to a failed top-up request dialog by opening the template's delete
 * confirmation.
 */
package app.crypto;

class HelpCallback implements Callback {
    final TopupScreen screen;

    HelpCallback(TopupScreen screen2) {
        this.screen = screen2;
    }

    @Override
    public void onResult(Object source, Object payload) {
        screen.showTemplateDialog();
    }
}
