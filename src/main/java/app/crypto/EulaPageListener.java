/*
 * Closes the recent-change notice from EulaScreen.showInfo by returning to the screen that
 * showInfo was called with.
 */
package app.crypto;

class EulaPageListener implements Callback
{
        final EulaScreen owner;
        private final Screen target;
        
        EulaPageListener(final EulaScreen owner, final Screen target)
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
