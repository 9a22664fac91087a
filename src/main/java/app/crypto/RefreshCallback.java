package app.crypto;

class RefreshCallback implements ActionCallback {

	final MainController owner;

	RefreshCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onEvent(Object actionId, Object eventData) {
		DialogManager.getInstance().show(owner.fallbackState);
		}
	}
