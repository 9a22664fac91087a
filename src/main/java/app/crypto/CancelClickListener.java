package app.crypto;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final InstalmentScreen screen;
	private final Dialog dialog;

	CancelClickListener(InstalmentScreen screen, Dialog dialog)
	{
		this.screen = screen; // saves instalment screen reference
		this.dialog = dialog; // saves dialog reference to dismiss later
	}

	/**
	 * Handles cancel button click - dismisses dialog and clears instalment selection.
	 * 
	 * @param view the clicked view
	 */
	public void onClick(View view)
	{
		// Cancel dismisses the dialog and clears the plan choice without sending anything to the
		// server.
		dialog.dismiss(); // close confirmation dialog
		screen.clearInstalments(); // clear selected instalment plan
	}
}
