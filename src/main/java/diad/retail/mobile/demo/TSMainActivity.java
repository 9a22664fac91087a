/*
 * Shopping-basket screen: it shows the basket contents, the totals and a recommendation panel, and
 * turns barcode scans, NFC tags, button presses and list-item events into calls on a
 * BLTaskManager. The task manager reports back through the TaskListener passed to it. Its OnPre
 * events queue a shared waiting dialog through message handlers, and its OnPost events rebuild the
 * basket list, update the price and item-count labels, hide the dialog and open any follow-up
 * dialog or screen. Payment is a chain: a basket refresh with the payment flag opens the pay-mode
 * selector, an optional PIN and save-list question lead to Pay, and its result either builds an
 * XML bill for the mobile payment library or opens the result screen. Coupons go from a scanned QR
 * code through a save dialog to AddCoupon and UseCoupon, with the product they apply to kept in a
 * field between those calls.
 */
package diad.retail.mobile.demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretor.conversions.CString;
import com.google.zxing.client.android.CaptureActivity;

import diad.client.bl.BLCommon.EBLLanguage;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLMainManager.ELoginErrorCode;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.bl.elements.SRelatedCoupon;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.coupon.CouponQRCode;
import diad.client.nfc.INfcListener;
import diad.client.nfc.NfcReceiveBaseActivity;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.DiadBOConstants.EPurchaseNotificationResult;
import diad.client.ws.vscbo.DiadBOConstants.EResponseStatus;
import diad.client.ws.vscbo.elements.WSEInvoiceResponse;
import diad.client.ws.vscbo.elements.WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace;
import diad.client.ws.vscbo.elements.WSLogCouponItem.EWSReceivingMode;
import diad.client.ws.vscbo.elements.WSProduct;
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
import diad.retail.mobile.demo.gcm.GCM;
import diad.retail.mobile.demo.gui.TSComponentRecommendationList;
import diad.retail.mobile.demo.gui.TSComponentShoppingBasketList;
import diad.retail.mobile.demo.gui.TSInterfaceBasketListItemEvents;
import diad.retail.mobile.demo.gui.TSInterfaceRecommendationListItemEvents;
import diad.retail.mobile.demo.profile.CProfile;
import diad.retail.mobile.demo.settings.SettingsActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import melvofen.mobilpay.MobilPaymentLibrary;

/**
 * Besides the basket UI, the activity passes itself to SetNFCParameters from onCreate when online,
 * and receives tag contents through OnNfcTagFound, which feeds the same recognition path as camera
 * scans.
 */
