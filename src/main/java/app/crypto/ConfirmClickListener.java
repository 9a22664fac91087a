package app.crypto;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener 
{
	final InstalmentScreen screen;
	private final Dialog dialog;

	ConfirmClickListener(InstalmentScreen screen, Dialog dialog) 
	{
		this.screen = screen; // saves instalment screen reference
		this.dialog = dialog; // saves dialog reference to dismiss later
	}

	/**
	 * Handles confirm button click - dismisses dialog and submits instalment plan to server.
	 * 
	 * @param view the clicked view
	 */
	@Override
	public void onClick(View view) 
	{
		// The dialog is dismissed before the request starts, so it cannot be pressed twice while
		// the loading screen is up.
		dialog.dismiss(); // close confirmation dialog
		screen.submitInstalment(); // submit selected instalment plan
	}
}
