/*
 * Dialog callback for a failed status update in ConsentScreen: whatever the answer, closing the
 * dialog shows the target, which ConsentScreen passes as itself.
 */
package app.crypto;

class ConsentErrorListener implements Callback
{
        final ConsentScreen owner;
        private final Screen target;
        
        ConsentErrorListener(final ConsentScreen owner, final Screen target)
        {
                this.owner = owner;
                this.target = target;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                ScreenManager.getInstance().show(target);
        }
}
