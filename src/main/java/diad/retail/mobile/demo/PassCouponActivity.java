/*
 * Shows a coupon, passed in as a JSON string extra, as a QR code sized to the screen, while the
 * NFC base activity is set up to transmit the same content. onCreate reads the extra into the
 * inherited _transmitContent, sets the shared send layout and configures NFC, switching the status
 * and guide texts when no adapter exists. onResume then renders _transmitContent as a bitmap each
 * time the activity comes back to the front. If the application's main manager is absent, the
 * start activity is relaunched instead.
 */
package diad.retail.mobile.demo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import diad.client.nfc.INfcListener;
import diad.client.nfc.NfcTransmitBaseActivity;

public class PassCouponActivity extends NfcTransmitBaseActivity implements INfcListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// A null main manager means the application state is gone, so the flow restarts at the
		// start activity with CLEAR_TOP rather than building this screen.
		if(((GlobalContainer)this.getApplication()).getBLMainManager() == null) {
			//Get recreate intent 
			Intent restartIntent = new Intent(this, TSStartAppActivity.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            //Start activity
            startActivity(restartIntent);
            //And finish self
            finish();
		} else {
	        Resources res = getResources();
	        // The extra's key is itself a string resource, so it is resolved through Resources; a
	        // null value leaves _transmitContent as it was.
	        if(getIntent().getExtras().getString(res.getString(R.string._COUPON_JSON_STRING)) != null){
	        	_transmitContent = getIntent().getExtras().getString(res.getString(R.string._COUPON_JSON_STRING));
	        }
	        
	        // An empty payload ends the activity; finish() does not return early, so the layout
	        // below is still set up in this call.
	        if (_transmitContent.length() == 0) {
	        	finish();
	        }
			
	        setContentView(R.layout.send_p2p);

	        TextView activityTitle = (TextView)findViewById(R.id.ts_p2p_page_tvHeaderTextTop);
	        activityTitle.setText(res.getString(R.string.coupon_transfer));
	        
	        //hide transact id
	        ((TextView)findViewById(R.id.send_transaction_id)).setVisibility(View.GONE);
	        
			//Call SetNFCParameters
			SetNFCParameters(this, this.getApplicationContext().getPackageName());
			
			//If _adapter is null - device doesn't support NFC, then show label
			if( _adapter == null )
			{
				TextView status = (TextView) findViewById(R.id.nfc_status);
	    		status.setText(getString(R.string.nfc_not_available));
	    		
	    		
				TextView guide = (TextView) findViewById(R.id.nfc_guide);
	    		guide.setText(getString(R.string.nfc_not_only_qr_code_guide_on_sender));
			}
		}
	}
	
	@Override
	public void OnNfcTagFound(String nfcTag) {
	}
	
	@Override
    protected void onResume(){		
		super.onResume();
        
        getResources();
        //Use screen dimensions
		Display display = getWindowManager().getDefaultDisplay(); 
		new Point();
		// The square side is 90% of the shorter screen edge: for a 720x1280 display, min is 720,
		// and 720*0.9 gives 648 pixels for both width and height.
		int qrcodeWidthPixel = (display.getWidth() < display.getHeight() ? display.getWidth() : display.getHeight());		
		qrcodeWidthPixel = (int)(qrcodeWidthPixel * 0.9);
        int qrcodeHeightPixel = qrcodeWidthPixel;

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
                    // Row-major fill: pixel (x,y) goes to index y*width+x, so x=3, y=2 with width
                    // 648 is index 1299.
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            
            //show qrcode
            ImageView iwQrCode = (ImageView) findViewById(R.id.check_user_validity_qrcode_image);
            iwQrCode.setImageBitmap(bitmap);    
        } catch (Exception ex) {

        }
	}
	
	@Override
    protected void onPause(){
		super.onPause();
	}
}
