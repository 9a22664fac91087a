package app.crypto;

/**
 * Callback to dismiss message dialog and show the page again.
 */
class DismissCallback implements Callback
{
	final InstalmentScreen screen;
	private final Screen page;

	DismissCallback(InstalmentScreen screen, Screen page)
	{
		this.screen = screen;
		this.page = page;
	}

	@Override
	public void onResult(Object param1, Object param2)
	{
		// The dismissed dialog's arguments are ignored, and the page given at construction is
		// shown.
		ScreenManager.getInstance().show(page); // show page on dismiss
	}
}
