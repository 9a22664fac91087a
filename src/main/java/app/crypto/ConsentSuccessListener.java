/*
 * Runs when the user closes the registration success dialog: if consent was declined (agreed
 * false) the main activity is refreshed first, and in both cases the rebuilt main menu screen is
 * shown.
 */
package app.crypto;

class ConsentSuccessListener implements Callback
{
        final ConsentScreen owner;
        private final boolean agreed;
        
        ConsentSuccessListener(final ConsentScreen owner, final boolean agreed)
        {
                this.owner = owner;
                this.agreed = agreed;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                if (!agreed)
                {
                        activities.MainActivity.refresh();
                }
                ScreenManager.getInstance().show(MainScreenController.getInstance().refreshMenu());
        }
}
