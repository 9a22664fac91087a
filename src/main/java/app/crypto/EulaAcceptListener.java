/*
 * Wraps the caller's listener in EulaScreen.requestEula and acts on the answer from the terms
 * document. Answer 72 confirms acceptance to the server and passes control on to the target;
 * answer 184 asks whether to decline; any other answer does nothing.
 */
package app.crypto;

class EulaAcceptListener implements Callback
{
        final EulaScreen owner;
        private final Callback target;
        
        EulaAcceptListener(final EulaScreen owner, final Callback target)
        {
                this.owner = owner;
                this.target = target;
        }

        @Override
        public void onResult(final Object result, final Object requestId)
        {
                // The answer must be an Integer, because it is cast and unboxed without a type
                // check.
                final int resultCode = ((Integer) requestId).intValue();
                if (resultCode == 72)
                {
                        // Sent with no callback, so the target continues without waiting for the
                        // reply.
                        RemoteCaller.getInstance().enqueue(13, "CSEKKOLO_EULA", null);
                        target.onResult(this, null);
                }
                else if (resultCode == 184)
                {
                        final String confirmMessage = Messages.lookup((int) 0x10f);
                        final String[] lines = StringUtils.split(confirmMessage, "\n", true);
                        // The confirmation text is split into lines; its buttons answer 33 and 32.
                        ScreenManager.getInstance().showDialog((int) 0x57, lines, null, 33, null, 32, new EulaConfirmListener(this, target));
                }
        }
}
