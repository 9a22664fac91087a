/*
 * Runnable that empties the owner's web view by loading an empty plain-text document.
 */
package app.crypto;

class ClearWebViewTask implements Runnable {
	final WebPageScreen owner;

	ClearWebViewTask(WebPageScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.webView.loadData("", "text/plain", null);
	}

}
