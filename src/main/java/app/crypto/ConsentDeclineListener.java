/*
 * Handles the answer to the withdraw confirmation dialog that ConsentScreen.confirmWithdraw opens.
 */
package app.crypto;

class ConsentDeclineListener implements Callback
{
        final ConsentScreen owner;
        
        ConsentDeclineListener(final ConsentScreen owner)
        {
                this.owner = owner;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                // Compared by reference, so only the String instance returned by
                // Messages.lookup(33) starts the withdrawal; 33 is also the OK button id in
                // confirmWithdraw.
                if (requestId == Messages.lookup(33))
                {
                        owner.sendWithdraw();
                }
                else
                {
                        // Any other answer rebuilds the page from the saved flags, because
                        // shouldShowAll is false.
                        ScreenManager.getInstance().show(owner.buildPage(owner.returnPage, false));
                }
        }
}
