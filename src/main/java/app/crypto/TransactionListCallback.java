package app.crypto;

class TransactionListCallback implements ActionCallback {

	final MainController owner;

	TransactionListCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onEvent(Object actionId, Object eventData) {
		RemoteCaller.getInstance().waitUntilIdle();
		HomeScreen.getInstance().onResult(2, owner.invoiceId);
		}
	}
