/*
 * Handles the decline confirmation raised by EulaAcceptListener. Confirming sends a withdraw
 * request and resets the local consent state with the same steps
 * ConsentScreen.handleWithdrawResult runs on success, then hands control to the target. Any other
 * answer reopens the terms screen.
 */
package app.crypto;

class EulaConfirmListener implements Callback
{
        final EulaAcceptListener owner;
        private final Callback target;
        
        EulaConfirmListener(final EulaAcceptListener owner, final Callback target)
        {
                this.owner = owner;
                this.target = target;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                // Compared by reference with the String instance from Messages.lookup(33), the
                // answer of the dialog's first button.
                if (requestId == Messages.lookup(33))
                {
                        final UserSettings settings = AppDatabase.getInstance().getSettings();
                        final String userEmail = settings.getPaymentVerificationEmail("");
                        // Request 30 goes out with no callback, so the local flags are cleared
                        // without waiting for the server's answer.
                        RemoteCaller.getInstance().enqueue(30, userEmail, null);
                        AppDatabase.getInstance().getSettings().setPfmFlags(false, false, false, false);
                        AppDatabase.getInstance().getSettings().recordPfmRegTime();
                        AppDatabase.getInstance().needsUpdate();
                        PrivacyMenu.getInstance().getMenu();
                        PrivacyMenu.getInstance().setOptions(false, true);
                        MainScreenController.getInstance().refreshMenu();
                        // The target is told last, after the menu has been rebuilt.
                        target.onResult(this, null);
                }
                else
                {
                        ScreenManager.getInstance().show(TermsScreen.isVisible());
                }
        }
}
