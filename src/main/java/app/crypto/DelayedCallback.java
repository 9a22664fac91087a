/*
 * Blocks its thread for 666 ms, then passes the event data, cast to String, to the top-up screen's
 * payment request.
 */
package app.crypto;

class DelayedCallback implements Callback {

	final MainController owner;

	DelayedCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onResult(Object actionId, Object eventData) {
		try {
			Thread.sleep(666);
			}
		catch (InterruptedException e) {
			e.printStackTrace();
			}
		TopupScreen.getInstance().requestPayment((String) eventData);
		}
	}
