/*
 * Callback that shows the owner's fallback screen, read when the result arrives rather than when
 * the callback was created.
 */
package app.crypto;

class RefreshCallback implements Callback {

	final MainController owner;

	RefreshCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onResult(Object actionId, Object eventData) {
		ScreenManager.getInstance().show(owner.fallbackState);
		}
	}
