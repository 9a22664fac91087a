package app.crypto;

/**
 * Callback to dismiss error dialog and show the page again.
 */
class ErrorDismissCallback implements Callback
{
	final InstalmentScreen screen;
	private final Screen page;

	ErrorDismissCallback(InstalmentScreen screen, Screen page)
	{
		this.screen = screen;
		this.page = page;
	}

	@Override
	public void onResult(Object param1, Object param2)
	{
		// The page is shown again so the user can correct the count.
		ScreenManager.getInstance().show(page); // show page again after error dismiss
	}
}
