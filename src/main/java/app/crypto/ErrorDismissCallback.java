package app.crypto;

/**
 * Callback to dismiss error dialog and show the page again.
 */
class ErrorDismissCallback implements ActionCallback
{
	final InstalmentScreen screen;
	private final Page page;

	ErrorDismissCallback(InstalmentScreen screen, Page page)
	{
		this.screen = screen;
		this.page = page;
	}

	@Override
	public void onConfirm(Object param1, Object param2)
	{
		// The page is shown again so the user can correct the count.
		DialogManager.getInstance().show(page); // show page again after error dismiss
	}
}
