/*
 * Dialog callback for ConsentScreen.showError: whatever the answer, closing the dialog shows the
 * target, the consent screen that raised it.
 */
package app.crypto;

class ConsentPageListener implements Callback
{
        final ConsentScreen owner;
        private final Screen target;
        
        ConsentPageListener(final ConsentScreen owner, final Screen target)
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
