/*
 * Opens the detail page of a chosen coupon behind a waiting dialog. The dialog is requested
 * through the show handler before the work starts. On the background thread the coupon's bitmap is
 * loaded and the coupon is stored in BLMainManager. On completion the dialog is hidden and
 * TSCouponPageActivity is started with no extras, so the coupon is not passed in the intent.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import diad.client.bl.elements.SCoupon;

public class CShowDetailsOfCouponListItemsTask extends AsyncTask<String, String, String> {

	private final SCoupon selectedItem;
	private final Activity activity;
	private final Handler ShowWaitingDialogHandler;
	private final Handler HideWaitingDialogHandler;
	
	public CShowDetailsOfCouponListItemsTask (final SCoupon item , final Activity activity , final Handler ShowWaitingDialogHandler , final Handler HideWaitingDialogHandler){
		this.selectedItem = item;
		this.activity = activity;
		this.ShowWaitingDialogHandler = ShowWaitingDialogHandler;
		this.HideWaitingDialogHandler = HideWaitingDialogHandler;
	}
	
	@Override
	protected void onPreExecute()
	{
			// arg1 and arg2 carry two string resource ids, not text, for the handler's dialog.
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
			((GlobalContainer)activity.getApplication()).getBLMainManager().LoadCouponBitmap(selectedItem.details, true, true);
			((GlobalContainer)activity.getApplication()).getBLMainManager().setTemporaryCouponToShowDetail(selectedItem);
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
		// With a null coupon the dialog is still hidden, but no page opens.
		if (selectedItem != null)
		{

		    final Intent intent = new Intent(activity, TSCouponPageActivity.class);
		    activity.startActivity(intent);
			
		}
	}

}
