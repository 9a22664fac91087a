/*
 * Shows the outcome of a payment from the result extras passed by the launching intent. The
 * header, icon and texts switch between success and failure, and a successful total is added to a
 * running sum kept by TSWelcomeActivity. The screen ends with a QR code built from the security
 * code and the stored card number. If the application has no BL main manager, the activity hands
 * control to TSStartAppActivity and never builds its layout. Both the Ready button and the back
 * key finish with the same general close result.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretor.conversions.CString;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import diad.client.bl.BLCommon;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.retail.mobile.demo.settings.SettingsActivity;

import java.math.BigDecimal;

public class TSPayResultActivity extends Activity {
	// ===========================================================
	// Fields
	// ===========================================================

	private SharedPreferences _settings;

	/**
	 * Shared by the two handlers below; null means no dialog is showing. The show handler creates
	 * a dialog only while this is null, so repeated show messages never stack dialogs.
	 */
	private ProgressDialog _waitingDialog = null;

	// Shows the waiting dialog; arg1 and arg2 hold the title and message string resource ids
	private Handler ShowWaitingDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Resources res = TSPayResultActivity.this.getResources();
				if (TSPayResultActivity.this._waitingDialog == null) {
					// An invalid resource id in arg1 or arg2 makes getString throw, and the empty
					// catch swallows it, so no dialog appears and the field stays null.
					TSPayResultActivity.this._waitingDialog = ProgressDialog.show(TSPayResultActivity.this,
							res.getString(msg.arg1), res.getString(msg.arg2), true, true);
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dismisses the current dialog and clears the field, so a later show message creates a fresh
	 * one.
	 */
	private Handler HideWaitingDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (TSPayResultActivity.this._waitingDialog != null) {
					// Any exception from dismiss is swallowed, and the field is then left
					// unchanged.
					TSPayResultActivity.this._waitingDialog.dismiss();
					TSPayResultActivity.this._waitingDialog = null;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsActivity.setLanguage(this); // some dynamic settings for supported languages
		// Without the BL manager, the start activity is brought forward with CLEAR_TOP and this
		// one finishes before setContentView, so none of the view setup below runs.
		if (((GlobalContainer) this.getApplication()).getBLMainManager() == null) {
			Intent restartIntent = new Intent(this, TSStartAppActivity.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(restartIntent);
			TSPayResultActivity.this.finish();
		} else {
			this.setContentView(R.layout.ts_pay_result);

			Resources res = getResources();

			// Preference
			_settings = PreferenceManager.getDefaultSharedPreferences(this);

			// Defaults to English and switches to Hungary only when the locale language,
			// lowercased, is "hu", "hun" or "hungarian".
			BLCommon.EBLLanguage language = BLCommon.EBLLanguage.EBLL_English;
			Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());
			if (c != null) {
				if (c.locale.getLanguage().toLowerCase().equals("hu") || c.locale.getLanguage().toLowerCase().equals("hun")
						|| c.locale.getLanguage().toLowerCase().equals("hungarian"))
					language = BLCommon.EBLLanguage.EBLL_Hungary;
			}

			Button bReady = (Button) findViewById(R.id.ts_pay_result_bReady);
			bReady.setOnClickListener(new MainButtonsListener(this));

			// These defaults stand when there are no extras: failure state, zero count and total,
			// and empty details.
			boolean paymentWasSuccessful = false;
			int itemCount = 0;
			int totalValueInteger = 0;
			int totalValueFraction = 0;
			int newLoyaltyBalance = 0;
			int securityCode = 0;
			String details = "";
			boolean isCash = false;

			try {
				Bundle params = getIntent().getExtras();
				if (params != null) {
					// The extra keys are string resources, so the sender must build its bundle
					// with the same resource strings. A missing key yields the Bundle default:
					// false, 0 or null.
					paymentWasSuccessful = params.getBoolean(res.getString(R.string._PAY_RESULT_PAYMENT_WAS_SUCCESSFUL));
					details = params.getString(res.getString(R.string._PAY_RESULT_PAYMENT_DETAILS));
					itemCount = params.getInt(res.getString(R.string._PAY_RESULT_ITEM_COUNT));
					totalValueInteger = params.getInt(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_INTEGER));
					totalValueFraction = params.getInt(res.getString(R.string._PAY_RESULT_TOTAL_VALUE_FRACTION));
					newLoyaltyBalance = params.getInt(res.getString(R.string._PAY_RESULT_NEW_LOYALTY_POINTS));
					securityCode = params.getInt(res.getString(R.string._PAY_RESULT_SECURITY_CODE));

					// Cash mode is read from the separate "lastPayMode" preferences file, not from
					// the intent. It counts as cash only when the stored text equals
					// EPM_CASH.toString().
					SharedPreferences sp = getSharedPreferences("lastPayMode", 0);
					
					String lastPayMode = sp.getString("lastPayMode", null);
					
					
					if(lastPayMode != null && lastPayMode.equals(DiadBOConstants.EPaymentMode.EPM_CASH.toString())){
						
						isCash = true;
					}
					else{
						
						isCash = false;
					}
				}
			} catch (Exception ex) {
				// Values read before an exception keep their new values, and the rest keep their
				// defaults.
				Log.e("xxx", "Unable to get payment result", ex);
			}

			ImageView ivPayResultProfileIcon = (ImageView) findViewById(R.id.ts_pay_result_ivProfileIcon);
			TextView tvPayCongratulations = (TextView) findViewById(R.id.ts_pay_result_tvPayCongratulations);
			TextView tvDetials = (TextView) findViewById(R.id.ts_pay_result_tvDetails);
			tvDetials.setText(details);
			TextView tvYourSecurityCodeValue = (TextView) findViewById(R.id.ts_pay_result_tvYourSecurityCodeValue);
			RelativeLayout rlHeaderTop = (RelativeLayout) findViewById(R.id.ts_pay_result_rlHeaderTop);
			RelativeLayout rlHeaderBottom = (RelativeLayout) findViewById(R.id.ts_pay_result_rlHeaderBottom);
			if (paymentWasSuccessful) {

				// BigDecimal.valueOf(unscaled, scale) treats totalValueFraction as the number of
				// decimal places. For example, 12345 and 2 give 123.45, which is added as a float.
				TSWelcomeActivity.incSumAmount(this, BigDecimal.valueOf(totalValueInteger, totalValueFraction).floatValue());

				ivPayResultProfileIcon.setBackgroundDrawable(res.getDrawable(R.drawable.ts_icon_payment_successful));
				rlHeaderTop.setBackgroundColor(res.getColor(R.color.ts_pay_result_successful_header_above));
				rlHeaderBottom.setBackgroundColor(res.getColor(R.color.ts_pay_result_successful_header_below));
				tvPayCongratulations.setText(res.getString(R.string.ts_congratulations));
				
				if(isCash)
				{
					// For cash payments this text replaces the congratulations text set just
					// above.
					tvPayCongratulations.setText(res.getString(R.string.ts_payment_succeed_cash));
				}
				
				String yourNewLoyaltyBalanceStr;
				// -1 marks an unknown balance and shows as "-". The template's literal "%s" is
				// replaced rather than formatted.
				if (newLoyaltyBalance != -1) {
					yourNewLoyaltyBalanceStr = res.getString(R.string.ts_your_new_loyalty_balance_is).replace("%s", Integer.toString(newLoyaltyBalance));
				} else {
					yourNewLoyaltyBalanceStr = res.getString(R.string.ts_your_new_loyalty_balance_is).replace("%s", "-");
				}
				TextView tvYourNewLoyaltyBalance = (TextView) findViewById(R.id.ts_pay_result_tvYourNewLoyaltyBalance);
				tvYourNewLoyaltyBalance.setText(yourNewLoyaltyBalanceStr);
				
				//visibility depending on Pay Mode. If paymode is cash, then hide loyalty points
				int visibility = isCash ? View.GONE : View.VISIBLE;
				// Cash payments hide the loyalty line with GONE, so the line also takes up no
				// layout space.
				tvYourNewLoyaltyBalance.setVisibility(visibility);
				
												
				// The security code appears only on success; the failure branch shows "-".
				tvYourSecurityCodeValue.setText(Integer.toString(securityCode));
			} else {
				ivPayResultProfileIcon.setBackgroundDrawable(res.getDrawable(R.drawable.ts_icon_none));
				rlHeaderTop.setBackgroundColor(res.getColor(R.color.ts_pay_result_unsuccessful_header_above));
				rlHeaderBottom.setBackgroundColor(res.getColor(R.color.ts_pay_result_unsuccessful_header_below));
				tvPayCongratulations.setText(res.getString(R.string.ts_payment_failed));
				String yourActualLoyaltyBalanceStr;
				if (newLoyaltyBalance != -1) {
					yourActualLoyaltyBalanceStr = res.getString(R.string.ts_your_actual_loyalty_balance_is).replace("%s",
							Integer.toString(newLoyaltyBalance));
				} else {
					yourActualLoyaltyBalanceStr = res.getString(R.string.ts_your_actual_loyalty_balance_is).replace("%s", "-");
				}

				TextView tvYourNewLoyaltyBalance = (TextView) findViewById(R.id.ts_pay_result_tvYourNewLoyaltyBalance);
				tvYourNewLoyaltyBalance.setText(yourActualLoyaltyBalanceStr);
				// The loyalty line stays visible on failure whatever the pay mode.
				tvYourSecurityCodeValue.setText("-");
			}

			// Same scale rule as above, so totalValueInteger 500 with fraction 0 gives 500.
			BigDecimal totalValue = BigDecimal.valueOf(totalValueInteger, totalValueFraction);

			String totalValueStr = CString.ToString(totalValue, 0, ",");
			totalValueStr = res.getString(R.string.currency).replace("%s", totalValueStr);

			TextView tvTotalValue = (TextView) findViewById(R.id.ts_pay_result_tvTotalValue);
			// A zero total, including the defaults, shows "-" inside the currency template instead
			// of a number.
			if (totalValue.compareTo(BigDecimal.ZERO) == 0)
				totalValueStr = res.getString(R.string.currency).replace("%s", "-");
			tvTotalValue.setText(totalValueStr);

			// Builds the items count followed by ", " and the total label. A zero count drops the
			// total label and shows only the items template with "-".
			String itemTotalStr = res.getString(R.string.ts_items).replace("%s", Integer.toString(itemCount));
			itemTotalStr += ", " + res.getString(R.string.ts_total);
			TextView tvTotalItems = (TextView) findViewById(R.id.ts_pay_result_tvItemsTotal);
			if (itemCount == 0)
				itemTotalStr = res.getString(R.string.ts_items).replace("%s", "-");
			tvTotalItems.setText(itemTotalStr);

			// The QR code is built on success and failure alike, with the security code as tid (0
			// when the extra was missing).
			setCheckQRCode(Integer.toString(securityCode));
		}
	}

	// Get the card number from shared preferences, return null if not found
	private String getCardNumber() {
		// Returns null when no card number has been stored under "CardCode".
		SharedPreferences ref = getSharedPreferences("CardCode", MODE_PRIVATE);
		return ref.getString("CardCode", null);
	}

	// Create a QR code holding the userId (uid) and the transactionId (tid) given as parameter
	//
	// Input:
	//	tid - transactionId
	//
	// Example payload: {"tid":"10805","uid":"101234567890"}
	//
	private void setCheckQRCode(String tid) {

		// Getting the userId (uid) stored in shared preferences
		String uid = getCardNumber();

		// Creating the qr code payload
		String payload = "{\"tid\":\"" + tid + "\",\"uid\":\"" + uid + "\"}";

		// Setting the width and height of the qr code to 2/3 of the minimum of device width and device height
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Uses the shorter screen side. For example, 1080x1920 gives 1080, and (int)(1080 *
		// 0.666f) = 719 pixels per side.
		int deviceD = display.getWidth() < display.getHeight() ? display.getWidth() : display.getHeight();
		int wh = (int) (deviceD * 0.666f);

		try {
			// Define width and height variables
			int qrcodeWidthPixel = wh;
			int qrcodeHeightPixel = wh;

			// Encoding the qr code in black and white pixels
			MultiFormatWriter mfw = new MultiFormatWriter();

			// Create the original source QR code bitmap
			BitMatrix matrix = mfw.encode(payload, BarcodeFormat.QR_CODE, qrcodeWidthPixel, qrcodeHeightPixel);
			// The pixel array is sized from the matrix's own dimensions, not from wh, so it
			// matches what the encoder returned.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					// Row-major layout at index y*width+x: set modules become opaque black and all
					// others opaque white.
					pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// A stride equal to the width tells setPixels that each row starts right after the
			// previous one, with no padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			ImageView ts_pay_result_check_qr_code = (ImageView) findViewById(R.id.ts_pay_result_check_qr_code);
			// Any encoding or bitmap error jumps to the empty catch before this line, so the image
			// view is never set.
			ts_pay_result_check_qr_code.setImageBitmap(bitmap);
		} catch (Exception ex) {
			// Any failure leaves the QR code image empty
		}
	}

	@Override
	public void onBackPressed() {
		// Passes the resource id R.integer._RESULT_GENERAL_CLOSE_CODE itself as the result code,
		// matching the Ready button, so callers must compare against that id.
		setResult(R.integer._RESULT_GENERAL_CLOSE_CODE);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private class MainButtonsListener implements View.OnClickListener {

		// ---------------------------------------------------------------------------------------------------
		// Fields
		// ---------------------------------------------------------------------------------------------------

		private Context _context;

		// ---------------------------------------------------------------------------------------------------
		// Constructors
		// ---------------------------------------------------------------------------------------------------

		public MainButtonsListener(Context context) {
			_context = context;
		}

		// ---------------------------------------------------------------------------------------------------
		// Methods
		// ---------------------------------------------------------------------------------------------------

		@Override
		public void onClick(final View v) {
			// Only the Ready button's id is handled; clicks from any other view fall to default
			// and do nothing.
			switch (v.getId()) {

			// **************** ON CLICKS ****************
			case R.id.ts_pay_result_bReady:
				// Finishes the outer activity with the same result the back key gives.
				setResult(R.integer._RESULT_GENERAL_CLOSE_CODE);
				TSPayResultActivity.this.finish();
				break;
			// **************** *** **** ****************

			default:
				break;
			}
		}

	}

}
