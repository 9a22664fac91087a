/*
 * Posted by PaymentFormScreen 333 ms after a validation dialog closes; it clears the input of the
 * field that failed validation.
 */
package app.crypto;

class DelayedViewRunnable implements Runnable
{
        final PaymentFormScreen owner;
        private final InputRow field;
        
        DelayedViewRunnable(final PaymentFormScreen owner, final InputRow field)
        {
                this.owner = owner;
                this.field = field;
        }

        @Override
        public void run()
        {
                field.clearInput();
        }
}
