package app.crypto;

class ProcessBillCallback implements ActionCallback {

	final MainController owner;

	ProcessBillCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onEvent(Object source, Object eventData) {
		owner.processBill();
		}
	}
