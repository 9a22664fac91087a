/*
 * Callback that resumes the owner's bill handling by calling processBill when its result arrives.
 */
package app.crypto;

class ProcessBillCallback implements Callback {

	final MainController owner;

	ProcessBillCallback(MainController owner) {
		this.owner = owner;
		}

	@Override
	public void onResult(Object source, Object eventData) {
		owner.processBill();
		}
	}
