/*
 * Waits for the remote caller to go idle, then passes the owner's invoice id to the main screen
 * with code 2.
 */
package app.crypto;

class TransactionListCallback implements Callback {

	final MainController owner;

	TransactionListCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onResult(Object actionId, Object eventData) {
		RemoteCaller.getInstance().waitUntilIdle();
		MainScreenController.getInstance().onResult(2, owner.invoiceId);
		}
	}
