/*
 * Closes the failed-withdraw dialog by showing the main screen after refreshing it, not the
 * consent page.
 */
package app.crypto;

class ConsentWithdrawErrorListener implements Callback
{
        final ConsentScreen owner;
        
        ConsentWithdrawErrorListener(final ConsentScreen owner)
        {
                this.owner = owner;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen().refresh());
        }
}