public class TSMainActivity
	extends NfcReceiveBaseActivity
	implements INfcListener
{
	/**
	 * Bit flag carried in the cmd argument of DownloadBasketContent and tested with a bitwise AND
	 * in OnPostDownloadBasketContent: cmd 0 gives 0 & 1 = 0 and only refreshes the basket, while
	 * cmd 1 gives 1 & 1 = 1 and also opens the payment mode selector.
	 */
	private static final int _TASK_FLAG_START_PAYMENT = 1;
	
	/**
	 * Default shared preferences, loaded in onCreate and written in OnPostPay with the basket ID
	 * of the last successful payment; it stays null when onCreate takes the restart path.
	 */
	private SharedPreferences _settings;
	
	/**
	 * The one progress dialog shared by every background operation. Only ShowWaitingDialogHandler
	 * creates it and only HideWaitingDialogHandler clears it, so a non-null value means a dialog
	 * was shown and not yet hidden; post handlers switch its text to the refresh message while
	 * they rebuild the list.
	 */
	private ProgressDialog _waitingDialog = null;
	
	/**
	 * Both list components are recreated by every InitLayer call and placed into freshly emptied
	 * scroll views, so no code should keep an older instance after the layout is inflated again.
	 */
	private TSComponentShoppingBasketList _componentShoppingBasketList = null;
	private TSComponentRecommendationList _componentRecommendationList = null;

	/**
	 * Created once in onCreate with the server URL and BLMainManager of the application; every
	 * basket, coupon, payment and logout request goes through it, and its results come back to the
	 * TaskListener given to its constructor.
	 */
	private BLTaskManager _task = null;
	
	/**
	 * Set by OnPostPay before any pay result screen is shown; ShowPayResultDialogWithoutHandler
	 * reads the cart lines, discounted sum and basket ID from it and falls into its catch branch
	 * if it is still null.
	 */
	private PurchaseNotificationOutput _paymentOutputBeforePaying = null;
	
	///////////////////////////////
	///  Overrided UI Handlers  ///
	///////////////////////////////
	private Handler ShowWaitingDialogHandler = new Handler()
	{
		// Shows the waiting dialog, taking the title and message as string resource IDs from
		// msg.arg1 and msg.arg2. The handler is created during activity construction without a
		// Looper argument, so it runs on the main thread and background code can post to it while
		// the dialog is only touched on the UI thread.
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				Resources res = getResources();
				// A show request while a dialog is already up is ignored, so overlapping
				// operations share one dialog rather than stacking several, and its text stays
				// that of the first request.
				if( _waitingDialog == null )
				{
					// The last two arguments make the spinner indeterminate and let the user
					// cancel the dialog.
					_waitingDialog = ProgressDialog.show(TSMainActivity.this,
														 res.getString(msg.arg1),
														 res.getString(msg.arg2),
														 true,
														 true);
				}
			}
			catch (Exception e)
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
				// Nulling the field after dismiss lets the next show request create a fresh
				// dialog; a hide request with nothing shown does nothing, which the post handlers
				// rely on since several send a hide message on every path.
				if( _waitingDialog != null )
				{
					_waitingDialog.dismiss();
					_waitingDialog = null;
				}
			}
			catch (Exception e)
			{
			}
    		
			super.handleMessage(msg);
		}
	};
	
	private Handler ShowCouponAcceptDialogHandler = new Handler()
	{
		// Kept on the handler rather than per message, so the ready button of a shown dialog reads
		// whatever the latest message stored here.
		private Dialog _dialog;
		private boolean _refreshNeed = false;
		
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				Resources res = getResources();
				
				// The Bundle keys read below are the ones ShowCouponAcceptDialog fills; a missing
				// string key yields null, the length check throws, and the surrounding catch
				// leaves the dialog unshown.
				_refreshNeed = msg.getData().getBoolean("BASKET_REFRESH_NEED");
				
				_dialog = new Dialog(TSMainActivity.this);
		        
				_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				_dialog.setContentView(R.layout.coupon_accept);
				
				TextView tvResultText = (TextView)_dialog.findViewById(R.id.couponaccept_tvResultText);
				tvResultText.setText(msg.getData().getString("RESULT_TEXT"));
				
				TextView tvDiscountValue = (TextView)_dialog.findViewById(R.id.couponaccept_tvDiscountValue);
				TextView tvDiscountValueSavings = (TextView)_dialog.findViewById(R.id.couponaccept_tvDiscountValueSavings);
				String msgStr = msg.getData().getString("DISCOUNT_VALUE");
				// An empty DISCOUNT_VALUE hides both the value and its savings label; a rejected
				// coupon sends empty strings for all three price fields, leaving only the result
				// text visible.
				if( msgStr.length() > 0 )
				{
					tvDiscountValue.setText(msgStr);
				}
				else
				{
					tvDiscountValue.setVisibility(View.GONE);
					tvDiscountValueSavings.setVisibility(View.GONE);
				}
				
				TextView tvNewPriceText = (TextView)_dialog.findViewById(R.id.couponaccept_tvNewPriceText);
				msgStr = msg.getData().getString("NEWPRICE_TEXT");
				if( msgStr.length() > 0 )
				{
					tvNewPriceText.setText(msgStr);
				}
				else
				{
					tvNewPriceText.setVisibility(View.GONE);
				}
				
				TextView tvNewPriceValue = (TextView)_dialog.findViewById(R.id.couponaccept_tvNewPriceValue);
				msgStr = msg.getData().getString("NEWPRICE_VALUE");
				if( msgStr.length() > 0 )
				{
					tvNewPriceValue.setText(msgStr);
				}
				else
				{
					tvNewPriceValue.setVisibility(View.GONE);
				}
				
				// Not cancelable, so the dialog closes only through the ready button and its
				// listener always runs.
				_dialog.setCancelable(false);					
				
				Button button = (Button)_dialog.findViewById(R.id.couponaccept_bReady);
				button.setOnClickListener(new View.OnClickListener()
				{
        			 public void onClick(View v)
        			 {
        				 // Close dialog box
        				 _dialog.dismiss();
        				 // When the message asked for it, the basket is downloaded again with
        				 // command 0, which refreshes the list without starting payment.
        				 if( _refreshNeed )
        				 {
        					 _task.DownloadBasketContent(0);
        				 }
        			 }
        		}
        	);
								
				_dialog.show();
			}
			catch (Exception e)
			{			
			}
			
			super.handleMessage(msg);
		}
	};
			
	/**
	 * Copy of the basket product that the next coupon use relates to. OnPostAddItem and
	 * OnPostAddCoupon set or clear it, and OnPostUseCoupon writes the discounted price into it and
	 * shows the accept dialog only when it is non-null.
	 */
	private WSProduct _relatedProductToUsedCoupon = null;
	
	//////////////////////////
	///  Extra Procedures  ///
	//////////////////////////
	private void ShowCouponAcceptDialog(boolean accepted, SCoupon coupon, WSProduct relatedProduct)
	{
    	// Fills a Bundle with the texts for ShowCouponAcceptDialogHandler and posts it, so the
    	// dialog is built on the main thread. An accepted coupon yields a result line, a discount
    	// and the new price; a rejected one yields only the result line.
    	Resources res = getResources();
    	Message msg = new Message();
    	Bundle data = new Bundle();
    	
    	if( accepted )
    	{
    		data.putString("RESULT_TEXT", res.getString(R.string.couponaccept_accepted_before_product_name)+" "+relatedProduct.title+" "+res.getString(R.string.couponaccept_accepted_after_product_name));
    		
    		// A * discount type holds a price multiplier, shown as a percentage off: a value of
    		// 0.8 gives 100 - 100 × 0.8 = 20, formatted by CString and followed by the discount
    		// unit.
    		if( coupon.details.discountType.equals("*") )
    		{
    			data.putString("DISCOUNT_VALUE", CString.ToString(new BigDecimal(100).subtract(new BigDecimal(100).multiply(coupon.details.discountValue)), 0, ",")+" "+res.getString(R.string.discount_unit));
    		}
    		else
    		{
    			// Any other discount type is shown as an amount off: the formatted value replaces
    			// %s in the currency template, with a minus sign in front.
    			String price = CString.ToString(coupon.details.discountValue, 0, ",");
    			data.putString("DISCOUNT_VALUE", "-"+res.getString(R.string.currency).replace("%s", price));
    		}
    		
    		data.putString("NEWPRICE_TEXT", res.getString(R.string.couponaccept_newprice_text_before_product_name)+" "+relatedProduct.title+" "+res.getString(R.string.couponaccept_newprice_text_after_product_name));
    		// For * and - coupons OnPostUseCoupon has already written the discounted price into
    		// calculatedPrice, so this line shows the price after the discount.
    		String price = CString.ToString(relatedProduct.calculatedPrice, 0, ",");
    		data.putString("NEWPRICE_VALUE", res.getString(R.string.currency).replace("%s", price));
    		
    		data.putBoolean("BASKET_REFRESH_NEED", false);
    	}
    	else
    	{
    		// Without a product title the sentence is built around a question mark, so the
    		// rejection text still reads as a whole sentence.
    		if( relatedProduct.title.length() > 0 )
    		{
    			data.putString("RESULT_TEXT", res.getString(R.string.couponaccept_rejected_before_product_name)+" "+relatedProduct.title+" "+res.getString(R.string.couponaccept_rejected_after_product_name));
    		}
    		else
    		{
    			data.putString("RESULT_TEXT", res.getString(R.string.couponaccept_rejected_before_product_name)+" ? "+res.getString(R.string.couponaccept_rejected_after_product_name));
    		}
    		
    		data.putString("DISCOUNT_VALUE", "");
    		data.putString("NEWPRICE_TEXT", "");
    		data.putString("NEWPRICE_VALUE", "");
    		
    		data.putBoolean("BASKET_REFRESH_NEED", false);
    	}
    	
    	msg.setData(data);
		
		// sendMessage only queues the message; the dialog appears once the current main-thread
		// work, such as the rest of OnPostUseCoupon, has finished.
		ShowCouponAcceptDialogHandler.sendMessage(msg);
	}

	private void ShowCouponSavingDialog(String content, EWSReceivingMode receivingMode, String format, CouponQRCode couponQRCode)
	{
		// Starts the background task that looks up the coupon and its image before the save dialog
		// appears; the string passed to execute is not read, the task gets its inputs through its
		// constructor.
		CShowCouponSavingDialogTask showCouponSavingDialogTask = new CShowCouponSavingDialogTask(content, receivingMode, format, couponQRCode);
		showCouponSavingDialogTask.execute("");
	}
	
	private void ShowPayResultDialogWithoutHandler(EPurchaseNotificationResult purchaseNotificationResult,
												  EResponseStatus responseStatus,
												  int newPointsValue,
												  DiadBOConstants.EPaymentMode payMode)
	{
		// The language is applied before getResources is called, so the result texts and the extra
		// keys come from the chosen locale.
		SettingsActivity.setLanguage(this);
		Resources res = getResources();
		int itemCount = 0;
		int totalValueInteger = 0;
		int totalValueFraction = 0;
		int securityCode = 0;
		try
		{
			// Item count is the sum of quantities over all cart lines, so lines with 2, 1 and 3
			// units give 6; a missing part of the stored payment output throws and lands in the
			// catch branch.
			for( int i=0; i < _paymentOutputBeforePaying.detailedCartContentOutput.cartContent.size(); i++ )
			{
				itemCount += _paymentOutputBeforePaying.detailedCartContentOutput.cartContent.get(i).quantity;
			}
			  
			// intValue drops the fraction, so a discounted sum of 1234.56 gives 1234.
			totalValueInteger = _paymentOutputBeforePaying.detailedCartContentOutput.sumDiscountCash.intValue();
			totalValueFraction = _paymentOutputBeforePaying.detailedCartContentOutput.sumDiscountCash.remainder(BigDecimal.ONE).intValue();
			
			// The basket ID must parse as an int; a non-numeric ID throws NumberFormatException
			// and the catch branch sends a failure screen with zeroed totals and code.
			securityCode = Integer.parseInt(_paymentOutputBeforePaying.basketID);
			if( responseStatus == EResponseStatus.ERS_OK )
			{
				// Only ERS_OK together with EPNR_OK counts as success; ERS_OK with any other
				// notification result shows the unknown error text.
				if( purchaseNotificationResult == EPurchaseNotificationResult.EPNR_OK )
				{
					// payment succesful
					Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), true);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_payment_was_successful));
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), totalValueInteger);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), totalValueFraction);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), securityCode);							
					
					// save for pay Mode selector
	    			SharedPreferences sp = getSharedPreferences( "lastPayMode", 0 );
	    			// The mode is stored by its enum name in a private preferences file that is
	    			// also named lastPayMode, separate from the default preferences held in
	    			// _settings.
	    			sp.edit().putString("lastPayMode", payMode.toString() ).commit();
					
					// Only the success screen is started for a result; its return in
					// onActivityResult logs in again and closes this activity, whereas every
					// failure screen returns to the basket.
					startActivityForResult(payResultIntent, R.id._INTENT_PAY_RESULT_EXIT_REQUEST_CODE);				
				}
				else
				{							
					// payment didn't successful
					Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), false);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_unknown_error));
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), totalValueInteger);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), totalValueFraction);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), securityCode);							
					
					startActivity(payResultIntent);
				}
			}
			else
			{
				// With a status other than OK, a communication error takes precedence over the
				// notification result; for any other status the notification result picks the
				// text, checked in this order: not enough loyalty points, bad loyalty PIN,
				// EPNR_USER_BO_NOT_AVALABLE, anything else.
				if( responseStatus == EResponseStatus.ERS_COMMUNICATION_ERROR )
				{							
					Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), false);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_communication_error));
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), totalValueInteger);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), totalValueFraction);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
					payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), securityCode);							
					
					startActivity(payResultIntent);
				}
				else
				{
					if( purchaseNotificationResult == EPurchaseNotificationResult.EPNR_NOT_ENOUGH_LOYALTY_POINT )
					{
						Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
						payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), false);
						payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_you_dont_have_enough_loyalty_points));
						payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
						payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), totalValueInteger);
						payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), totalValueFraction);
						payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
						payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), securityCode);							
						
						startActivity(payResultIntent);
					}
					else
					{
						if( purchaseNotificationResult == EPurchaseNotificationResult.EPNR_BAD_LOYALTY_PIN )
						{
							Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
							payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), false);
							payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_bad_loyalty_pin));
							payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
							payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), totalValueInteger);
							payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), totalValueFraction);
							payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
							payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), securityCode);							
							
							startActivity(payResultIntent);
						}
						else
						{
							// EPNR_USER_BO_NOT_AVALABLE is shown with the same communication error
							// text as a failed connection.
							if( purchaseNotificationResult == EPurchaseNotificationResult.EPNR_USER_BO_NOT_AVALABLE )
							{
								// that is communication error between ClientBO and UserBO
								Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), false);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_communication_error));
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), totalValueInteger);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), totalValueFraction);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), securityCode);							
								
								startActivity(payResultIntent);
							}
							else
							{							
								Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), false);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_unknown_error));
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), totalValueInteger);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), totalValueFraction);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
								payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), securityCode);							
								
								startActivity(payResultIntent);
							}
						}
					}								
				}
			}
		}
		catch (Exception e)
		{
			// Reached on any exception above, for example a missing payment output or a
			// non-numeric basket ID; itemCount keeps whatever was summed before the failure, while
			// totals and code are sent as 0.
			Intent payResultIntent = new Intent(TSMainActivity.this, TSPayResultActivity.class);
			payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL), false);
			payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS), res.getString(R.string.ts_unknown_error));
			payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_ITEM_COUNT), itemCount);
			payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER), 0);
			payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION), 0);
			payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS), newPointsValue);
			payResultIntent.putExtra(res.getString(R.string._PAY_RESULT_SECURITY_CODE), 0);							
			
			startActivity(payResultIntent);
		}			
	}
	
	private void QuestionToSavingShoppingListAndPay(final DiadBOConstants.EPaymentMode payMode, final String pin)
	{
    	// Get shopping List is empty
    	boolean IsShoppingListEmpty = ((GlobalContainer)getApplication()).getBLMainManager().IsShoppingListEmpty();
    	
    	// Pays at once when the shopping list is empty; otherwise asks first and the answer
    	// becomes the third Pay argument, Yes passing true and No passing false. The dialog cannot
    	// be cancelled, so one of the two buttons always triggers Pay.
    	if( !IsShoppingListEmpty )
    	{
    		// Ask whether the shopping list should be saved, then pay
    		Resources res = getResources();
    		AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
    		warningDialog.setTitle(null);
			warningDialog.setMessage(res.getString(R.string.warning_dialog_would_you_like_to_save_your_shopping_list));
			warningDialog.setCancelable(false);
				    			
			warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_yes),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													_task.Pay(payMode, pin, true);
												}
											}
										   );
			warningDialog.setNegativeButton(res.getString(R.string.warning_dialog_no),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													_task.Pay(payMode, pin, false);
												}
											}
										   );			    		
		
			warningDialog.show();
    	}
    	else
    	{
    		_task.Pay(payMode, pin, false);				    		
    	}
	}
	
	private void ShowConnectedItems()
	{
		// Refills the recommendation panel. Login recommendations take priority whenever that list
		// is non-empty; only when it is empty are the connected products of the selected basket
		// item used, and with neither the panel is cleared and the no-recommendations label is
		// shown.
		Resources res = getResources();

    	try
    	{
    		// When a waiting dialog is up, its text is switched to the refresh message while the
    		// panel is rebuilt.
    		if( _waitingDialog != null )
    		{
    			_waitingDialog.setMessage(res.getString(R.string.waiting_dialog_refresh));
    		}
			
			boolean empty = true;			
			
			// Get user recommended product from login info
			List<WSProduct> toUserRecommendedProduct = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().toUserRecommendedProduct;	
			if( toUserRecommendedProduct.size() > 0 )
			{
				// rebuild recommendation list
				_componentRecommendationList.RebuildRecommendationList(toUserRecommendedProduct);

				empty = false;
			}
			else
			{
				// connected table of products?
				SBasketListItem item = _componentShoppingBasketList.GetSelectedItem();
				if( item != null )
				{
					if( item.product.connectedProducts.size() > 0 )
					{
						// rebuild recommendation list
						_componentRecommendationList.RebuildRecommendationList(item.product.connectedProducts);
						
						empty = false;
					}
				}
			}
    		
			TextView tvNoRecommendations = (TextView)findViewById(R.id.ts_shopping_basket_tvNoRecommendations);
			
			// An empty list is passed instead of leaving the old entries, so recommendations from
			// a previously selected item disappear.
			if( empty )
			{
				List<WSProduct> emptyProdudts = new ArrayList<WSProduct>();
				_componentRecommendationList.RebuildRecommendationList(emptyProdudts);
					
				tvNoRecommendations.setVisibility(View.VISIBLE);
			}
			else
			{
				tvNoRecommendations.setVisibility(View.GONE);
			}
    	}    
    	catch (Exception e)
    	{
    	}
	}
	
	/**
	 * Builds the basket screen on the current layout and ends by starting a basket download with
	 * command 0. It runs from onCreate and again after every return from the payment activity
	 * right after setContentView, which is why each scroll view is emptied before its new
	 * component is added.
	 */
	public void InitLayer()
	{
		Resources res = getResources();
		
		TextView tvNoContentListItems = (TextView)findViewById(R.id.ts_shopping_basket_tvNoContentListItems);
		tvNoContentListItems.setVisibility(View.INVISIBLE);
		
		ScrollView svRecommendation = (ScrollView)findViewById(R.id.ts_shopping_basket_svRecommendationsListItems);
		svRecommendation.removeAllViews();
		_componentRecommendationList = new TSComponentRecommendationList(svRecommendation,
																	 	 new ArrayList<WSProduct>(),
																	 	 new RecommendationListItemEvents(this))
		;
		svRecommendation.addView(_componentRecommendationList);
		
		ScrollView svBasket = (ScrollView)findViewById(R.id.ts_shopping_basket_svBasketContentListItems);
		svBasket.removeAllViews();
		
		// set height dymamically
		float heightPixels = getResources().getDisplayMetrics().heightPixels;
		// Basket height is a fraction of the screen height: 480 px gives 480 × 0.2999 ≈ 143, 800
		// px gives 800 × 0.3666 ≈ 293, and any other height, such as 1280 px, uses 0.4666 and
		// gives 597 after the int cast truncates.
		float percent = (float) 0.4666; // default ratio, 480 and 800 pixel high screens have their own
		if( heightPixels == 480 )
		{
			percent = (float) 0.2999;
		}
		else
		{
			if( heightPixels == 800 )
			{
				percent = (float) 0.3666;
			}
		}
		float preferredHeight = heightPixels * percent;
		svBasket.getLayoutParams().height = (int)preferredHeight;
		
		_componentShoppingBasketList = new TSComponentShoppingBasketList(svBasket, new BasketListItemEvents(this)); 		
		svBasket.addView(_componentShoppingBasketList);
		
		Button ibPayItem = (Button)findViewById(R.id.ts_shopping_basket_bBuy);
    	// Buy and search need the server, so offline they are disabled instead of wired; coupon,
    	// shopping list and scan buttons get listeners in both states.
    	if( ((GlobalContainer)getApplication()).getOnlineState() )
    	{
    		ibPayItem.setOnClickListener(new MainButtonsListener());
    	}
    	else
    	{
    		ibPayItem.setEnabled(false);
    	}
    	
    	Button ibSearchItem = (Button)findViewById(R.id.ts_shopping_basket_bSearch);
    	if( ((GlobalContainer)getApplication()).getOnlineState() )
    	{
    		ibSearchItem.setOnClickListener(new MainButtonsListener());
    	}
    	else
    	{
    		ibSearchItem.setEnabled(false);
    	}

    	Button ibCoupon = (Button)findViewById(R.id.ts_shopping_basket_bCoupon);
   		ibCoupon.setOnClickListener(new MainButtonsListener());

    	Button ibListItem = (Button)findViewById(R.id.ts_shopping_basket_bShoppingList);
   		ibListItem.setOnClickListener(new MainButtonsListener());

    	Button ibReaBarcode = (Button)findViewById(R.id.ts_shopping_basket_bReadBarcode);
   		ibReaBarcode.setOnClickListener(new MainButtonsListener());

    	Button ibSearch = (Button)findViewById(R.id.ts_shopping_basket_bSearch);
    	ibSearch.setOnClickListener(new MainButtonsListener());
		
    	TextView tvTotalPriceValue = (TextView)findViewById(R.id.ts_shopping_basket_tvTotalPriceValue);
		// Until the first download finishes, the price and item count show a dash in their %s
		// placeholders.
		tvTotalPriceValue.setText(res.getString(R.string.currency).replace("%s","-"));

		TextView tvItemsCount = (TextView)findViewById(R.id.ts_shopping_basket_tvItemsLabel);
		tvItemsCount.setText(res.getString(R.string.ts_items).replace("%s","-"));
		
    	// download basket content
		_task.DownloadBasketContent(0);
	}
	
	///////////////////////////
	///  Class Life Cycles  ///
	///////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
    	// Without a BLMainManager nothing on this screen can work, so the app restarts at its
    	// start activity, clearing the activities above it, and this one finishes without building
    	// any layout.
    	if( (((GlobalContainer)getApplication()).getBLMainManager() == null) )
    	{
        	Intent restartIntent = new Intent(TSMainActivity.this, TSStartAppActivity.class);
        	restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	
        	startActivity(restartIntent);
        	finish();
    	}
    	else
    	{			
    		setContentView(R.layout.ts_shopping_basket);
    		
    		// NFC tag reading is set up only while online.
    		if( ((GlobalContainer)getApplication()).getOnlineState() )
    		{
    			SetNFCParameters(this);
    		}
    		
    		_settings = PreferenceManager.getDefaultSharedPreferences(this);
    		EBLLanguage lang = EBLLanguage.EBLL_English;
    		
    		// Hungarian is chosen when the device language code is hu, hun or hungarian in any
    		// letter case; every other language falls back to English for the task manager.
    		Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());
    		if( c != null )
    		{
    			if( c.locale.getLanguage().toLowerCase().equals("hu") || c.locale.getLanguage().toLowerCase().equals("hun") || c.locale.getLanguage().toLowerCase().equals("hungarian") )
    			{
					lang = EBLLanguage.EBLL_Hungary;
    			}
    			else
    			{
    				lang = EBLLanguage.EBLL_English;
    			}
    		}
    		
    		// _task must exist before InitLayer runs, because InitLayer already calls
    		// DownloadBasketContent on it.
    		_task = new BLTaskManager(new TaskListener(), ((GlobalContainer)getApplication()).getBLMainManager().getServerURL(), ((GlobalContainer)getApplication()).getBLMainManager(), lang);
    		
    		InitLayer();
    		
    		// Clicking the title area closes this screen
    		View mainMenuButton = findViewById(R.id.ts_shopping_basket_rlTop);
    		// A tap on the top bar finishes the activity without setting a result.
    		mainMenuButton.setOnClickListener(new OnClickListener()
    		{
    			public void onClick(View view)
    			{
    				finish();
    			}
    		});
    	}
	}

	/**
	 * Dispatches returns from child activities by request code. Every branch runs inside one
	 * catch-all, so a malformed result, such as a missing extra or a bad index, ends the dispatch
	 * without any message. The literal 666 block is tested on its own, before the else-if chain
	 * that starts at the scan code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		try
		{
			//pay mobil check
			if (requestCode == 666)
			{
				// On success the layout is rebuilt, which also starts a refresh download, and the
				// task manager is told the payment completed; the listener's
				// OnPostSuccessfuliChecquePayment then opens the result screen and clears the
				// basket.
				if (resultCode == RESULT_OK)
				{
					setContentView(R.layout.ts_shopping_basket);
					InitLayer();
					
					_task.SuccessfuliChecquePayment();
				}
				else if (resultCode == Integer.MAX_VALUE)
				{
					// A result code of Integer.MAX_VALUE rebuilds the layout, cancels the payment
					// in progress and shows a failure screen for EPM_DIGICSEKK with -1 loyalty
					// points; any other code rebuilds and cancels without a result screen.
					setContentView(R.layout.ts_shopping_basket);
					InitLayer();					
					
					_task.CancelPaymentProgress();				
					ShowPayResultDialogWithoutHandler(EPurchaseNotificationResult.EPNR_ERROR, EResponseStatus.ERS_ERROR, -1,DiadBOConstants.EPaymentMode.EPM_DIGICSEKK);					
	        	}
				else
				{
					setContentView(R.layout.ts_shopping_basket);
					
					InitLayer();
					
					_task.CancelPaymentProgress();
				}
			}

			//scan
			if( requestCode == R.id._INTENT_SCAN_REQUEST_CODE )
			{
				if( resultCode == RESULT_OK )
				{							
					// The scanner returns the decoded text and its barcode format name in these
					// extras; content that is neither a coupon QR code nor an addable product gets
					// a warning whose OK button only closes it.
					String content = intent.getStringExtra("SCAN_RESULT");
					String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
					
					if( !ReadedNFCOrBarcode(content, EWSReceivingMode.ERM_Camera, format) )
					{    						
						// Show dialog for wrong barcode
						Resources res = getResources();

						AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
						warningDialog.setTitle(null);
						warningDialog.setMessage(res.getString(R.string.warning_dialog_unknown_tag_or_not_found_repeat_scan));
						warningDialog.setCancelable(false);
						warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
														new DialogInterface.OnClickListener()
														{
															public void onClick(DialogInterface dialog, int which)
															{
															}
														}
						);							    		
											
						warningDialog.show();
					}
				}
			}
			
			// return from mode selector
			else if( requestCode == R.id._INTENT_PAYMODE_REQUEST_CODE)
			{
				if (resultCode == RESULT_OK)
		        {
					// valueOf needs an exact enum name; an unknown name throws, the outer catch
					// swallows it and no payment starts.
					DiadBOConstants.EPaymentMode payMode = DiadBOConstants.EPaymentMode.valueOf(intent.getStringExtra("PAY_MODE"));
					// Loyalty payment needs the user's PIN and continues in the PIN branch below;
					// every other mode goes straight to the save-list question with a fixed PIN
					// string.
					if( payMode == DiadBOConstants.EPaymentMode.EPM_LOYALTY )
					{
						// Go to query PIN number
						Intent queryPinIntent = new Intent(TSMainActivity.this, PasswordGetActivity.class);
						startActivityForResult(queryPinIntent, R.id._INTENT_QUERYPIN_FOR_LOYALTY_REQUEST_CODE);
					}
					else
					{
						// Go to dialog to save shopping list
						QuestionToSavingShoppingListAndPay(payMode, "1234");
					}
		        }						
			}

			// return from Pin Getter for pay
			else if( requestCode == R.id._INTENT_QUERYPIN_FOR_LOYALTY_REQUEST_CODE )
			{
				if( resultCode == RESULT_OK )
				{
					// The PIN comes back under a key read from string resources; a null PIN ends
					// the flow without a message.
					String pinCode = intent.getStringExtra(getResources().getString(R.string._PIN));
					if( pinCode != null )
					{						
						// Go to dialog to save shopping list						
						QuestionToSavingShoppingListAndPay(DiadBOConstants.EPaymentMode.EPM_LOYALTY, pinCode);
					}
				}
			}			
			
			// return from coupon dialog
			else if( requestCode == R.id._INTENT_SELECTCOUPON_REQUEST_CODE )
			{
				if (resultCode == RESULT_OK)
				{
					// The index refers to BLMainManager's coupon list; the default -1 makes get
					// throw, which ends the branch silently.
					int couponIndex = intent.getIntExtra("COUPON_INDEX", -1);				// Coupon index
					SCoupon tryCoupon = ((GlobalContainer)getApplication()).getBLMainManager().getCouponList().get(couponIndex);
					// USE_IT applies the coupon to the basket; any other event value parks the
					// coupon in BLMainManager and opens its detail page.
					if( intent.getStringExtra("COUPON_EVENT").equals("USE_IT") )
					{						
						_task.UseCoupon(tryCoupon);
					}
					else
					{
						((GlobalContainer)getApplication()).getBLMainManager().setTemporaryCouponToShowDetail(tryCoupon);
						
			        	Intent couponDetailsIntent = new Intent(TSMainActivity.this, TSCouponPageActivity.class);
						startActivity(couponDetailsIntent);
					}
				}
			}
			// return closing from payment result layer when payment success
			else if (requestCode == R.id._INTENT_PAY_RESULT_EXIT_REQUEST_CODE)
			{
				// Reached only after the success result screen closes, whatever its result code:
				// the user is logged in again with the stored profile and this activity closes
				// with the general close code.
				autoLogin();
				setResult(R.integer._RESULT_GENERAL_CLOSE_CODE);
				finish();
			}  	
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Logs in again with the code of the first stored profile and the string GCM.Register returns,
	 * and reports the app version as versionName, a dot, then versionCode, so a name X with code 7
	 * gives X.7.
	 */
	private void autoLogin()
	{
		CProfile profileHandler = new CProfile(this ,true);		
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		
		GCM gcm = new GCM(this);
		String gcmRegId = gcm.Register(); 
		
		_task.Login(profileHandler.GetProfiles()[0].code, gcmRegId, packageInfo.versionName+"."+packageInfo.versionCode, true, true, true, false);
	}
	
	/**
	 * Asks what to do with the basket before logging out. Yes empties the basket locally, logs out
	 * synchronously through BLMainManager and closes with the general close code; No logs out
	 * through _task, whose OnPostLogout closes the screen only on success; the neutral button
	 * keeps the user here.
	 */
	private void LogoutWithConfirm()
	{
		try
		{
			Resources res = getResources();

			AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
			warningDialog.setTitle(res.getString(R.string.warning_dialog_warning_to_empty_basket));
			warningDialog.setMessage(res.getString(R.string.warning_dialog_keep_content_of_basket));
			warningDialog.setCancelable(false);
				    			
			warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_yes),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													// remove contents of basket
													((GlobalContainer)getApplication()).getBLMainManager().ClearBasketList();
				    								_componentShoppingBasketList.ClearLayout();

													// call ClientBO logout
												    ((GlobalContainer)getApplication()).getBLMainManager().Logout();
												    
												    // show message for successfull exit
												    Toast.makeText(TSMainActivity.this, getResources().getString(R.string.you_exited_toast), Toast.LENGTH_LONG).show();
													
				    								setResult(R.integer._RESULT_GENERAL_CLOSE_CODE);
				    								finish();
												}
											}
										   );
			warningDialog.setNegativeButton(res.getString(R.string.warning_dialog_no),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													// call ClientBO logout
													_task.Logout();
												}
											}
										   );			    		
			warningDialog.setNeutralButton(res.getString(R.string.warning_dialog_cancel),
					   						new DialogInterface.OnClickListener()
					   						{
					   							public void onClick(DialogInterface dialog, int which)
					   							{
					   							}
					   						}
				   					     );			
			
			warningDialog.show();
		}
		catch (Exception ex)
		{
		}
	}
	
	//////////////////////
	///  Method for NF ///
	//////////////////////
	public void OnNfcTagFound(String content)
	{
		// NFC tags go through the same recognition as camera scans, marked as NFC with the NFC
		// format string; unrecognized content gets the same repeat-scan warning.
		if( !ReadedNFCOrBarcode(content, EWSReceivingMode.ERM_NFC, getResources().getString(R.string._CODE_FORMAT_NFC)) )
		{    						
			// Show dialog for wrong barcode
			Resources res = getResources();

			AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
			warningDialog.setTitle(null);
			warningDialog.setMessage(res.getString(R.string.warning_dialog_unknown_tag_or_not_found_repeat_scan));
			warningDialog.setCancelable(false);
			warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
												}
											}
			);							    		
			
			warningDialog.show();
		}
	}
	
	///////////////////
	///  Methods    ///
	///////////////////
	private boolean ReadedNFCOrBarcode(String content, EWSReceivingMode receivingMode, String format)
	{
		// Returns true when the content was passed on, as a coupon QR code or as a product
		// barcode; this does not mean the product exists, since AddItem reports a missing product
		// later through OnPostAddItem. Each false result is logged as an unknown tag and the
		// caller shows a warning.
		boolean recognizedContent = false;
		
		if( content.length() > 0 )
		{
			// Try to decrypt qr coupon code
			CouponQRCode couponQRCode = new CouponQRCode();
			// QR parsing is tried first, so content that parses as a coupon code is never treated
			// as a product barcode.
			if( !couponQRCode.FromQRCodeContent(content) )
			{
				couponQRCode = null;
			}
			
			// Try to match in coupon list
			if( couponQRCode != null )
			{
				recognizedContent = true;
				
				// Show Coupon Dialog
				ShowCouponSavingDialog(content, receivingMode, format, couponQRCode);
			}
			else
			{
				// Only 13-character content goes to AddItem, and only while online; 12- or
				// 14-character content, or any content while offline, is logged as unknown.
				if( (content.length() == 13) && (((GlobalContainer)getApplication()).getOnlineState()) )
				{
					// add item to shopping List
					_task.AddItem(content, format);
					
					recognizedContent = true;
				}
				else
				{
					// Wrong content
					((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(content);
				}
			}
		
		}
		else
		{
			// Wrong content
			((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().UnknownTagReaded(content);
		}
		
		return recognizedContent;		
	}
	
	//////////////////////
	// Inner Classes    //
	//////////////////////
	public class BasketListItemEvents
		implements TSInterfaceBasketListItemEvents
	{
		/**
		 * Receives row events from the basket list component; each item index refers to the
		 * component's own item list.
		 */
		private Context _context;
		
		//--- Contsructor
		public BasketListItemEvents(Context context)
		{
			_context = context;
		}
		
		//--- Events
		public void onOpenDetailsOfItemEvent(int itemIndex)
		{
			// Product details open through a separate task that drives the shared waiting-dialog
			// handlers.
			SBasketListItem item = _componentShoppingBasketList.GetAllItem().get(itemIndex);
			if( item != null )
			{
				CShowProductDetailsTask showProductDetailsTask = new CShowProductDetailsTask(item, TSMainActivity.this, ShowWaitingDialogHandler, HideWaitingDialogHandler);
				showProductDetailsTask.execute("");
	        }
		}

		public void onPlusMinusItemEvent(int itemIndex, int plusMinusCount)
		{
			SBasketListItem item = _componentShoppingBasketList.GetAllItem().get(itemIndex);
			if( item != null )
			{
				// A negative count removes one unit, but only while the item still has units; a
				// positive count adds one unit by barcode, marked as user-entered; zero does
				// nothing. Either call refreshes the basket through the matching OnPost event.
				if( plusMinusCount < 0 )
				{
					if( item.productCount > 0 )
					{
						_task.RemoveItem(item.product.barcode, BLTaskManager.ERemoveItemCount.ERIC_One);
					}
				}
				else
				{
					if( plusMinusCount > 0 )
					{
						_task.AddItem(item.product.barcode, getResources().getString(R.string._CODE_FORMAT_USER_ENTER));
					}
				}
	        }
		}
		
		public void onSelectItemEvent(int itemIndex, boolean needRefresh)
		{
			// The recommendation panel is refilled only when the component asks for it.
			if (needRefresh)
			{
				ShowConnectedItems();
			}
		}
	}

	/** Event handler class for connected items buttons */
	public class RecommendationListItemEvents
		implements TSInterfaceRecommendationListItemEvents
	{
		private Context _context;  // Shows this context (this list belongs to this context)
		
    	/** Constructor */
    	public RecommendationListItemEvents(Context context)
    	{
    		_context = context;
    	}
    	
    	/** Open details event for connected item */
    	public void onOpenDetailsOfItemEvent(WSProduct item)
    	{
    		// A recommended product has no basket entry, so it is wrapped as a one-unit basket
    		// item to reuse the details task; the click is then logged with the product barcode.
    		SBasketListItem blItem = new SBasketListItem(item, 1, false);
    		if( blItem != null )
			{
    			CShowProductDetailsTask showProductDetailsTask = new CShowProductDetailsTask(blItem, TSMainActivity.this, ShowWaitingDialogHandler, HideWaitingDialogHandler);
    			showProductDetailsTask.execute("");
    			
				((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().ConnectedProductClicked(item.barcode);
			}
    	}

    	/** Add to Shopping List event for connected item */
    	public void onAddItemToShoppingListEvent(WSProduct item)
    	{
    		// add selected recommended product to shopping list
    		CRecommendedProductAddToShoppingListTask task = new CRecommendedProductAddToShoppingListTask();
    		// The add runs in the background; the log entry below is written as soon as the task
    		// starts, before the add finishes.
    		task.execute(item);

    		((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().ConnectedProductAddedToShoppingList(item.barcode, EWSShoppingListAddingPlace.ESLAP_RECOMMENDATION);
    	}    	
	}    	
	
	/** This task adds a recommended product to the shopping list */
    private class CRecommendedProductAddToShoppingListTask
    	extends AsyncTask<WSProduct, String, String>
    {
    	/**
    	 * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
    	 * doInBackground returns, so the value set there is visible.
    	 */
    	boolean added = false;
    	
    	@Override
    	protected void onPreExecute()
    	{
    		// Runs on the UI thread before the background work and shows the waiting dialog with
    		// the loading message.
    		Message msg = new Message();
    		msg.arg1 = R.string.waiting_dialog_please_wait;
    		msg.arg2 = R.string.waiting_dialog_loading;
    		
    		ShowWaitingDialogHandler.sendMessage(msg);
    	}

    	@Override
    	protected String doInBackground(WSProduct... wsProduct)
    	{
    		// Asks BLMainManager for the product bitmap first, then adds a one-unit entry marked
    		// as coming from connected products. Any exception leaves added false, so no toast
    		// follows.
    		try
    		{
	    		// Download main picture of item
	    		((GlobalContainer)getApplication()).getBLMainManager().GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread(wsProduct[0], 2);
	
	    		// add to shopping list
				SShoppingListItem shoppingListItem = new SShoppingListItem(wsProduct[0], 1);	
				((GlobalContainer)getApplication()).getBLMainManager().AddToShoppingList(shoppingListItem, BLMainManager.EAddingMode.EAM_UserFromConnectedProducts);

				added = true;
    		}
    		catch (Exception ex)
    		{
    			added = false;
    		}
    		
    		return "";
    	}
    	
    	@Override
    	protected void onProgressUpdate(String... progress)
    	{    		
    	}

    	@Override
    	protected void onPostExecute(String result)
    	{
    		HideWaitingDialogHandler.sendMessage(new Message());
    	
    		// The waiting dialog is hidden in both cases; only a successful add is confirmed with
    		// a toast.
    		if( added )
    		{
	    		Resources res = getResources();
	    		Toast.makeText(getApplicationContext(), res.getString(R.string.warning_dialog_added_to_shopping_list), Toast.LENGTH_LONG).show();
    		}    		
    	}
    }	
    
    private class CShowCouponSavingDialogTask
		extends AsyncTask<String, String, String>
	{
    	/**
    	 * Inputs captured from the scan, kept until the save button passes them to AddCoupon.
    	 */
    	private String content; 
    	private EWSReceivingMode receivingMode; 
    	private String format; 
    	private CouponQRCode couponQRCode;

    	public CShowCouponSavingDialogTask(String pContent, EWSReceivingMode pReceivingMode, String pFormat, CouponQRCode pCouponQRCode)
    	{
    		content = pContent;
    		receivingMode = pReceivingMode;
    		format = pFormat;
    		couponQRCode = pCouponQRCode;
    	}

    	@Override
    	protected void onPreExecute()
    	{
    		// The sync message stays up while the coupon data and image are fetched.
    		Message msg = new Message();
    		msg.arg1 = R.string.waiting_dialog_please_wait;
    		msg.arg2 = R.string.waiting_dialog_sync;
    		
    		ShowWaitingDialogHandler.sendMessage(msg);
    	}

    	@Override
    	protected String doInBackground(String... params)
    	{
    		// Try to download coupon info
			SCoupon infoItem = ((GlobalContainer)getApplication()).getBLMainManager().GetCouponByBarcode(couponQRCode.couponBarcode);
			// A coupon unknown to BLMainManager falls back to the one built from the QR content,
			// and its bitmap is loaded with both flags true, off the UI thread.
			if( infoItem == null )
			{
				infoItem = couponQRCode.ToWSCoupon();
			}
			
    		// Try to download coupon image
    		if( infoItem != null )
    		{
    			// Download and store coupon bitmap
    			((GlobalContainer)getApplication()).getBLMainManager().LoadCouponBitmap(infoItem.details, true, true);
    		}
    		
			return "";
    	}
    	
    	@Override
    	protected void onProgressUpdate(String... progress)
    	{    		
    	}

    	@Override
    	protected void onPostExecute(String result)
    	{
    		// The waiting dialog is hidden before the coupon dialog is built, so the two never
    		// overlap.
    		HideWaitingDialogHandler.sendMessage(new Message());

    		try
    		{
	    		Resources res = getResources();

	    		// Try to download coupon info
	    		// (try again)
				SCoupon infoItem = ((GlobalContainer)getApplication()).getBLMainManager().GetCouponByBarcode(couponQRCode.couponBarcode);
				// The lookup is repeated on the UI thread because doInBackground returns no
				// coupon; the fallback order is the same.
				if( infoItem == null )
				{
					infoItem = couponQRCode.ToWSCoupon();
				}
				
	    		// Show dialog with the coupon image
	    		if( infoItem != null )
	    		{
					// Show dialog
					final Dialog dialog = new Dialog(TSMainActivity.this);
					        
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.coupon_save_dialog);
		 
					ImageView iv = (ImageView)dialog.findViewById(R.id.coupon_save_dialog_ivImage);						
					// Loaded with both flags false; a null bitmap shows the none drawable centred
					// instead.
					Bitmap couponImage = ((GlobalContainer)getApplication()).getBLMainManager().LoadCouponBitmap(infoItem.details, false, false);
					if( couponImage != null )
					{
						iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
						iv.setImageDrawable(new BitmapDrawable(couponImage));
					}
					else
					{
						iv.setScaleType(ImageView.ScaleType.CENTER);
						iv.setImageDrawable(res.getDrawable(R.drawable.none));
					}
	
					// 0x00000000 is fully transparent in ARGB, so no colour shows behind the
					// image.
					iv.setBackgroundColor(0x00000000);
			
					TextView tv = (TextView)dialog.findViewById(R.id.coupon_save_dialog_tvName);
					tv.setText(infoItem.details.couponName);
					
					tv = (TextView)dialog.findViewById(R.id.coupon_save_dialog_tvDiscountValue);
					// Same discount text rules as ShowCouponAcceptDialog: a * multiplier of 0.75
					// shows 100 - 75 = 25 with the discount unit, and other types show a minus
					// amount in the currency template.
					if( infoItem.details.discountType.equals("*") )
					{
						tv.setText(CString.ToString(new BigDecimal(100).subtract(new BigDecimal(100).multiply(infoItem.details.discountValue)), 0, ",")+" "+res.getString(R.string.discount_unit));						
					}
					else
					{
						String price = CString.ToString(infoItem.details.discountValue, 0, ",");
						tv.setText("-"+res.getString(R.string.currency).replace("%s", price));						
					}

					tv = (TextView)dialog.findViewById(R.id.coupon_save_dialog_tvLongDescription);
					// The description is rendered from HTML markup rather than shown as plain
					// text.
					tv.setText(Html.fromHtml(infoItem.details.description));
					
					tv = (TextView)dialog.findViewById(R.id.coupon_save_dialog_tvExpiry);
					// The first eight characters of expiry are split four, two and two and joined
					// with dots plus a trailing dot; a shorter string throws, the catch swallows
					// it and no dialog appears.
					String formattedExpiryString = infoItem.details.expiry.substring(0, 4)+"."+infoItem.details.expiry.substring(4, 6)+"."+infoItem.details.expiry.substring(6,8)+".";
					tv.setText(formattedExpiryString);
										
					dialog.setCancelable(false);
						
					// Saving passes the original scan content, mode, format and parsed code to
					// AddCoupon with true and closes the dialog; OnPostAddCoupon carries on from
					// there.
					Button buttonSave = (Button)dialog.findViewById(R.id.coupon_save_dialog_bSave);
					buttonSave.setOnClickListener(new View.OnClickListener()
					{
        				 public void onClick(View v)
        				 {
        					// Add to coupon list in BL, then close dialog box
        					_task.AddCoupon(content, receivingMode, format, couponQRCode, true);
        					dialog.dismiss();
        				 }
        			}
        	);								
		
					Button buttonCancel = (Button)dialog.findViewById(R.id.coupon_save_dialog_bCancel);
					buttonCancel.setOnClickListener(new View.OnClickListener()
					{
        				 public void onClick(View v)
        				 {
        					// Close dialog box
        					dialog.dismiss();
        				 }
        			}
        	);								
			
					dialog.show();
	    		}
    		}
    		catch (Exception ex)
    		{
    		}
    	}
    }

	///////////////////////////
	///  Button Responders  ///
	///////////////////////////
	/** Event listener class for all layers beside menu buttons */
	private class MainButtonsListener
		implements OnClickListener
	{
		/** Constructor */
		public MainButtonsListener()
		{
		}
		
		/** Overrided eventHandle, which helps to identify the event, and navigate the next layer */
		public void onClick(View v)
		{
        	Resources res = getResources();

        	try
        	{	
		        // Each button opens its own flow; results of the scan and coupon screens come back
		        // through onActivityResult, and any exception here is ignored.
		        switch( v.getId() )
		        {
					// With nothing in the basket the buy button acts as exit and offers logout;
					// otherwise the basket is downloaded again with the payment flag, so payment
					// starts from fresh totals.
					case R.id.ts_shopping_basket_bBuy:
						// Check whether list is empty or not
						if( _componentShoppingBasketList.GetTotalCount() == 0 )
						{
							LogoutWithConfirm();							
						}
						else
						{
							_task.DownloadBasketContent(1);
						}

						break;

					case R.id.ts_shopping_basket_bReadBarcode:
						if( ((GlobalContainer)getApplication()).getDebugMode() )
						{
						}			
		
						// Show Scan dialog
						// It will be returned in onActivityResult method
						Intent scanIntent = new Intent(TSMainActivity.this, CaptureActivity.class);
						// Uses the bundled scanner activity with the standard scan action; the
						// extra keeps the decoded result on screen for 200 ms before returning.
						scanIntent.setAction("com.google.zxing.client.android.SCAN");
				    	scanIntent.putExtra("RESULT_DISPLAY_DURATION_MS", 200L); 
					
						startActivityForResult(scanIntent, R.id._INTENT_SCAN_REQUEST_CODE);
						
						break;
							
			        case R.id.ts_shopping_basket_bCoupon:
					{
						// It will be returned in onActivityResult method
						Intent couponListIntent = new Intent(TSMainActivity.this, TSCouponListActivity.class);
						// REORDER_TO_FRONT brings an existing coupon list activity forward instead
						// of stacking a new one.
						couponListIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						
						startActivityForResult(couponListIntent, R.id._INTENT_SELECTCOUPON_REQUEST_CODE);
					}
						break;
		        	
					// Online, the in-app shopping list opens; offline, a configured shopping list
					// URL is opened in the browser instead, and an empty URL does nothing.
					case R.id.ts_shopping_basket_bShoppingList:
						// Open shopping list
						if( ((GlobalContainer)getApplication()).getOnlineState() )
				    	{
				        	Intent shoppingListIntent = new Intent(TSMainActivity.this, TSShoppingListActivity.class);
				        	shoppingListIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				        	startActivity(shoppingListIntent);
				    	}
				    	else
				    	{
				        	// Open Shopping List URL if it's provided
				        	String shoppingListURL = GlobalConstants.ServerUrl("http://203.0.113.10:32880/ShoppingListCreator");
				        	if( shoppingListURL.length() > 0 )
				        	{
				        		if( !((shoppingListURL.startsWith("http://") || shoppingListURL.startsWith("https://"))) )
				        		{
				        			shoppingListURL = "http://"+shoppingListURL;
				        		}
				
				        	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shoppingListURL));
				        	    startActivity(browserIntent);				
				        	}
				    	}
						
						break;

					case R.id.ts_shopping_basket_bSearch:
        			{
        				// Start search layer
        				Intent searchIntent = new Intent(TSMainActivity.this, TSSearchActivity.class);
        				// Like the coupon and shopping list screens, an existing search activity
        				// is brought forward rather than created again.
        				searchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        				startActivity(searchIntent);

						break;
        			}
							
					default:
						break;
		        }
        	}
        	catch (Exception ex)
        	{
        	}
		}
	}	
	
	/** Class for event handling */
	private class TaskListener
		implements IBLTaskListener
	{
		/**
		 * Selected-item barcodes saved in OnPre events and compared in the matching OnPost events:
		 * when the same barcode is still selected after the operation, RebuildShoppingBasketList
		 * gets false instead of true. Each operation has its own field, so remove, coupon use and
		 * download keep separate snapshots.
		 */
		private String selectedItemBarcodeBeforeRemoving = "";
		private String selectedItemBarcodeBeforeUseCoupon = "";
		private String selectedItemBarcodeBeforeDownloadBasket = "";
		
		/** Constructor */
		public TaskListener()
		{
		}

		//////////////////////////
		///  EVENT IMPLEMENTS  ///
		//////////////////////////
		/** Event will be fired before adding item */
		public void OnPreAddItem()
		{
			// Every OnPre event follows this pattern: title and message resource IDs go into arg1
			// and arg2 and the message is queued to the show handler.
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
				
		/** Event will be fired after adding item */
		public void OnPostAddItem(String barcode, AddToCartOutput addToCartOutput, SBasketListItem addedItem, List<WSProductCriteria> productCriterias)
		{
	    	Resources res = getResources();
	    	
			// A null addedItem means the add failed; otherwise the display is refreshed from
			// addToCartOutput and coupon offers may follow.
			if( addedItem != null )
			{
				if( _waitingDialog != null )
	    		{
					_waitingDialog.setMessage(res.getString(R.string.waiting_dialog_refresh));
	    		}
				
				try
				{
					// Adding always passes true, unlike remove, coupon use and download, which
					// compare the selected barcode first.
					_componentShoppingBasketList.RebuildShoppingBasketList(true);
					
			    	TextView tvTotalPriceValue = (TextView)findViewById(R.id.ts_shopping_basket_tvTotalPriceValue);
					// The discounted sum is formatted by CString and substituted for %s in the
					// currency template, the same formatting used for every price on this screen.
					String price = CString.ToString(addToCartOutput.detailedCartContent.sumDiscountCash, 0, ",");
					tvTotalPriceValue.setText(res.getString(R.string.currency).replace("%s", price));
				
		    		TextView tvTotalCount = (TextView)findViewById(R.id.ts_shopping_basket_tvItemsLabel);
		    		int totalCount = 0;
					// Item count is the sum of all cart line quantities, so quantities 1 and 4
					// give 5, and a total of 0 shows the empty-basket label.
					for( int i=0; i < addToCartOutput.detailedCartContent.cartContent.size(); i++ )
					{
						totalCount += addToCartOutput.detailedCartContent.cartContent.get(i).quantity;
					}
					String count = Integer.toString(totalCount); 
		    		tvTotalCount.setText(res.getString(R.string.ts_items).replace("%s", count));
		    		
					TextView tvNoContentListItems = (TextView)findViewById(R.id.ts_shopping_basket_tvNoContentListItems);
		    		if( totalCount == 0 )
					{
		    			tvNoContentListItems.setVisibility(View.VISIBLE);
					}
					else
					{
		    			tvNoContentListItems.setVisibility(View.GONE);
					}
		    		
					// Check free relevant coupon
					SRelatedCoupon relatedCoupon = ((GlobalContainer)getApplication()).getBLMainManager().IsThereFreeRelatedCouponToThisProduct(addedItem.product.barcode, true);
					// A free coupon related to the added product is offered only when it is marked
					// new; a related coupon that is not new produces no dialog and leaves
					// _relatedProductToUsedCoupon as it was.
					if( relatedCoupon != null )
					{
						if( relatedCoupon.newCoupon )
						{
							// A clone is kept so OnPostUseCoupon can write the discounted price
							// into it without touching the basket item.
							_relatedProductToUsedCoupon = addedItem.product.Clone();
							
							AlertDialog.Builder warningDialog = new AlertDialog.Builder(TSMainActivity.this);
							warningDialog.setTitle(null);
							warningDialog.setMessage(res.getString(R.string.warning_dialog_we_found_coupon_do_you_want_use_coupon));
							warningDialog.setCancelable(false);
							warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
														new DialogInterface.OnClickListener()
														{
															public void onClick(DialogInterface dialog, int which)
															{
																// Accepting starts UseCoupon, whose OnPostUseCoupon
																// shows the accept or reject dialog for the cloned
																// product; declining only logs the offered coupon as
																// unused.
																_task.UseCoupon(relatedCoupon.coupon);
															}
														}
							);
							warningDialog.setNegativeButton(res.getString(R.string.warning_dialog_cancel),
														new DialogInterface.OnClickListener()
														{
															public void onClick(DialogInterface dialog, int which)
															{																
																((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().OfferedCouponNotUsed(relatedCoupon.coupon.details.couponBarcode);
															}
														}
							);							    		
							warningDialog.show();
						}
					}
					else
					{
						// With no related coupon the remembered product is cleared, so a later
						// coupon result shows no accept dialog, and the first free root category
						// coupon, if any, is offered instead.
						_relatedProductToUsedCoupon = null;
						
						List<SCoupon> rootCoupons = ((GlobalContainer)getApplication()).getBLMainManager().IsThereFreeRootCategoryCoupon();
						if( rootCoupons.size() > 0 )
						{
							AlertDialog.Builder warningDialog = new AlertDialog.Builder(TSMainActivity.this);
							warningDialog.setTitle(null);
							warningDialog.setMessage(res.getString(R.string.warning_dialog_would_you_like_to_use_your_gift_card));
							warningDialog.setCancelable(false);
							warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
														new DialogInterface.OnClickListener()
														{
															public void onClick(DialogInterface dialog, int which)
															{
																_task.UseCoupon(rootCoupons.get(0));
															}
														}
							);
							warningDialog.setNegativeButton(res.getString(R.string.warning_dialog_cancel),
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{																
											((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().OfferedCouponNotUsed(rootCoupons.get(0).details.couponBarcode);
										}
									}
							);							    		
							warningDialog.show();
						}
					}
				}
				catch (Exception ex)
				{
				}
				
				HideWaitingDialogHandler.sendMessage(new Message());
				
				// Product criteria are shown after the waiting dialog is hidden and after any
				// coupon offer, so this dialog is created last and appears on top.
				if( productCriterias.size() > 0 )
				{
					AlertDialog.Builder warningDialog = new AlertDialog.Builder(TSMainActivity.this);
					warningDialog.setTitle(res.getString(R.string.product_criteria_dialog_title));

					// product criteria texts to one text
					String criteriaSting = "";
					// Texts are joined with a newline between them and none after the last, so
					// texts A, B and C become three lines.
					for( int i=0; i < productCriterias.size(); i++ )
					{							
						criteriaSting += productCriterias.get(i).text; 
						if( i < productCriterias.size() - 1 )
						{
							criteriaSting += "\n";
						}
						
					}
					
					warningDialog.setMessage(criteriaSting);
					warningDialog.setCancelable(false);
					warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog, int which)
													{
													}
												}
					);							    		    		
					warningDialog.show();
				}
			}
			else
			{
				HideWaitingDialogHandler.sendMessage(new Message());
				
				// error
				AlertDialog.Builder dialog = new AlertDialog.Builder(TSMainActivity.this);
			   	dialog.setTitle(res.getString(R.string.warning_dialog_warning));
			   	   
			   	// A communication error gets its own text; any other failure asks the user to scan
			   	// again.
			   	if( addToCartOutput.resultCode == EResponseStatus.ERS_COMMUNICATION_ERROR )
				{
					dialog.setMessage(res.getString(R.string.communication_error));
				}
				else
				{
					dialog.setMessage(res.getString(R.string.warning_dialog_product_not_found_repeat_scan));					    			
				}
							   	
				dialog.setCancelable(true);
				dialog.setPositiveButton(res.getString(R.string.warning_dialog_close),
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
											}
										}
									   );
				dialog.show();								
			}
		}
		
		/** Event will be fired before removing item */
		public void OnPreRemoveItem()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
			
			// Snapshot of the selected barcode before the remove runs, compared in
			// OnPostRemoveItem.
			selectedItemBarcodeBeforeRemoving = _componentShoppingBasketList.GetSelectedItemBarcode();			
			
		}
				
		/** Event will be fired after removing item */
		public void OnPostRemoveItem(String barcode, RemoveFromCartOutput removeFromCartOutput)
		{
	    	Resources res = getResources();
	    	
	    	// Only ERS_OK refreshes the display; any other status hides the dialog and reports
	    	// either a communication error or a removal error.
	    	if( removeFromCartOutput.resultCode == EResponseStatus.ERS_OK )
			{
				if( _waitingDialog != null )
	    		{
					_waitingDialog.setMessage(res.getString(R.string.waiting_dialog_refresh));
	    		}
				
				try
				{
					boolean clearSelectedIndex = true;
					// If Selected barcode is same as before refresh basket we must leave selected index, because this process will select another product
					if( selectedItemBarcodeBeforeRemoving.equals(_componentShoppingBasketList.GetSelectedItemBarcode()) )
					{
						clearSelectedIndex = false;
					}
						
					_componentShoppingBasketList.RebuildShoppingBasketList(clearSelectedIndex);
					
			    	TextView tvTotalPriceValue = (TextView)findViewById(R.id.ts_shopping_basket_tvTotalPriceValue);
					String price = CString.ToString(removeFromCartOutput.detailedCartContent.sumDiscountCash, 0, ",");
					tvTotalPriceValue.setText(res.getString(R.string.currency).replace("%s", price));
				
		    		TextView tvTotalCount = (TextView)findViewById(R.id.ts_shopping_basket_tvItemsLabel);
		    		int totalCount = 0;
		    		for( int i=0; i < removeFromCartOutput.detailedCartContent.cartContent.size(); i++ )
		    		{
		    			totalCount += removeFromCartOutput.detailedCartContent.cartContent.get(i).quantity;
		    		}		    		
		    		String count = Integer.toString(totalCount); 
		    		tvTotalCount.setText(res.getString(R.string.ts_items).replace("%s", count));
		    		
					TextView tvNoContentListItems = (TextView)findViewById(R.id.ts_shopping_basket_tvNoContentListItems);
		    		if( totalCount == 0 )
					{
		    			tvNoContentListItems.setVisibility(View.VISIBLE);					    			
					}
					else
					{
		    			tvNoContentListItems.setVisibility(View.GONE);					    			
					}
				}
				catch (Exception ex)
				{
				}
				
				// The hide message is sent after the try block, so the dialog goes away even when
				// updating the labels throws.
				HideWaitingDialogHandler.sendMessage(new Message());
				
			}
			else
			{
				HideWaitingDialogHandler.sendMessage(new Message());
				
				// error
				AlertDialog.Builder dialog = new AlertDialog.Builder(TSMainActivity.this);
			   	dialog.setTitle(res.getString(R.string.warning_dialog_warning));
			   	
			   	if( removeFromCartOutput.resultCode == EResponseStatus.ERS_COMMUNICATION_ERROR )
				{
					dialog.setMessage(res.getString(R.string.communication_error));
				}
				else
				{
					dialog.setMessage(res.getString(R.string.warning_dialog_product_remove_error));				
				}			   	   
			   	   
				dialog.setCancelable(true);
				dialog.setPositiveButton(res.getString(R.string.warning_dialog_close),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
												}
											}
										);
				dialog.show();								
			}
		}
		
		/** Event will be fired before pay */
		public void OnPrePay()
		{
			// Uses the paying message instead of the sync message of the other operations.
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_paying;
			
			ShowWaitingDialogHandler.sendMessage(msg);
			
		}
		
		/** Event will be fired after pay */
		public void OnPostPay(PurchaseNotificationOutput paymentOutput, final DiadBOConstants.EPaymentMode payMode, final int newLoyaltyPoints)
		{
			// The waiting dialog is hidden first, since every route below either opens another
			// screen or hands over to the payment library.
			HideWaitingDialogHandler.sendMessage(new Message());
			
			// Keep payment output for the pay result layer
			_paymentOutputBeforePaying = paymentOutput;
	    	
	    	// Success needs both an OK status and an OK purchase notification; the output stored
	    	// above is what ShowPayResultDialogWithoutHandler reads afterwards.
	    	boolean isOK = (paymentOutput.resultCode == EResponseStatus.ERS_OK) && (paymentOutput.ePurchaseNotificationResult == EPurchaseNotificationResult.EPNR_OK);
	    	
			// On success the basket ID is saved to the default preferences under lastPayedTrID
			// before the mode-specific step.
			if( isOK )
			{			
				// remember the last paid transaction id
				_settings.edit().putString( "lastPayedTrID", paymentOutput.basketID ).commit();
						
				// For EPM_DIGICSEKK the e-invoice response is turned into an XML bill and handed
				// to MobilPaymentLibrary.pay in demo mode, and the basket stays on screen; an
				// exception there is caught and dropped. Every other mode clears the basket layout
				// and opens the result screen at once.
				if (payMode == DiadBOConstants.EPaymentMode.EPM_DIGICSEKK) 
				{
					try 
					{
						String mode = "demo";
						String bill = createBill(paymentOutput.eInvoiceResponse);
						MobilPaymentLibrary.pay(TSMainActivity.this, bill, mode);
					}
					catch (Exception ex)
					{
						ex.toString();
					}
				}
				else 
				{
				
					// remove contents of basket
					_componentShoppingBasketList.ClearLayout();
					
					// Go to Pay Result Layer
					ShowPayResultDialogWithoutHandler(paymentOutput.ePurchaseNotificationResult, paymentOutput.resultCode, newLoyaltyPoints,payMode);
				}
			}
			else
			{
								
				// Go to Pay Result Layer
				ShowPayResultDialogWithoutHandler(paymentOutput.ePurchaseNotificationResult, paymentOutput.resultCode, newLoyaltyPoints,payMode);
			}			
		}
		
		/** Event will be fired before add coupon */
		public void OnPreAddCoupon()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		/** Event will be fired after add coupon */
		public void OnPostAddCoupon(String barcode, SCoupon coupon, SBasketListItem relatedBasketListItem, EResponseStatus resultCode)
		{
			HideWaitingDialogHandler.sendMessage(new Message());

	    	Resources res = getResources();

			// A saved coupon with a related basket item is applied right away for that item;
			// without one it is applied only when BLMainManager reports a free root category
			// coupon, otherwise the user is told it was saved. A null coupon shows an error chosen
			// by resultCode.
			if( coupon != null )
			{
				if( relatedBasketListItem != null )
				{
					_relatedProductToUsedCoupon = relatedBasketListItem.product.Clone();
					_task.UseCoupon(coupon);
				}
				else
				{
					// Clearing the remembered product means the later OnPostUseCoupon refreshes
					// the basket but shows no accept dialog.
					_relatedProductToUsedCoupon = null;
					
					List<SCoupon> rootCoupons = ((GlobalContainer)getApplication()).getBLMainManager().IsThereFreeRootCategoryCoupon();
					if( rootCoupons.size() > 0 )
					{
						_task.UseCoupon(coupon);
					}
					else
					{
						AlertDialog.Builder warningDialog = new AlertDialog.Builder(TSMainActivity.this);
						warningDialog.setTitle(null);
						warningDialog.setMessage(res.getString(R.string.warning_dialog_coupon_saved));
						warningDialog.setCancelable(false);
						warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
													new DialogInterface.OnClickListener()
													{
														public void onClick(DialogInterface dialog, int which)
														{
														}
													}
						);							    		    		
						warningDialog.show();
					}
				}
			}
			else
			{
				// error
				AlertDialog.Builder dialog = new AlertDialog.Builder(TSMainActivity.this);
			   	dialog.setTitle(res.getString(R.string.warning_dialog_warning));
			   	
			   	if( resultCode == EResponseStatus.ERS_COMMUNICATION_ERROR )
				{
					dialog.setMessage(res.getString(R.string.communication_error));
				}
				else
				{
					dialog.setMessage(res.getString(R.string.warning_dialog_coupon_not_found_repeat_scan));					    			
				}			   	   
			   	   
				dialog.setCancelable(true);
				dialog.setPositiveButton(res.getString(R.string.warning_dialog_close),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
												}
											}
				);
				
				dialog.show();								
			}
		}
			
		/** Event will be fired before use coupon */
		public void OnPreUseCoupon()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
			
			// Snapshot of the selected barcode before the coupon use, compared in OnPostUseCoupon.
			selectedItemBarcodeBeforeUseCoupon = _componentShoppingBasketList.GetSelectedItemBarcode();
		}
		
		/** Event will be fired after use coupon */
		public void OnPostUseCoupon(AddToCouponsOutput useCouponsOutput, SCoupon tryCoupon, boolean accepted, boolean wasSomethingError)
		{
	    	Resources res = getResources();
			
	    	// If a waiting dialog is up, it switches to the refresh text while the basket is
	    	// rebuilt.
	    	if( _waitingDialog != null )
	    	{
	    		_waitingDialog.setMessage(res.getString(R.string.waiting_dialog_refresh));
	    	}
	    	
			// On success useCouponsOutput supplies the totals; on error only its resultCode is
			// read.
			if( !wasSomethingError )
			{
				boolean clearSelectedIndex = true;
				// If Selected barcode is same as before refresh basket list we must leave selected index, because this process will select another product
				if( selectedItemBarcodeBeforeUseCoupon.equals(_componentShoppingBasketList.GetSelectedItemBarcode()) )
				{
					clearSelectedIndex = false;
				}				
				
				//TODO: clearSelectedIndex helyett false legyen és szűrjünk benne?
				_componentShoppingBasketList.RebuildShoppingBasketList(clearSelectedIndex);
				
		    	TextView tvTotalPriceValue = (TextView)findViewById(R.id.ts_shopping_basket_tvTotalPriceValue);
				String price = CString.ToString(useCouponsOutput.detailedCartContent.sumDiscountCash, 0, ",");
				tvTotalPriceValue.setText(res.getString(R.string.currency).replace("%s", price));
			
	    		TextView tvTotalCount = (TextView)findViewById(R.id.ts_shopping_basket_tvItemsLabel);
	    		int totalCount = 0;
	    		for( int i=0; i < useCouponsOutput.detailedCartContent.cartContent.size(); i++ )
	    		{
	    			totalCount += useCouponsOutput.detailedCartContent.cartContent.get(i).quantity;
	    		}	    		
	    		String count = Integer.toString(totalCount); 
	    		tvTotalCount.setText(res.getString(R.string.ts_items).replace("%s", count));
	    		
				TextView tvNoContentListItems = (TextView)findViewById(R.id.ts_shopping_basket_tvNoContentListItems);
	    		if( totalCount == 0 )
				{
	    			tvNoContentListItems.setVisibility(View.VISIBLE);
				}
				else
				{
	    			tvNoContentListItems.setVisibility(View.GONE);
				}
	    		
	    		// The accept dialog needs a related product, so a coupon applied without one ends
	    		// after the refresh.
	    		if( _relatedProductToUsedCoupon != null )
	    		{
	    			if( accepted )
		    		{
	    				// * multiplies the list price, so 1000 × 0.8 gives 800; - subtracts, so
	    				// 1000 - 150 gives 850; other discount types, and rejected coupons, leave
	    				// calculatedPrice unchanged.
	    				if( tryCoupon.details.discountType.equals("*") )
						{
	    					_relatedProductToUsedCoupon.calculatedPrice = _relatedProductToUsedCoupon.listPrice.multiply(tryCoupon.details.discountValue);
						}
						else
						{	    					
							if( tryCoupon.details.discountType.equals("-") )
							{
								_relatedProductToUsedCoupon.calculatedPrice = _relatedProductToUsedCoupon.listPrice.subtract(tryCoupon.details.discountValue);
							}
						}
		    		}
	    			
		    		ShowCouponAcceptDialog(accepted, tryCoupon, _relatedProductToUsedCoupon);
	    		}
			}
			
			// The waiting dialog is hidden on both paths; only the error path adds a warning, with
			// the communication error text or the coupon-not-found text.
			if( wasSomethingError )
			{
				HideWaitingDialogHandler.sendMessage(new Message());
				// error
				AlertDialog.Builder dialog = new AlertDialog.Builder(TSMainActivity.this);
			   	dialog.setTitle(res.getString(R.string.warning_dialog_warning));
			
				if( useCouponsOutput.resultCode == EResponseStatus.ERS_COMMUNICATION_ERROR )
				{
					dialog.setMessage(res.getString(R.string.communication_error));
				}
				else
				{
					dialog.setMessage(res.getString(R.string.warning_dialog_coupon_not_found_repeat_scan));					
				}
			   	 
				dialog.setCancelable(true);
				dialog.setPositiveButton(res.getString(R.string.warning_dialog_close),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
												}
											}
										);
				dialog.show();								
			}
			else
			{
				HideWaitingDialogHandler.sendMessage(new Message());				
			}
		}

		/** Event will be fired before basket list refresh */
		public void OnPreDownloadBasketContent()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
			
			// Snapshot of the selected barcode before the download, compared in
			// OnPostDownloadBasketContent.
			selectedItemBarcodeBeforeDownloadBasket = _componentShoppingBasketList.GetSelectedItemBarcode();
		}
		
		/** Event will be fired after basket list refresh */
		public void OnPostDownloadBasketContent(DetailedCartContentOutput detailedCartContentOutput, Integer cmd)
		{
	    	Resources res = getResources();
	    	
	    	// A failed download only hides the waiting dialog, with no message, and a requested
	    	// payment does not start.
	    	if( detailedCartContentOutput.resultCode ==  EResponseStatus.ERS_OK )
			{
				if( _waitingDialog != null )
	    		{
					_waitingDialog.setMessage(res.getString(R.string.waiting_dialog_refresh));
	    		}
				
				boolean clearSelectedIndex = true;
				// If Selected barcode is same as before refresh basket list we must leave selected index, because this process will select another product
				if( selectedItemBarcodeBeforeDownloadBasket.equals(_componentShoppingBasketList.GetSelectedItemBarcode()) )
				{
					clearSelectedIndex = false;
				}				
						
				_componentShoppingBasketList.RebuildShoppingBasketList(clearSelectedIndex);
				
		    	TextView tvTotalPriceValue = (TextView)findViewById(R.id.ts_shopping_basket_tvTotalPriceValue);
				String price = CString.ToString(detailedCartContentOutput.sumDiscountCash, 0, ",");
						tvTotalPriceValue.setText(res.getString(R.string.currency).replace("%s", price));
				
	    		TextView tvTotalCount = (TextView)findViewById(R.id.ts_shopping_basket_tvItemsLabel);
	    		int totalCount = 0;
	    		for( int i=0; i < detailedCartContentOutput.cartContent.size(); i++ )
	    		{
	    			totalCount += detailedCartContentOutput.cartContent.get(i).quantity;
	    		}
	    		String count = Integer.toString(totalCount); 
	    		tvTotalCount.setText(res.getString(R.string.ts_items).replace("%s", count));
	    		
				TextView tvNoContentListItems = (TextView)findViewById(R.id.ts_shopping_basket_tvNoContentListItems);
	    		if( totalCount == 0 )
				{
	    			tvNoContentListItems.setVisibility(View.VISIBLE);
				}
				else
				{
	    			tvNoContentListItems.setVisibility(View.GONE);
				}
	    		
				// The dialog is hidden before the payment check so it is gone when the mode
				// selector opens; with the payment bit set in cmd, the selector gets the basket
				// component's item count and the formatted discounted sum, both as strings, and
				// its choice returns to onActivityResult.
				HideWaitingDialogHandler.sendMessage(new Message());
	    		
	    		// If we call from PAY button we divert to PayModeSelector Layer
	    		if( (cmd & _TASK_FLAG_START_PAYMENT) != 0 )
	    		{
	    			// Open Pay Mode Select Layer with item count and total price
		    		Class<PaymentModeSelectorActivity> cls = PaymentModeSelectorActivity.class;
		    		Intent payModeIntent = new Intent(TSMainActivity.this, cls);
		    		
		    		String totalCountStr =  Integer.toString(_componentShoppingBasketList.GetTotalCount());
		    		String totalPriceStr = CString.ToString(detailedCartContentOutput.sumDiscountCash, 0, ",");
		    		payModeIntent.putExtra("TOTAL_COUNT", totalCountStr);
		    		payModeIntent.putExtra("TOTAL_PRICE", totalPriceStr);		    		
		    		
		    		startActivityForResult(payModeIntent, R.id._INTENT_PAYMODE_REQUEST_CODE);
	    		}
			}
			else
			{
				HideWaitingDialogHandler.sendMessage(new Message());									
			}
		}

		/** Event will be fired before shopping list download */
		public void OnPreDownloadShoppingList()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}

		/** Event will be fired after shopping list download */
		public void OnPostDownloadShoppingList(ShoppingListOutput shoppingListOutput, boolean showList)
		{
			// Both cases hide the waiting dialog; only showList opens the shopping list screen.
			if( showList )
			{
				HideWaitingDialogHandler.sendMessage(new Message());								
				
				Intent shoppingListIntent = new Intent(TSMainActivity.this, TSShoppingListActivity.class);
				startActivity(shoppingListIntent);
			}
			else
			{
				HideWaitingDialogHandler.sendMessage(new Message());
			}
		}

		/** Event will be fired before logout */
		public void OnPreLogout()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		/** Event will be fired after logout */
		public void OnPostLogout(PurchaseNotificationOutput logoutOutput)
		{
			HideWaitingDialogHandler.sendMessage(new Message());
			
			// A successful logout clears the basket display, confirms with a toast and closes with
			// the general close code; a failed one keeps the screen open behind a non-cancelable
			// message.
			if( logoutOutput.resultCode == EResponseStatus.ERS_OK )
			{
				// remove contents of basket
				_componentShoppingBasketList.ClearLayout();
				
	    		// show message for successfull exit
				Toast.makeText(TSMainActivity.this, getResources().getString(R.string.you_exited_toast), Toast.LENGTH_LONG).show();
				
				setResult(R.integer._RESULT_GENERAL_CLOSE_CODE);
				finish(); 				
			}
			else
			{
				Resources res = getResources();
    			AlertDialog.Builder warningDialog = new AlertDialog.Builder(TSMainActivity.this);
    			warningDialog.setTitle(res.getString(R.string.logout_result_unsuccessful));
    			if( logoutOutput.resultCode == EResponseStatus.ERS_COMMUNICATION_ERROR )
    			{
    				warningDialog.setMessage(res.getString(R.string.communication_error));
    			}
    			else
    			{
    				warningDialog.setMessage(res.getString(R.string.unknown_error));    				
    			}    			
				warningDialog.setCancelable(false);
				warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog, int which)
				    								{
													}
				    							}
												);							    		
			
				warningDialog.show();				
			}
		}	
		
		/** Event will be fired before cancel payment progress */
		public void OnPreCancelPaymentProgress()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		/** Event will be fired after cancel payment progress */
		public void OnPostCancelPaymentProgress()
		{
			// Only the dialog is hidden; onActivityResult has already rebuilt the layout before
			// cancelling.
			HideWaitingDialogHandler.sendMessage(new Message());
		}
		
		/** Event will be fired before sucessful cheque payment */
		public void OnPreSuccessfuliChecquePayment()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_paying;
			
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		/** Event will be fired after sucessful cheque payment */
		public void OnPostSuccessfuliChecquePayment(int newLoyaltyPoints)
		{
			// Opens the result screen as an OK EPM_DIGICSEKK payment with the returned loyalty
			// points, which also stores that mode as the last pay mode; totals come from the
			// output stored by OnPostPay, and the basket display is cleared after.
			HideWaitingDialogHandler.sendMessage(new Message());
			
        	// Go to Pay Result Layer
        	ShowPayResultDialogWithoutHandler(EPurchaseNotificationResult.EPNR_OK, EResponseStatus.ERS_OK, newLoyaltyPoints,DiadBOConstants.EPaymentMode.EPM_DIGICSEKK);
			
			// remove contents of basket
			_componentShoppingBasketList.ClearLayout();
		}
		
		/**
		 * The remaining callbacks are left empty: login, search, product detail, client info and
		 * user info results cause no change on this screen.
		 */
		public void OnPreGetClientInfo()
		{
		}
		
		public void OnPostGetClientInfo(GetClientInfoOutput getClientInfoOutput)
		{
		}
		
		public void OnPreGetUserInfo()
		{
		}
		
		public void OnPostGetUserInfo(GetUserInfoOutput getUserInfoOutput, String userNameInLanguageOrder)
		{
		}
		
		public void OnPreLogin()
		{
		}
		
		public void OnPostLogin(LoginOutput loginOutput, ELoginErrorCode loginErrorCode)
		{
		}

		public void OnPreSearch()
		{
		}
		
		public void OnPostSearch(SearchOutput searchOutput)
		{
		}
		
		public void OnPreGetProductDetails()
		{
		}
		
		public void OnPostGetProducctDetails(ProductDetailsOutput productDetailsOutput)
		{
		}	
	}

	/**
	 * These overrides only delegate; Android requires onResume, onPause and onDestroy to call
	 * through to super.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Builds the bill as an XML string by plain concatenation from the decoded request and
	 * response in the e-invoice answer. Only the buyer name is escaped; every other value is
	 * inserted as it is, so those values must not contain markup characters.
	 */
	private String createBill(WSEInvoiceResponse eInvoiceResponse)
	{
		String VevoNev = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().userFullName;
		// the name goes into XML text, so escape its markup characters
		if( VevoNev != null )
		{
			// & is replaced first so the ampersands added by the other two replacements are not
			// escaped again: A&B<C> becomes A&amp;B&lt;C&gt;.
			VevoNev = VevoNev.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
		Calendar calendar = Calendar.getInstance();
		// One Calendar instance formats both dates in yyyyMMdd form, so KiallitasDatuma and
		// StatusDate always match.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
				
		int TransactionID =eInvoiceResponse.dcxResponseDecoded.transactionId;
		// The amount is formatted by CString with an empty separator, unlike the comma used for
		// on-screen prices.
		String Osszeg = CString.ToString(eInvoiceResponse.dcxRequestDecoded.value, 0, "");
		
		// BankID, Szamlakibocsato, Notes and Status are fixed literals, with Status always
		// PENDING; the other elements come from the decoded request and response, the buyer name
		// and the current date.
		String xml = "<Transaction><MerchantId>"+eInvoiceResponse.dcxRequestDecoded.merchantId+"</MerchantId><MerchantModuleId>"+eInvoiceResponse.dcxRequestDecoded.merchantModuleId+"</MerchantModuleId><BankID>HUFOL</BankID><TransactionID>"+TransactionID+"</TransactionID><IssuerID>"+eInvoiceResponse.dcxRequestDecoded.issuerId+"</IssuerID><Szamlakibocsato>DBRT</Szamlakibocsato><FizetesHatarideje>"+eInvoiceResponse.dcxRequestDecoded.expirationDate+"</FizetesHatarideje><Osszeg>"+Osszeg+"</Osszeg><Currency>"+eInvoiceResponse.dcxRequestDecoded.currencyCode+"</Currency><VevoNev>"+VevoNev+"</VevoNev><KiallitasDatuma>"+simpleDateFormat.format(calendar.getTime())+"</KiallitasDatuma><TemplateAllowed>"+eInvoiceResponse.dcxRequestDecoded.templateAllowed+"</TemplateAllowed><FixedValue>"+Boolean.toString(eInvoiceResponse.dcxRequestDecoded.fixedValue)+"</FixedValue><TemplateExpirationDate>"+eInvoiceResponse.dcxRequestDecoded.templateExpirationDate+"</TemplateExpirationDate><Notes>Diad store</Notes><Status>PENDING</Status><StatusDate>"+simpleDateFormat.format(calendar.getTime())+"</StatusDate></Transaction>";
		
		return xml;		
	}
}
