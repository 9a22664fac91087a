/*
 * Handles a push-started screen that lets the user pick which offered coupons to keep. If the
 * intent's PUSH_MESSAGE_TYPE extra is "coupon", it asks the coupon-download service for the
 * barcodes queued for this device's GCM registration id. It stores them in the shared
 * BLMainManager, then asks the coupon service for their details and fills a selection panel. OK
 * deletes the queued barcodes on the server and adds the selected coupons to the local list, while
 * Cancel only finishes. The listener callbacks drive the steps in order, and they show or hide a
 * progress dialog by posting to two Handlers.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ScrollView;

import com.fenretor.utils.CUtils;
import com.google.android.gcm.GCMRegistrar;

import diad.client.bl.BLCommon;
import diad.client.bl.elements.SCoupon;
import diad.client.ws.couponbo.CouponBOTaskManager;
import diad.client.ws.couponbo.ICouponBOTaskListener;
import diad.client.ws.couponbo.elements.couponDetails;
import diad.client.ws.couponbo.requests.getCouponDetailsRequest;
import diad.client.ws.couponbo.responses.getCouponDetailsResponse;
import diad.client.ws.coupondownloadbo.CouponDownloadBOConstants;
import diad.client.ws.coupondownloadbo.CouponDownloadBOTaskManager;
import diad.client.ws.coupondownloadbo.ICouponDownloadBOTaskListener;
import diad.client.ws.coupondownloadbo.requests.deleteCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.downloadCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponForMobileRegIdsInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.responses.deleteCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.downloadCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponForMobileRegIdsOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponsForMobileRegIdOutput;
import diad.client.ws.vscbo.elements.WSCoupon;
import diad.retail.mobile.demo.gui.CCouponToDownloadSelectionListComponent;

import java.util.ArrayList;
import java.util.List;

/************************************

	:::::: GCM receive push coupons ::::::

**/

public class GCMReceivePushCouponActivity extends Activity implements OnClickListener
{
	/**
	 * Created only in OnPostGetCouponDetails; onClick matches coupon barcodes against the values
	 * of its _toDownloadCoupons map.
	 */
	private CCouponToDownloadSelectionListComponent 	_ctdslPanel		= null;
	
	/**
	 * Both task managers are built in onCreate and call back into the inner listener classes
	 * below, which keep the download→details chain moving.
	 */
	private CouponDownloadBOTaskManager TaskCouponDownload 				= null;
	private CouponBOTaskManager 		TaskCoupon 						= null;
	/**
	 * Non-null exactly while a dialog is shown, so the download and details pre-callbacks, both of
	 * which ask to show, never stack two dialogs.
	 */
	private ProgressDialog			 	_waitingDialog					= null;

