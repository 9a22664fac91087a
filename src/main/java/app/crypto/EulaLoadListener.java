/*
 * Listener for the information page that EulaScreen.showInfo opens.
 */
package app.crypto;

class EulaLoadListener implements Callback
{
        final EulaScreen owner;
        private final Screen target;
        
        EulaLoadListener(final EulaScreen owner, final Screen target)
        {
                this.owner = owner;
                this.target = target;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                if (requestId instanceof Integer)
                {
                        final int mode = ((Integer) requestId).intValue();
                        // 249 matches the 0xf9 button id that showInfo passes to WebPageScreen,
                        // which leads on to the EULA with no accept listener; any other Integer
                        // returns to the target, and an answer that is not an Integer does
                        // nothing.
                        if (mode == 249)
                        {
                                owner.showEula(target, null);
                        }
                        else
                        {
                                ScreenManager.getInstance().show(target);
                        }
                }
        }
}
