package app.crypto;

/**
 * Callback to navigate to home screen after an error.
 */
class HomeNavigateCallback implements ActionCallback
{
	final InstalmentScreen screen;

	HomeNavigateCallback(InstalmentScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onConfirm(Object param1, Object param2)
	{
		// Whatever the dialog result, the home screen is shown.
		DialogManager.getInstance().show(HomeScreen.getInstance().getScreen()); // return to home
	}
}
