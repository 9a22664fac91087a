/*
 * Runs the instalment screen's count validation when its button fires, ignoring both callback
 * arguments.
 */
package app.crypto;

class ValidateCallback implements Callback {
    final InstalmentScreen screen;

    ValidateCallback(InstalmentScreen screen) 
	{
        this.screen = screen;
    }

	@Override
    public void onResult(Object context, Object param) 
	{
        screen.validateInstalments();
    }
}
