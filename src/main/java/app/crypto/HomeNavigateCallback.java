package app.crypto;

/**
 * Callback to navigate to home screen after an error.
 */
class HomeNavigateCallback implements Callback
{
	final InstalmentScreen screen;

	HomeNavigateCallback(InstalmentScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onResult(Object param1, Object param2)
	{
		// Whatever the dialog result, the home screen is shown.
		ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen()); // return to home
	}
}
