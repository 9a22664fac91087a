/*
 * Handles the resend dialog choice: message 3's option reports result 0 to the payment controller,
 * and any other option restarts activation.
 */
package app.payment;

class ActivationCallback implements Callback {

		final ActivationManager owner;

		ActivationCallback(final ActivationManager manager) {
			owner = manager;
		}

		@Override
		public void onEvent(final Object source, final Object data) {
			if (data == Messages.lookup(3)) {
				/* cancel */
				PaymentController.getInstance().notifyResult(0);
			} else {
				owner.start();
			}
		}

	}
