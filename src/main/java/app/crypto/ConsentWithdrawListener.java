/*
 * After a successful withdrawal is acknowledged, returns to the page the consent screen was opened
 * from.
 */
package app.crypto;

class ConsentWithdrawListener implements Callback
{
        final ConsentScreen owner;
        
        ConsentWithdrawListener(final ConsentScreen owner)
        {
                this.owner = owner;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                ScreenManager.getInstance().show(owner.returnPage);
        }
}
