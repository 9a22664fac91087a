package app.crypto;

/**
 * Callback to dismiss message dialog and show the page again.
 */
class DismissCallback implements ActionCallback
{
	final InstalmentScreen screen;
	private final Page page;

	DismissCallback(InstalmentScreen screen, Page page)
	{
		this.screen = screen;
		this.page = page;
	}

	@Override
	public void onConfirm(Object param1, Object param2)
	{
		// The dismissed dialog's arguments are ignored, and the page given at construction is
		// shown.
		DialogManager.getInstance().show(page); // show page on dismiss
	}
}