	/**
	 * The Handler is created as a field while the activity is constructed on the main thread, so
	 * the dialog is always touched on the UI thread, whatever thread the task callbacks run on;
	 * msg.arg1 and msg.arg2 carry string resource ids for the title and message.
	 */
	private Handler ShowWaitingDialogHandler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	try
        	{
            	Resources res = getResources();
            	if(_waitingDialog == null)
            	{
            		// Indeterminate and cancelable; if showing throws, the exception is swallowed
            		// and _waitingDialog stays null.
            		_waitingDialog = ProgressDialog.show(GCMReceivePushCouponActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, true);
            	}
        	}
        	catch(Exception e)
        	{
	        }
        	super.handleMessage(msg);
        }
	};
	
	private Handler HideWaitingDialogHandler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {
            try
            {
                // The null check makes a hide with no dialog harmless, and clearing the field lets
                // the next show request create a new dialog.
                if(_waitingDialog!= null)
                {
                    _waitingDialog.dismiss();
                    _waitingDialog = null;
                }
            }
            catch(Exception e)
            {
            }
            super.handleMessage(msg);
        }
	};

    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        /*******************************************************************************************************************
         * 						if launched from history, restart with the normal start activity
         ******************************************************************************************************************/
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
        {
            // Reopening from recents delivers the original push intent again, so the normal start
            // activity is launched with CLEAR_TOP instead and this screen closes.
            Intent intent = new Intent(this, TSStartAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        }
        else
        {
	        // Must run before findViewById here and in OnPostGetCouponDetails, which look up views
	        // of this layout.
	        setContentView(R.layout.coupon_to_download_selection_list);
	
	        
			// When the process was started just for this push, no BL manager exists yet, so one is
			// created with the debug VSCBO URL and the app's debuggable flag.
			if(((GlobalContainer) this.getApplication()).getBLMainManager() == null)
			{
				boolean debugMode = CUtils.isDebuggable(this);
				((GlobalContainer) this.getApplication()).setDebugMode(debugMode);			
				((GlobalContainer) this.getApplication()).CreateBLMainManager(GlobalConstants.ServerUrl(GlobalConstants._SERVER_VSCBO_URL_DEBUG));
			}
			
			/************************************************************************************************
			 * 											SEND LOCALE LANGUAGE
			 ***********************************************************************************************/
			BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
            // The language code is compared in lower case, so "hu", "hun" or "hungarian" select
            // Hungarian and any other locale falls back to English.
            Configuration c = new Configuration(getBaseContext().getResources().getConfiguration()); 
            if(c != null)
            {
    	        if(c.locale.getLanguage().toLowerCase().equals("hu") || c.locale.getLanguage().toLowerCase().equals("hun") || c.locale.getLanguage().toLowerCase().equals("hungarian"))
    	        {
	            	lang = BLCommon.EBLLanguage.EBLL_Hungary;
    	        }
    	        else
    	        {
	            	lang = BLCommon.EBLLanguage.EBLL_English;
    	        }
            }
	        
	        
	        // Both managers share the application's BL manager and the language chosen above.
	        TaskCouponDownload	= new CouponDownloadBOTaskManager(new CouponDownloadBOTaskListener(), GlobalConstants.ServerUrl(GlobalConstants._SERVER_COUPONDOWNLOADBO_URL), ((GlobalContainer) this.getApplication()).getBLMainManager(), lang);
	        TaskCoupon			= new CouponBOTaskManager(new CouponBOTaskListener(), GlobalConstants.ServerUrl(GlobalConstants._SERVER_COUPONBO_URL), ((GlobalContainer) this.getApplication()).getBLMainManager(), lang);
	        
	        /******************************************************************************************************************
	         * 									this is started by GCM, read message
	         *****************************************************************************************************************/
	        final String push_messageType = getIntent().getStringExtra("PUSH_MESSAGE_TYPE");
	        // Example: PUSH_MESSAGE_TYPE "coupon" starts the download; any other value, an empty
	        // string or a missing extra finishes the activity. finish() does not return, so the
	        // buttons below are still wired.
	        if(push_messageType != null)
	        {
	        	if(push_messageType.length() > 0)
	        	{
	        		if(push_messageType.equals("coupon"))
	        		{
				        // Starts the chain OnPreDownloadCouponsForMobileRegId →
				        // OnPostDownloadCouponsForMobileRegId → GetCouponDetails →
				        // OnPreGetCouponDetails → OnPostGetCouponDetails.
				        TaskCouponDownload.DownloadeCouponsForMobileRegIds();
	        		}
	        		else
	        		{
	        			// not supported push type
	        			finish();
	        		}
	        	}
	        	else
        		{
	        		// empty push type
        			finish();
        		}
	        }
	        else
    		{
        		// no push type
	        	finish();
    		}
	
			Button bOk = (Button)findViewById(R.id.coupon_to_download_selection_bOk);
			bOk.setOnClickListener(this);
			Button bCancel = (Button)findViewById(R.id.coupon_to_download_selection_bCancel);
			bCancel.setOnClickListener(this);
        }
    }

	public void onClick(View v) 
	{
		switch(v.getId())
		{
			/*********************************************************************************************
			 * 									bOk
			 ********************************************************************************************/
			case R.id.coupon_to_download_selection_bOk: 
			{
				// OnPreDeleteCouponsForMobileRegId fills the request with all temporary
				// downloadable barcodes, so every offered coupon is removed from the server queue,
				// selected or not.
				TaskCouponDownload.DeleteCouponsForMobileRegIds();
				
				// This is the list stored by OnPostGetCouponDetails.
				List<WSCoupon> wsCoupons = ((GlobalContainer) this.getApplication()).getBLMainManager().GetTemporaryAllDownloadableCoupons();
				// The local coupon list is reinitialised only when at least one coupon was
				// offered; with an empty list it is left untouched.
				if(wsCoupons.size() > 0)
				{
					((GlobalContainer) this.getApplication()).getBLMainManager().InitCouponList(false);
				}
				for(int i = 0; i < wsCoupons.size(); i++)
				{
					// Example: if the selected barcodes are {"A"} and the offered coupons have
					// barcodes A and B, only A is saved.
					if(_ctdslPanel._toDownloadCoupons.containsValue(wsCoupons.get(i).couponBarcode))
					{
	    				// convert WSCoupon to SCoupon
	    				SCoupon saveCoupon = new SCoupon();
	    				// The saved coupon is built from a Clone() of the offered coupon, with
	    				// count 1, and is marked as received online.
	    				saveCoupon.details = wsCoupons.get(i).Clone();
	    				saveCoupon.count = 1;
	    				saveCoupon.offlineReceived = false;
	    				
	    				((GlobalContainer) this.getApplication()).getBLMainManager().AddCoupon(saveCoupon, false);
					}
				}
				finish();
				break;
			}
			/*********************************************************************************************
			 * 									bCancel
			 ********************************************************************************************/
			case R.id.coupon_to_download_selection_bCancel: 
			{
				finish();
				break;
			}
		}
	}

    /**
     * Both lifecycle overrides only call through to super.
     */
    @Override
    protected void onResume() 
    {
        super.onResume();
    }

    
    @Override
    protected void onPause() {
        super.onPause();
    }
    

	/*****************************************************************
	 * 			Interfaces of CouponDownloadBOManager
	 *****************************************************************/
	private class CouponDownloadBOTaskListener implements ICouponDownloadBOTaskListener 
	{
		/**
		 * The save callbacks are no-ops; this screen uses only the delete and download calls.
		 */
		public void OnPreSaveCouponForMobileRegIds(saveCouponForMobileRegIdsInput saveCouponForMobileRegIdsInput) {}
		public void OnPostSaveCouponForMobileRegIds(saveCouponForMobileRegIdsOutput saveCouponForMobileRegIdsOutput) {}

		public void OnPreSaveCouponsForMobileRegId(saveCouponsForMobileRegIdInput saveCouponsForMobileRegIdInput) {}
		public void OnPostSaveCouponsForMobileRegId(saveCouponsForMobileRegIdOutput saveCouponsForMobileRegIdOutput) {}

		public void OnPreDeleteCouponsForMobileRegId(deleteCouponsForMobileRegIdInput deleteCouponsForMobileRegIdInput)
		{
			// Both the device's GCM registration id and the barcode list are filled in just before
			// the delete request is sent.
			deleteCouponsForMobileRegIdInput.mobileRegId = GCMRegistrar.getRegistrationId(GCMReceivePushCouponActivity.this);
			deleteCouponsForMobileRegIdInput.couponBarcodes = ((GlobalContainer) GCMReceivePushCouponActivity.this.getApplication()).getBLMainManager().GetTemporaryAllDownloadableCouponBarcodes();
		}
		public void OnPostDeleteCouponsForMobileRegId(deleteCouponsForMobileRegIdOutput deleteCouponsForMobileRegIdOutput) {}

		/**
		 * Shows the "please wait / sync" dialog and sets the registration id whose queued coupons
		 * the server should return.
		 */
		public void OnPreDownloadCouponsForMobileRegId(downloadCouponsForMobileRegIdInput downloadCouponsForMobileRegIdInput) 
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);

			downloadCouponsForMobileRegIdInput.mobileRegId = GCMRegistrar.getRegistrationId(GCMReceivePushCouponActivity.this);
		}

		public void OnPostDownloadCouponsForMobileRegId(downloadCouponsForMobileRegIdOutput downloadCouponsForMobileRegIdOutput)
		{
			// The dialog is hidden before the result is checked, so it also closes on failure. In
			// that case the screen stays open with an empty list.
			HideWaitingDialogHandler.sendMessage(new Message());
			if(downloadCouponsForMobileRegIdOutput.resultCode == CouponDownloadBOConstants.ResponseStatus.RESULT_OK)
			{
				List<String> couponBarcodeList = downloadCouponsForMobileRegIdOutput.couponBarcodes;
				// A null barcode list stops the chain here, and no details request follows.
				if(couponBarcodeList != null)
				{
					((GlobalContainer) GCMReceivePushCouponActivity.this.getApplication()).getBLMainManager().SetTemporaryAllDownloadableCouponBarcodes(couponBarcodeList);
					// The stored barcodes are what OnPreGetCouponDetails reads to build this
					// request.
					TaskCoupon.GetCouponDetails(true);
				}
			}
		}
	}
	
	/*****************************************************************
	 * 			Interfaces of CouponBOManager
	 *****************************************************************/
	private class CouponBOTaskListener implements ICouponBOTaskListener 
	{
		/**
		 * Shows the dialog again after the download step hid it. It takes the barcodes saved in
		 * OnPostDownloadCouponsForMobileRegId; if they are null, the request's barcode list is
		 * left as the manager built it.
		 */
		public void OnPreGetCouponDetails(getCouponDetailsRequest getCouponDetailsInput)
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			
			List<String> couponBarcodeList = ((GlobalContainer) GCMReceivePushCouponActivity.this.getApplication()).getBLMainManager().GetTemporaryAllDownloadableCouponBarcodes();
			if(couponBarcodeList != null)
			{
				getCouponDetailsInput.couponBarcodes = couponBarcodeList;
			}			
		}

		public void OnPostGetCouponDetails(getCouponDetailsResponse getCouponDetailsOutput)
		{
			// The dialog is hidden before the response is read, whether or not it holds coupons.
			HideWaitingDialogHandler.sendMessage(new Message());

			List<couponDetails> coupons = getCouponDetailsOutput.coupons;
			List<WSCoupon> wsCoupons = new ArrayList<WSCoupon>();
			// With null coupons, nothing is stored and no panel is added, so OK finds an empty
			// selection.
			if(coupons != null)
			{
				for(int i = 0; i < coupons.size(); i++)
				{
					// Each couponDetails entry is wrapped in a WSCoupon, and the list replaces the
					// temporary downloadable coupons that onClick reads.
					wsCoupons.add(new WSCoupon(coupons.get(i)));
				}
				
				((GlobalContainer) GCMReceivePushCouponActivity.this.getApplication()).getBLMainManager().SetTemporaryAllDownloadableCoupons(wsCoupons);
				
				ScrollView svList = (ScrollView) findViewById(R.id.coupon_to_download_selection_svList);
				// The panel is built with the scroll view's context and added as its child.
				_ctdslPanel = new CCouponToDownloadSelectionListComponent(svList.getContext());
				svList.addView(_ctdslPanel);
			}
		}
	}

}
