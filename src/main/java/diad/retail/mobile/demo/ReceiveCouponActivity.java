/*
 * Receives coupons read over NFC, registers each one through the business-logic task manager, and
 * shows the result in dialogs. onCreate makes sure the application-wide BLMainManager exists and
 * picks Hungarian or English from the device locale. It then builds a BLTaskManager around the
 * inner TaskListener and finally calls the NFC base class's manual intent handling. Each tag text
 * reaches OnNfcTagFound, which passes it to ReadedNFCOrBarcode; a parsable coupon goes to
 * AddCoupon, whose outcome returns through OnPreAddCoupon and OnPostAddCoupon. The _task field is
 * only assigned when an NFC adapter exists, and tag handling relies on it.
 */
package diad.retail.mobile.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.fenretor.utils.CUtils;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.coupon.CouponQRCode;
import diad.client.nfc.INfcListener;
import diad.client.nfc.NfcReceiveBaseActivity;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSLogCouponItem;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.responses.AddToCartOutput;
import diad.client.ws.vscbo.responses.AddToCouponsOutput;
import diad.client.ws.vscbo.responses.DetailedCartContentOutput;
import diad.client.ws.vscbo.responses.GetClientInfoOutput;
import diad.client.ws.vscbo.responses.GetUserInfoOutput;
import diad.client.ws.vscbo.responses.LoginOutput;
import diad.client.ws.vscbo.responses.ProductDetailsOutput;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import diad.client.ws.vscbo.responses.RemoveFromCartOutput;
import diad.client.ws.vscbo.responses.SearchOutput;
import diad.client.ws.vscbo.responses.ShoppingListOutput;

import java.util.List;

/**
 * Acts as its own INfcListener, so tag contents found by the NFC base class are delivered to
 * OnNfcTagFound.
 */
