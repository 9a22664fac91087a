/*
 * Runs when a successful status update is acknowledged: the ticked options are stored, the main
 * menu is rebuilt, and the page the consent screen was opened from is shown again.
 */
package app.crypto;

class ConsentSaveListener implements Callback
{
        final ConsentScreen owner;
        
        ConsentSaveListener(final ConsentScreen owner)
        {
                this.owner = owner;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                owner.saveSelection();
                MainScreenController.getInstance().refreshMenu();
                ScreenManager.getInstance().show(owner.returnPage);
        }
}
