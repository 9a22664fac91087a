/*
 * Opens the product page for a chosen basket item behind a waiting dialog. Before the work starts,
 * the show handler is asked for the dialog. On the background thread the product image is fetched
 * into the item and the item is stored in BLMainManager. Afterwards the dialog is hidden and
 * TSProductPageActivity starts with adding to the shopping list enabled and the system adding
 * mode.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import diad.client.bl.BLMainManager;
import diad.client.bl.elements.SBasketListItem;

public final class CShowProductDetailsTask extends AsyncTask<String, String, String> {

	private final SBasketListItem selectedItem;
	private final Activity activity;
	private final Handler ShowWaitingDialogHandler;
	private final Handler HideWaitingDialogHandler;
	
	public CShowProductDetailsTask (final SBasketListItem item , final Activity activity , final Handler ShowWaitingDialogHandler , final Handler HideWaitingDialogHandler){
		this.selectedItem = item;
		this.activity = activity;
		this.ShowWaitingDialogHandler = ShowWaitingDialogHandler;
		this.HideWaitingDialogHandler = HideWaitingDialogHandler;
	}
	
	@Override
	protected void onPreExecute()
	{
			final Message msg = new Message();
			msg.arg1=R.string.waiting_dialog_please_wait;
			msg.arg2=R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
	}

	@Override
	protected String doInBackground(String... params)
	{
		if (selectedItem != null)
		{
			// This runs in doInBackground, so the image lookup is on a background thread where it
			// may download; the image is set on the item before the item is handed to
			// BLMainManager.
			selectedItem.image = ((GlobalContainer)activity.getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(selectedItem.product, 2);
			((GlobalContainer)activity.getApplication()).getBLMainManager().setTemporaryProductToShowDetail(selectedItem);
		}
		return "";
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(String result)
	{
		HideWaitingDialogHandler.sendMessage(new Message());
		// A null item still closes the dialog but opens no page.
		if (selectedItem != null)
		{
			final Intent intent = new Intent(activity, TSProductPageActivity.class);

			// Both extra keys are string resources, so the product page must read them through the
			// same resources.
			intent.putExtra(activity.getString(R.string._INFO_ADD_TO_SHOPPING_LIST_ENABLED), true);
			intent.putExtra(activity.getString(R.string._SHOPPING_LIST_ADDING_MODE), BLMainManager.EAddingMode.EAM_System);
			activity.startActivity(intent);
			
		}
	}

}
