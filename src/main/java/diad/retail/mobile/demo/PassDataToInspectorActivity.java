/*
 * Presents a payment payload to an inspector as a fixed-size QR code, with NFC transmission
 * prepared by the base activity for the package name "diad.inspector". onCreate sets the shared
 * send layout, reads the JSON payload and a transaction id from the intent extras, closes when the
 * payload is empty, and shows a cash-payment marker only when the last stored pay mode is cash.
 * onResume redraws the code from _transmitContent and writes the transaction id beneath it. A
 * missing main manager relaunches the start activity instead.
 */
package diad.retail.mobile.demo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import diad.client.nfc.INfcListener;
import diad.client.nfc.NfcTransmitBaseActivity;
import diad.client.ws.vscbo.DiadBOConstants;

public class PassDataToInspectorActivity extends NfcTransmitBaseActivity implements INfcListener {
	/**
	 * QR image size in density-independent pixels; width and height are equal, so the code is
	 * square.
	 */
	private static final int _QRCODE_WITH_DP = 180;
	private static final int _QRCODE_HEIGHT_DP = 180;
	
	/**
	 * Starts empty, so the label shows blank text when no id extra arrives.
	 */
	private String _transactionID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(((GlobalContainer)this.getApplication()).getBLMainManager() == null) {
			//Get recreate intent 
			Intent restartIntent = new Intent(this, TSStartAppActivity.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	        //Start activity
	        startActivity(restartIntent);
	        //And finish self
	        finish();
		} else {
			//Set content view
			setContentView(R.layout.send_p2p);		
					
			Resources res = getResources();
	        
			TextView activityTitle = (TextView)findViewById(R.id.ts_p2p_page_tvHeaderTextTop);
					activityTitle.setText(res.getString(R.string.payment_control));
					
			//Call SetNFCParameters
			SetNFCParameters(this, "diad.inspector");
	        
	        
			//If _adapter is null - device doesn't support NFC, then show label
			if( _adapter == null )
			{
				TextView status = (TextView) findViewById(R.id.nfc_status);
	    		status.setText(getString(R.string.nfc_not_available));
				
				TextView guide = (TextView) findViewById(R.id.nfc_guide);
	    		guide.setText(getString(R.string.nfc_not_only_qr_code_guide_on_sender));
			}	
			
			//get qr code data
			try {
				// Both reads sit in one try, so missing extras leave _transmitContent and
				// _transactionID at their prior values instead of ending onCreate with an
				// exception.
				if(getIntent().getExtras().getString("inspectorJsonStr") != null){
					_transmitContent = getIntent().getExtras().getString("inspectorJsonStr");
		        }
		        
		        if(getIntent().getExtras().getString("transactionID") != null){
		        	_transactionID = getIntent().getExtras().getString("transactionID");
		        }
	        } catch(Exception ex) {
	        	
	        }
	        
	        if (_transmitContent.length() == 0) {
	        	finish();
	        }

	        // The preferences file name is also the key; an absent entry yields null, which hides
	        // the cash marker.
	        String pref_name = "lastPayMode";
	        SharedPreferences prefs = getSharedPreferences(pref_name, Context.MODE_PRIVATE);
	        String stringValue = prefs.getString(pref_name, null);
	        if((stringValue != null) && (stringValue.equals(DiadBOConstants.EPaymentMode.EPM_CASH.toString())) ) {
	        	findViewById(R.id.cash_payment_id).setVisibility(View.VISIBLE);
	        }else {
	        	findViewById(R.id.cash_payment_id).setVisibility(View.GONE);
	        }
		}
	}
	
	@Override
	public void OnNfcTagFound(String nfcTag) {
	}
	
	@Override
    protected void onResume(){
		
		super.onResume();
		
        Resources res = getResources();
		//Configure QR code length (and width - equal to length)  
		int qrcodeWidthPixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _QRCODE_WITH_DP, res.getDisplayMetrics());  
        int qrcodeHeightPixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _QRCODE_HEIGHT_DP, res.getDisplayMetrics());

        //Make QR Code
        try {
            MultiFormatWriter mfw = new MultiFormatWriter();
            BitMatrix matrix = mfw.encode(_transmitContent, BarcodeFormat.QR_CODE, qrcodeWidthPixel, qrcodeHeightPixel);
            int width = matrix.getWidth(); 
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for(int y = 0; y < height; y++){
                int offset = y * width;
                for(int x = 0; x < width; x++){
                    // Same row-major fill as the coupon screen: set matrix bits become black and
                    // clear ones white.
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            
            //show qrcode
            ImageView iwQrCode = (ImageView) findViewById(R.id.check_user_validity_qrcode_image);
            iwQrCode.setImageBitmap(bitmap);
            
            // The id is written only after the bitmap is shown, so an exception during encoding
            // skips it as well.
            TextView tvSendTransactionId = (TextView) findViewById(R.id.send_transaction_id);
            tvSendTransactionId.setText(_transactionID);
        } catch (Exception ex) {

        }
        
        
	}
	
	@Override
    protected void onPause(){
		super.onPause();
	}
}
