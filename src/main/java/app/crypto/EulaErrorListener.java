/*
 * Closes the EULA error dialog by showing the return screen that EulaScreen stored in its callback
 * field.
 */
package app.crypto;

class EulaErrorListener implements Callback
{
        final EulaScreen owner;
        
        EulaErrorListener(final EulaScreen owner)
        {
                this.owner = owner;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                ScreenManager.getInstance().show(owner.callback);
        }
}
