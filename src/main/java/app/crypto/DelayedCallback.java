package app.crypto;

class DelayedCallback implements ActionCallback {

	final MainController owner;

	DelayedCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onEvent(Object actionId, Object eventData) {
		try {
			Thread.sleep(666);
			}
		catch (InterruptedException e) {
			e.printStackTrace();
			}
		PaymentFlow.getInstance().requestPayment((String) eventData);
		}
	}