public class ReceiveCouponActivity extends NfcReceiveBaseActivity implements INfcListener {
	/**
	 * Built once in onCreate and reused for every scanned coupon; it stays null when the device
	 * has no NFC adapter.
	 */
	private BLTaskManager _task = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.receivecoupon);
        // Hands this activity to the NFC base class before _adapter is tested below.
        SetNFCParameters(this);
        
		// Without an NFC adapter the status and guide texts are filled in and the activity
		// finishes at once, so no task manager is built and no tag is handled.
		if (_adapter == null) {
			final TextView status = (TextView) findViewById(R.id.nfc_status);
			status.setText(getString(R.string.nfc_not_available));
			final TextView guide = (TextView) findViewById(R.id.nfc_guide);
			guide.setText(getString(R.string.nfc_not_only_qr_code_guide_on_receiver));
			finish();
		} else {
		
        // The manager lives on the application object and is shared with other activities; it is
        // created only when none exists yet, with debug mode taken from whether the app is
        // debuggable.
        if (((GlobalContainer)getApplication()).getBLMainManager() == null) {
			final boolean debugMode = CUtils.isDebuggable(this);
			((GlobalContainer)getApplication()).setDebugMode(debugMode);
			((GlobalContainer)getApplication()).CreateBLMainManager(GlobalConstants.ServerUrl("http://203.0.113.10:33880"));
		}
		BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
		Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());
		if (c != null) {
			// The language code is compared in lower case, so "hu", "HU", "hun" and "hungarian"
			// all select Hungarian, while any other code, for example "en" or "de", falls back to
			// English.
			if (c.locale.getLanguage().toLowerCase().equals("hu") || c.locale.getLanguage().toLowerCase().equals("hun") || c.locale.getLanguage().toLowerCase().equals("hungarian")) {
				lang = BLCommon.EBLLanguage.EBLL_Hungary;
			} else {
				lang = BLCommon.EBLLanguage.EBLL_English;
			}
		}
		// The task manager reports its results to a new TaskListener and takes the server URL, the
		// manager and the language chosen above.
		_task = new BLTaskManager(new TaskListener(), ((GlobalContainer)getApplication()).getBLMainManager().getServerURL(), ((GlobalContainer)getApplication()).getBLMainManager(), lang);

		// Runs last, after _task has been assigned, because coupon handling calls AddCoupon on it.
		NFCReceiveCallNewIntentManual();
        }
    }
	
	/**
	 * For unrecognised content a non-cancellable dialog asks for another scan; its OK button only
	 * dismisses the dialog, so the activity stays open for the next tag. Recognised content shows
	 * nothing here, because the result dialog comes from OnPostAddCoupon.
	 */
	public void OnNfcTagFound(String content) {
		if (!ReadedNFCOrBarcode(content, WSLogCouponItem.EWSReceivingMode.ERM_NFC, "NFC")) {
			Resources res = getResources();
			AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
	        warningDialog.setTitle(null);
	        warningDialog.setMessage(res.getString(R.string.warning_dialog_coupon_not_found_repeat_scan));
	        warningDialog.setCancelable(false);
	        warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int id) {
	        		
	           }
	        });
	        warningDialog.show();
		}
	}

	// true is valid coupon, false if not valid
	private boolean ReadedNFCOrBarcode(String nfcContent, WSLogCouponItem.EWSReceivingMode receivingMode, String format) {
		// The result only says the text parsed as a coupon QR code; whether the server accepted
		// the coupon is reported later in OnPostAddCoupon.
		boolean recognizedContent = false;
		// Empty content is never parsed and is always logged as an unknown tag.
		if (nfcContent.length() > 0) {
			CouponQRCode couponQRCode = new CouponQRCode();
			// A failed parse sets the object to null, so the single null check below covers both
			// the parse result and the object.
			if (!couponQRCode.FromQRCodeContent(nfcContent))	couponQRCode = null;
			if (couponQRCode != null) {
				// The raw text is sent along with the parsed code, tagged with the NFC receiving
				// mode and the format name "NFC".
				_task.AddCoupon(nfcContent, receivingMode, format, couponQRCode, true);
				recognizedContent = true;
			} else {
				// content of barcode length (13) is not logged as an unknown tag
				if (nfcContent.length() != 13) {
					((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(nfcContent);
				}
			}
		} else {
			((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(nfcContent);
		}
		return recognizedContent;
	}	

	/**
	 * Only defers to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Only the add-coupon callbacks do any work; this screen starts no other task, so the
	 * remaining callbacks are left empty.
	 */
	private class TaskListener implements IBLTaskListener {

		@Override
		public void OnPreAddItem() {
			// nothing to do
		}
		
		@Override
		public void OnPostAddItem(String barcode, AddToCartOutput addToCartOutput, SBasketListItem addedItem, List<WSProductCriteria> productCriterias) {
			// nothing to do
		}
		
		@Override
		public void OnPreRemoveItem() {
			// nothing to do
		}

		@Override
		public void OnPostRemoveItem(String barcode, RemoveFromCartOutput removeFromCartOutput) {
			// nothing to do
		}
		
		@Override
		public void OnPrePay() {
			// nothing to do
		}
		
		@Override
		public void OnPostPay(PurchaseNotificationOutput paymentOutput, DiadBOConstants.EPaymentMode payMode, int newLoyaltyPoints) {
			// nothing to do
		}
		
		@Override
		public void OnPreAddCoupon() {
			// Runs before the coupon is added and resets the shared coupon list on the
			// application-wide manager.
			final BLMainManager blMainManager = ((GlobalContainer)ReceiveCouponActivity.this.getApplication()).getBLMainManager();
			blMainManager.InitCouponList(false);
		}
		
		@Override
		public void OnPostAddCoupon(String barcode, SCoupon coupon, SBasketListItem relatedBasketListItem, DiadBOConstants.EResponseStatus resultCode) {
			Resources res = getResources();
			// A non-null coupon means it was saved; OK clears the online state, opens
			// TSWelcomeActivity and finishes this activity, so a back press does not return here.
			if (coupon != null) {
				AlertDialog.Builder warningDialog = new AlertDialog.Builder(ReceiveCouponActivity.this);
				warningDialog.setTitle(null);
				warningDialog.setMessage(res.getString(R.string.warning_dialog_coupon_saved));
				warningDialog.setCancelable(false);
				warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((GlobalContainer)getApplication()).setOnlineState(false);
						final Intent welcomeIntent = new Intent(ReceiveCouponActivity.this, TSWelcomeActivity.class); 
						startActivity(welcomeIntent);
						ReceiveCouponActivity.this.finish();
					}
				});
				warningDialog.show();
			}
			else {
				// A null coupon shows a communication error when resultCode is
				// ERS_COMMUNICATION_ERROR, and otherwise the not-found text. OK keeps the activity
				// open for a rescan, while Cancel finishes it.
				AlertDialog.Builder dialog = new AlertDialog.Builder(ReceiveCouponActivity.this);
				dialog.setTitle(res.getString(R.string.warning_dialog_warning));
				if (resultCode == DiadBOConstants.EResponseStatus.ERS_COMMUNICATION_ERROR)	dialog.setMessage(res.getString(R.string.communication_error));
				else	dialog.setMessage(res.getString(R.string.warning_dialog_coupon_not_found_repeat_scan));
				dialog.setCancelable(false);
				dialog.setPositiveButton(res.getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		           }
				});
				dialog.setNegativeButton(res.getString(R.string.warning_dialog_cancel), new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int id) {
		        		ReceiveCouponActivity.this.finish();
		           }
		        });
				dialog.show();
			}
		}
		
		@Override
		public void OnPreUseCoupon() {
			// nothing to do
		}
		
		@Override
		public void OnPostUseCoupon(AddToCouponsOutput useCouponsOutput, SCoupon tryCoupon, boolean accepted, boolean wasSomethingError) {
			// nothing to do
		}
		
		@Override
		public void OnPreDownloadBasketContent() {
			// nothing to do
		}
		
		@Override
		public void OnPostDownloadBasketContent(DetailedCartContentOutput detailedCartContentOutput, Integer cmd) {
			// nothing to do
		}
		
		@Override
		public void OnPreDownloadShoppingList() {
			// nothing to do
		}
		
		@Override
		public void OnPostDownloadShoppingList(ShoppingListOutput shoppingListOutput, boolean showList) {
			// nothing to do
		}

		@Override
		public void OnPreLogout() {
			// nothing to do
		}

		@Override
		public void OnPostLogout(PurchaseNotificationOutput logoutOutput) {
			// nothing to do
		}
		
		@Override
		public void OnPreCancelPaymentProgress() {
			// nothing to do
		}

		@Override
		public void OnPostCancelPaymentProgress() {
			// nothing to do
		}
		
		@Override
		public void OnPreSuccessfuliChecquePayment() {
		}

		@Override
		public void OnPostSuccessfuliChecquePayment(int newLoyaltyPoints) {
		}
		
		@Override
		public void OnPreGetClientInfo() {
			// nothing to do
		}

		@Override
		public void OnPostGetClientInfo(GetClientInfoOutput getClientInfoOutput) {
			// nothing to do
		}

		@Override
		public void OnPreGetUserInfo() {
			// nothing to do
		}

		@Override
		public void OnPostGetUserInfo(GetUserInfoOutput getUserInfoOutput, String userNameInLanguageOrder) {
			// nothing to do
		}

		@Override
		public void OnPreLogin() {
			// nothing to do
		}

		@Override
		public void OnPostLogin(LoginOutput loginOutput, BLMainManager.ELoginErrorCode loginErrorCode) {
			// nothing to do
		}

		@Override
		public void OnPreSearch() {
			// nothing to do
		}

		@Override
		public void OnPostSearch(SearchOutput searchOutput) {
			// nothing to do
		}

		@Override
		public void OnPreGetProductDetails() {
			// nothing to do
		}

		@Override
		public void OnPostGetProducctDetails(ProductDetailsOutput productDetailsOutput) {
			// nothing to do
		}
	}
}
